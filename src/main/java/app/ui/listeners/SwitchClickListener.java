/*
 * Routes each click to one of nine actions, chosen by an integer kind fixed at construction. The
 * shared target object is cast to the type that action expects. onClick switches on kind: values 0
 * to 7 pick specific handlers, and any other value falls through to the like toggle. The caller
 * must pair each kind with a target of the matching type, or the cast throws ClassCastException
 * when the click happens. Most handlers delegate straight to the target; the like toggle and the
 * feed wizard handler hold their own logic.
 */
package app.ui.listeners;

import android.view.View;

import app.likedislike.LikeResponseListener;
import app.likedislike.UnlikeResponseListener;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.views.UserRowView;

public final class SwitchClickListener implements View.OnClickListener  {

	// selects which action runs on click; target is cast to the matching type
	public final int kind;
	public final Object target;

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0:
				SwitchClickListener((NewDiscussionAdapter.ContentLabelHolder)this.target, v);
				return;
			case 1:
				SwitchClickListener((NewProductAdapter.NewProductFormListener)this.target, v);
				return;
			case 2:
				SwitchClickListener((FeedWizardActivity)this.target, v);
				return;
			case 3:
				SwitchClickListener((FeedFragment)this.target, v);
				return;
			case 4:
				SwitchClickListener((FeedProfileCommentHolder)this.target, v);
				return;
			case 5:
				SwitchClickListener((NewContentUploadFragment)this.target, v);
				return;
			case 6:
				SwitchClickListener((SettingsFragment)this.target, v);
				return;
			case 7:
				SwitchClickListener((SignUpProfileFragment)this.target, v);
				return;
			default:
				SwitchClickListener((LikeViewCtrl)this.target, v);
				return;
		}
	}

	/**
	 * Does nothing unless the session is logged in and the like button exists. Count, visual state
	 * and the added flag change before the server request is sent, and the controller is handed to
	 * the response listener. Example: likesCount 4 and added false gives a shown count of 5, added
	 * true, and an addItemReaction call for the content id.
	 */
	private final void SwitchClickListener(LikeViewCtrl likeViewCtrl, View v) {
		if (likeViewCtrl.session.isLoggedIn() && likeViewCtrl.likeButton != null) {
			if (!likeViewCtrl.added) {
				likeViewCtrl.setLikesCount(likeViewCtrl.likesCount + 1);
				likeViewCtrl.showLikedState();
				likeViewCtrl.added = true;
				likeViewCtrl.likesViewCtrl.addItemReaction(likeViewCtrl.contentId.getId(), new LikeResponseListener(likeViewCtrl));
			} else {
				likeViewCtrl.setLikesCount(likeViewCtrl.likesCount - 1);
				likeViewCtrl.showUnlikedState();
				likeViewCtrl.added = false;
				likeViewCtrl.likesViewCtrl.removeItemReaction(likeViewCtrl.contentId.getId(), new UnlikeResponseListener(likeViewCtrl));
			}
		}
	}

	private final void SwitchClickListener(NewContentUploadFragment newContentUploadFragment, View view) {
		// Selection index 0 corresponds to zoneItem1, which is the item checked below.
		newContentUploadFragment.zoneSelection.set(0);
		UserRowView ItemLeft = newContentUploadFragment.zoneItem1;
		// Both radios are cleared before zoneItem1 is checked again, so exactly one stays checked.
		newContentUploadFragment.zoneItem1.setRadioChecked(false);
		newContentUploadFragment.zoneItem2.setRadioChecked(false);
		ItemLeft.setRadioChecked(true);
	}

	private final void SwitchClickListener(SignUpProfileFragment signUpProfileFragment, View v) {
		signUpProfileFragment.onGpsLocation();
	}

	private final void SwitchClickListener(FeedProfileCommentHolder feedProfileCommentHolder, View v) {
		feedProfileCommentHolder.commentContainer.callOnClick();
	}

	private final void SwitchClickListener(SettingsFragment settingsFragment, View v) {
		settingsFragment.openPublicProfile();
	}

	private final void SwitchClickListener(NewDiscussionAdapter.ContentLabelHolder contentLabelHolder, View v) {
		// The item view's tag must hold a NewContent.ContentType, or this cast fails.
		contentLabelHolder.listener.onItemSelected((NewContent.ContentType) contentLabelHolder.itemView.getTag());
	}

	private final void SwitchClickListener(NewProductAdapter.NewProductFormListener newProductFormListener, View v) {
		newProductFormListener.onItemSelected(NewContent.ContentType.GPS);
	}

	/**
	 * Records a feed wizard interruption labelled with the step the user left from, then closes
	 * the activity. The application context must be a MainAppLauncher for the cast to succeed.
	 */
	private final void SwitchClickListener(FeedWizardActivity feedWizardActivity, View v) {
		QualeBexWebAnalytics analytics = ((MainAppLauncher) feedWizardActivity.getApplicationContext()).getAnalytics();
		String str2 = "";
		int i = feedWizardActivity.step;
		// Step 0 gives "local", 1 gives "national" and 2 gives "zones"; any other step sends the
		// empty label.
		if (i == 0) {
			str2 = "local";
		} else if (i == 1) {
			str2 = "national";
		} else if (i == 2) {
			str2 = "zones";
		}
		analytics.trackEvent(QualeBexWebAnalytics.WB_ANALYTICS_CAT_FEED_WIZARD, QualeBexWebAnalytics.WB_ANALYTICS_LABEL_FEED_WIZARD_INTERRUPTION, str2);
		feedWizardActivity.finish();
	}

	private final void SwitchClickListener(FeedFragment feedFragment, View v) {
		feedFragment.isLoading = false;
		// The from-settings flag is static, so it is shared by every FeedFragment instance, and it
		// is set before the zone editor opens.
		FeedFragment.setIsFromSettings(true);
		EditZoneActivity.start(v.getContext());
	}


	/**
	 * Arguments come as target then kind, the reverse of the field order.
	 */
	public SwitchClickListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}
}
