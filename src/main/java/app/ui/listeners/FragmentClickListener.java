/*
 * Routes a click to one of seven actions chosen by the kind set at construction, casting the
 * stored target in each case. Kinds 0 to 5 have their own case, and every other value is handled
 * as a like holder. The actions forward a click to a calendar button, share a URL, open zone
 * follow editing, cancel the filter chooser, reset the zone choice, request a sign-up code, or
 * open the like dialog.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.ToolbarViewController;
import it.qualebex.qualebex.ui.feed.SettingsFollowFragment;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;
import it.qualebex.qualebex.ui.likedislike.LikeStatus;
import it.qualebex.qualebex.ui.profile.LikesFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>{@link NewEventAdapter.ContentCalendarHolder}</li>
 *     <li>{@link ToolbarViewController}</li>
 *     <li>{@link SettingsFollowFragment}</li>
 *     <li>{@link FilterChoiceActivity}</li>
 *     <li>{@link NewEventUploadFragment}</li>
 *     <li>{@link SignUpWithEmailFragment.SignUpWithEmailAdapter}</li>
 *     <li>{@link LikesFragment.LikesAdapter.LikeHolder}</li>
 * </ol>
 */
public final class FragmentClickListener implements View.OnClickListener {
	public final Object target;
	public final int kind;

	public FragmentClickListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0: // NewEventAdapter.ContentCalendarHolder
				((NewEventAdapter.ContentCalendarHolder) target).button.callOnClick();
				break;
			case 1: // ToolbarViewController: share the content's web page
				((ToolbarViewController) target).activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
						.setType("text/plain").putExtra(Intent.EXTRA_TEXT, ((ToolbarViewController) target).shareUrl), null));
				break;
			case 2: // SettingsFollowFragment
				((SettingsFollowFragment) target).listener.showEditFollow(FeedModel.FeedType.ZONE);
				break;
			case 3: // FilterChoiceActivity
				((FilterChoiceActivity) target).setResult(Activity.RESULT_CANCELED);
				((FilterChoiceActivity) target).finish();
				break;
			case 4: // NewEventUploadFragment
				// Update user value and UI
				((NewEventUploadFragment) target).zoneSelection.set(0);
				((NewEventUploadFragment) target).zoneItemOne.setRadioChecked(false);
				((NewEventUploadFragment) target).zoneItemTwo.setRadioChecked(false);
				((NewEventUploadFragment) target).zoneItemOne.setRadioChecked(true);
				break;
			case 5: // SignUpWithEmailFragment.SignUpWithEmailAdapter
				// The code request is skipped while no email is stored on the fragment.
				if (((SignUpWithEmailFragment.SignUpWithEmailAdapter) target).outer.email != null) {
					// Ask the listener to generate the code
					((SignUpWithEmailFragment.SignUpWithEmailAdapter) target).outer.signListener.userGeneratedCode(
							((SignUpWithEmailFragment.SignUpWithEmailAdapter) target).outer.email,
							SignActivity.SignUpType.EMAIL
					);
				}
				break;
			// Stores the item at the holder's current adapter position as the fragment's like
			// status before the dialog opens. The cast assumes that entry is a LikeStatus. The
			// dialog opens only if the sheet exists.
			default: // Feed LikeHolder
				// Keep the current status
				((LikesFragment.LikesAdapter.LikeHolder) target).likesAdapter.fragment.likeStatus = (LikeStatus) ((LikesFragment.LikesAdapter.LikeHolder) target).likesAdapter.items.get(((LikesFragment.LikesAdapter.LikeHolder) target).getAbsoluteAdapterPosition());

				// Open Like Dialog
				if (((LikesFragment.LikesAdapter.LikeHolder) target).likesAdapter.fragment.feedSheetDialog != null) {
					((LikesFragment.LikesAdapter.LikeHolder) target).likesAdapter.fragment.feedSheetDialog.onOpenDialog();
				}
				break;
		}
	}
}
