/*
 * Routes clicks from several unrelated views through one listener, with the constructor's kind
 * choosing the cast and action that onClick performs on the target. Kinds 0, 1, 5 and 6 have their
 * own cases. Every other kind, not only 9, falls to the default and treats the target as a dialog
 * to dismiss, so a kind paired with the wrong target fails with a cast error.
 */
package app.ui.listeners;

import android.view.View;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.controller.FeedAuthorViewController;
import it.qualebex.qualebex.ui.filtered.events.EventsAdapter;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>NewContentAdapter.ContentMapHolder (0)</li>
 *     <li>NewEventAdapter.NewEventFormListener (1)</li>
 *     <li>FeedAuthorViewController.AuthorHolder (5)</li>
 *     <li>EventsAdapter.EventHolder (6)</li>
 *     <li>WalkthroughDialog (9)</li>
 * </ol>
 */
public final class AddressCloseClickListener implements View.OnClickListener {
	public final Object target;
	public final int kind;

	public AddressCloseClickListener(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0: { // NewContentAdapter.ContentMapHolder: remove the picked address
				NewContentAdapter.ContentMapHolder holder = (NewContentAdapter.ContentMapHolder) target;
				// Clears both the stored value and the visible form fields of the address.
				holder.content.setValue("");
				holder.setFormEdit("", "", null);
				break;
			}
			case 1: // NewEventAdapter.NewEventFormListener: pick the position
				((NewEventAdapter.NewEventFormListener) target).onItemSelected(NewContent.ContentType.POSITION);
				break;
			case 5: { // FeedAuthorViewController.AuthorHolder: author's profile
				FeedAuthorViewController controller = ((FeedAuthorViewController.AuthorHolder) target).controller;
				controller.dialogViewCtrl.onShowProfile(controller.author.getId());
				break;
			}
			case 6: { // EventsAdapter.EventHolder: open the event
				EventsAdapter.EventHolder holder = (EventsAdapter.EventHolder) target;
				// The adapter and position are read at click time. Position -1 means the holder is
				// no longer bound to a row, and a null adapter means it is detached, so in either
				// case nothing happens.
				EventsAdapter adapter = (EventsAdapter) holder.getBindingAdapter();
				if (adapter != null && holder.getBindingAdapterPosition() != -1)
					ContentActivity.open(adapter.contents.get(holder.getBindingAdapterPosition()), QualeBexAnalytics.CN_ANALYTICS_CAT_MAP, v.getContext());
				break;
			}
			default: // WalkthroughDialog
				((WalkthroughDialog) target).dismiss();
				// The static dismiss event is optional and shared by every walkthrough dialog, and
				// it runs only after the dialog has been dismissed.
				if (WalkthroughDialog.event != null)
					WalkthroughDialog.event.onDismiss();
				break;
		}
	}
}
