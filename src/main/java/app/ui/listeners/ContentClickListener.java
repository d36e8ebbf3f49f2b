/*
 * Routes a click to one of nine actions chosen by the kind set at construction. The single target
 * is cast to the type that kind expects, so a mismatched pair fails only when clicked. Kinds 0 to
 * 7 each have a case, and any other value, negatives included, dismisses a tooltip.
 */
package app.ui.listeners;

import android.text.InputType;
import android.view.View;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.qualebex.ui.map.ChannelMapViewCtrl;
import it.qualebex.qualebex.ui.tooltip.Tooltip;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>NewContentAdapter.ContentLabelHolder</li>
 *     <li>NewEventAdapter.ContentFormHolder</li>
 *     <li>ContactUserActivity</li>
 *     <li>PublicProfileActivity</li>
 *     <li>CommentHolder</li>
 *     <li>FeedEventHolder</li>
 *     <li>SignInWithEmailFragment.SignInWithEmailAdapter</li>
 *     <li>ChannelMapViewCtrl</li>
 *     <li>Tooltip</li>
 * </ol>
 */
public final class ContentClickListener implements View.OnClickListener {
	/**
	 * Cast on each click to the type named in the matching case; nothing checks it at
	 * construction.
	 */
	public final Object target;
	public final int kind;

	public ContentClickListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0: // NewContentAdapter.ContentLabelHolder
				((NewContentAdapter.ContentLabelHolder) target).formListener.onItemSelected((NewContent.ContentType) ((NewContentAdapter.ContentLabelHolder) target).itemView.getTag());
				break;
			case 1: // NewEventAdapter.ContentFormHolder
				((NewEventAdapter.ContentFormHolder) target).input.setInputType(InputType.TYPE_NULL);
				((NewEventAdapter.ContentFormHolder) target).listener.onItemSelected((NewContent.ContentType) ((NewEventAdapter.ContentFormHolder) target).itemView.getTag());
				break;
			case 2: // ContactUserActivity
				((ContactUserActivity) this.target).finish();
				break;
			case 3: // PublicProfileActivity
				// Only for another user's profile that has feed items
				if (((PublicProfileActivity) target).isPersonalProfile() || ((PublicProfileActivity) target).feedItems == null || ((PublicProfileActivity) target).feedItems.isEmpty()) {
					return;
				}

				// Populate bottom sheet dialog and show it
				((PublicProfileActivity) target).feedSheetDialog.setData(((PublicProfileActivity) target).feedItems);
				((PublicProfileActivity) target).feedSheetDialog.showHide();
				break;
			case 4: // CommentHolder
				((CommentHolder) this.target).clickListener.onLikeClick((Comment) ((CommentHolder) this.target).itemView.getTag(), ((CommentHolder) this.target).likeButton, ((CommentHolder) this.target).getAbsoluteAdapterPosition());
				break;
			case 5: // FeedEventHolder
				((FeedEventHolder) target).whenContainer.callOnClick();
				break;
			case 6: // SignInWithEmailAdapter
				((SignInWithEmailFragment.SignInWithEmailAdapter) target).outer.prefixDialog.showHide();
				break;
			case 7: // ChannelMapViewCtrl
				// Does nothing when no action listener is attached; otherwise the current details
				// are passed with false as the flag.
				if (((ChannelMapViewCtrl) target).actionListener != null) {
					((ChannelMapViewCtrl) target).actionListener.loadItem(((ChannelMapViewCtrl) target).details, false);
				}
				break;
			default: // Tooltip
				((Tooltip) target).dismiss();
				break;
		}
	}
}
