/*
 * Routes one click to one of five unrelated targets, picked by the kind number fixed at
 * construction. The target is cast to the type that goes with its kind, so a target built with the
 * wrong kind fails with a ClassCastException on the first click. Kinds 0 to 3 have their own
 * cases. Every other value, including 4, falls to the saved-like case at the end.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.ContentAdapter;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;
import it.qualebex.qualebex.ui.profile.LikesFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>NewEventAdapter.NewEventFormListener (0)</li>
 *     <li>ContentAdapter (1)</li>
 *     <li>Dialog (2)</li>
 *     <li>SignUpWithEmailFragment (3)</li>
 *     <li>LikesFragment.LikesAdapter.LikeHolder (4)</li>
 * </ol>
 */
public final class SkipClickListener implements View.OnClickListener {
	public final Object target;
	public final int kind;

	public SkipClickListener(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0: // NewEventAdapter.NewEventFormListener: publish
				((NewEventAdapter.NewEventFormListener) target).sendData();
				break;
			case 1: // ContentAdapter: jump to the comments
				((ContentAdapter) target).scrollToComments();
				break;
			case 2: // Dialog: cancel
				((Dialog) target).dismiss();
				break;
			case 3: // SignUpWithEmailFragment: toolbar skip
				// With no sign listener set, the skip button does nothing.
				if (((SignUpWithEmailFragment) target).signListener != null)
					((SignUpWithEmailFragment) target).signListener.onComplete();
				break;
			default: { // LikesFragment.LikesAdapter.LikeHolder: open the saved content
				LikesFragment.LikesAdapter.LikeHolder holder = (LikesFragment.LikesAdapter.LikeHolder) target;
				// The binding adapter is null and the position is -1 (RecyclerView.NO_POSITION)
				// while the holder is not bound, for example during a removal animation. Both
				// checks keep a stale holder from indexing into items.
				LikesFragment.LikesAdapter adapter = (LikesFragment.LikesAdapter) holder.getBindingAdapter();
				if (adapter != null && holder.getBindingAdapterPosition() != -1)
					ContentActivity.openUrl(adapter.items.get(holder.getBindingAdapterPosition()).getLike().getId().getUrl(), QualeBexAnalytics.CN_ANALYTICS_CAT_HOME_PAGE, v.getContext());
				break;
			}
		}
	}
}
