/*
 * Routes a click to one of seven actions chosen by the kind set at construction. Each case pairs
 * the target with a second object whose type depends on the kind. Kinds 0 to 5 have their own
 * case, and every other value is handled as an events fragment that opens either today's events or
 * a channel.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.location.Address;
import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataHolder.BottomSheetMapHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.filtered.events.EventsActivity;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import it.qualebex.qualebex.ui.fragments.blocks.EventsFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>NewContentAdapter.ContentDescHolder</li>
 *     <li>NewEventAdapter.ContentDescHolder</li>
 *     <li>BottomSheetMapHolder</li>
 *     <li>CommentHolder</li>
 *     <li>FeedCommentHolder</li>
 *     <li>NewEventUploadFragment</li>
 *     <li>EventsFragment</li>
 * </ol>
 */
public final class ListItemClickListener implements View.OnClickListener {
	public final int kind;
	/**
	 * The listener field is not always a listener. Kinds 0 and 1 expect a form listener, 2 an
	 * Address, 3 a CommentAuthor, 4 a FeedModel, 5 an AlertDialog, and the default a Block.
	 */
	public final Object listener, target;

	public ListItemClickListener(Object target, Object listener, int kind) {
		this.kind = kind;
		this.target = target;
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0: // NewContentAdapter.ContentDescHolder
				((NewContentAdapter.ContentDescHolder) target).desc.requestFocus();
				((NewContentAdapter.NewContentFormListener) listener).onShowKeyboard();
				break;
			case 1: // NewEventAdapter.ContentDescHolder
				((NewEventAdapter.ContentDescHolder) target).input.requestFocus();
				((NewEventAdapter.NewEventFormListener) listener).onShowKeyboard();
				break;
			case 2: // BottomSheetMapHolder
				((BottomSheetMapHolder) target).listener.onItemClick((Address) listener);
				break;
			case 3: // CommentHolder
				// Authors with a null or empty id get no profile click.
				if (((CommentAuthor) listener).getId() == null || ((CommentAuthor) listener).getId().isEmpty()) {
					return;
				} else {
					((CommentHolder) target).clickListener.onProfileClick((CommentAuthor) listener);
				}
				break;
			case 4: // FeedCommentHolder
				((FeedCommentHolder) target).clickListener.onShowComment(
						((FeedModel) listener).getFeedAction(),
						((FeedModel) listener).getFeedModel(),
						((FeedModel) listener).getContentId().getDomain(),
						((FeedModel) listener).getContentId().getId(),
						((FeedModel) listener).getDestinationCommentId());
				break;
			case 5: // NewEventUploadFragment
				// Close alert dialog
				((AlertDialog) listener).dismiss();
				// The dialog is already dismissed here; any exception in the lookup below, such as
				// a failed cast or a missing view, is caught and ignored.
				try {
					// Find the pop-up item view
					View view = ((NewEventUploadFragment) target).newContentRecycler.findViewWithTag(NewContent.ContentType.POP_UP);
					// Get holder
					NewEventAdapter.ContentLabelHolder holder = (NewEventAdapter.ContentLabelHolder) ((NewEventUploadFragment) target).newContentRecycler.findContainingViewHolder(view);
					if (holder != null) {
						// Update this item based on the selected zone
						switch (((NewEventUploadFragment) target).zoneSelection.get()) {
							case 0:
								holder.setFormEdit(((NewEventUploadFragment) target).getString(R.string.upload_edit_zone_1));
								break;
							case 1:
								holder.setFormEdit(((NewEventUploadFragment) target).getString(R.string.upload_edit_zone_2));
								break;
						}
						// After update check if enable confirm btn
						((NewEventUploadFragment) target).checkEnableConfirmBtn();
					}
				} catch (Exception ignored) {
				}
				break;
			default: // EventsFragment
				// When the block's featured field equals this label, ignoring case, the events
				// list opens with "today". Any other value, or a missing field, opens the block's
				// action as a channel.
				if (((Block) listener).getData().optString("featured").equalsIgnoreCase("EVENTI DEL GIORNO")) {
					EventsActivity.open(((EventsFragment) target).getContext(), "today");
				} else {
					((EventsFragment) target).openChannel(((Block) listener).getAction());
				}
				break;
		}
	}
}
