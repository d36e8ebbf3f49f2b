/*
 * Routes one click to one of several targets, picked by the kind number given at construction, and
 * casts the target to the type that goes with that kind. There is no case for kinds 2 or 5. Any
 * value other than 0, 1, 3 or 4 is treated as the walkthrough dialog, so the target must be a
 * WalkthroughDialog.
 */
package app.ui.listeners;

import android.view.View;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.filtered.films.FilmsAdapter;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>NewContentAdapter.ContentMapHolder (0)</li>
 *     <li>NewEventAdapter.ContentMapHolder (1)</li>
 *     <li>FilmsAdapter.FilmHolder (3)</li>
 *     <li>SignUpFragment (4)</li>
 *     <li>WalkthroughDialog (6)</li>
 * </ol>
 */
public final class ToolbarSkipClickListener implements View.OnClickListener {
	public final Object target;
	public final int kind;

	public ToolbarSkipClickListener(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0: // NewContentAdapter.ContentMapHolder
				((NewContentAdapter.ContentMapHolder) target).formListener.onShowKeyboard();
				break;
			case 1: { // NewEventAdapter.ContentMapHolder: remove the picked address
				NewEventAdapter.ContentMapHolder holder = (NewEventAdapter.ContentMapHolder) target;
				// The stored value is emptied first and then the form is redrawn with empty
				// fields, so no address is left on the holder.
				holder.content.setValue("");
				holder.setFormEdit("", "", null);
				break;
			}
			case 3: { // FilmsAdapter.FilmHolder: open the film
				FilmsAdapter.FilmHolder holder = (FilmsAdapter.FilmHolder) target;
				// The tag is cast to ContentDetails when it is set. A row with no tag ignores the
				// click.
				if (holder.itemView.getTag() != null)
					ContentActivity.open((ContentDetails) holder.itemView.getTag(), QualeBexAnalytics.CN_ANALYTICS_CAT_MAP, v.getContext());
				break;
			}
			case 4: // SignUpFragment: toolbar skip
				if (((SignUpFragment) target).signEventListener != null)
					((SignUpFragment) target).signEventListener.onComplete();
				break;
			default: // WalkthroughDialog
				((WalkthroughDialog) target).dismiss();
				if (WalkthroughDialog.event != null)
					WalkthroughDialog.event.onDismiss();
				break;
		}
	}
}
