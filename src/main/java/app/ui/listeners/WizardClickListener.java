/*
 * One click listener serves seven targets; the kind code picks an overload and target is cast to
 * its type, with any kind above 5 handled as a SignUpProfileFragment. The actions select the
 * second upload zone, open the location picker or public profile, swap a product holder's map for
 * its form, report GPS as a discussion content type, and open the feed wizard from the feed.
 * Inside the wizard they advance the step and send an analytics event for each completed step.
 */
package app.ui.listeners;

import android.view.View;

import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.views.UserRowView;

public final class WizardClickListener implements View.OnClickListener {

	// selects which action runs on click; target is cast to the matching type
	public final int kind;
	public final Object target;

	@Override
	public final void onClick(View v) {

		switch (kind) {
			case 0:
				WizardUiListener((NewDiscussionAdapter.NewDiscussionFormListener)this.target, v);
				return;
			case 1:
				WizardUiListener((NewProductAdapter.ContentMapHolder)this.target, v);
				return;
			case 2:
				WizardUiListener((FeedWizardActivity)this.target, v);
				return;
			case 3:
				WizardUiListener((FeedFragment)this.target, v);
				return;
			case 4:
				WizardUiListener((NewContentUploadFragment)this.target, v);
				return;
			case 5:
				WizardUiListener((SettingsFragment)this.target, v);
				return;
			default:
				WizardUiListener((SignUpProfileFragment)this.target, v);
				return;
		}
	}

	private final void WizardUiListener(SignUpProfileFragment signUpProfileFragment, View v) {
		signUpProfileFragment.onLocationPicker();
	}

	private final void WizardUiListener(SettingsFragment settingsFragment, View v) {
		settingsFragment.openPublicProfile();
	}

	private final void WizardUiListener(NewContentUploadFragment newContentUploadFragment, View view) {
		// Index 1 matches zoneItem2, the counterpart of the left-zone handler in
		// SwitchClickListener; clearing both radios first leaves only zoneItem2 checked.
		newContentUploadFragment.zoneSelection.set(1);
		UserRowView ItemRight = newContentUploadFragment.zoneItem2;
		newContentUploadFragment.zoneItem1.setRadioChecked(false);
		newContentUploadFragment.zoneItem2.setRadioChecked(false);
		ItemRight.setRadioChecked(true);
	}

	private final void WizardUiListener(FeedFragment feedFragment, View v) {
		FeedWizardActivity.open(feedFragment.getContext());
	}

	private final void WizardUiListener(FeedWizardActivity feedWizardActivity, View v) {
		// the last step may be left without any selected feed
		if (feedWizardActivity.step == 2 || !feedWizardActivity.selectedFeeds.isEmpty()) {
			feedWizardActivity.step++;
			if (feedWizardActivity.step == 1) {
				((MainAppLauncher) feedWizardActivity.getApplicationContext()).getAnalytics().trackEvent(QualeBexWebAnalytics.WB_ANALYTICS_CAT_FEED_WIZARD, QualeBexWebAnalytics.WB_ANALYTICS_LABEL_FEED_WIZARD_COMPLETED_1, String.valueOf(feedWizardActivity.selectedFeeds.size()));
			} else if (feedWizardActivity.step == 2) {
				((MainAppLauncher) feedWizardActivity.getApplicationContext()).getAnalytics().trackEvent(QualeBexWebAnalytics.WB_ANALYTICS_CAT_FEED_WIZARD, QualeBexWebAnalytics.WB_ANALYTICS_LABEL_FEED_WIZARD_COMPLETED_2, String.valueOf(feedWizardActivity.selectedFeeds.size()));
			} else if (feedWizardActivity.step == 3) {
				((MainAppLauncher) feedWizardActivity.getApplicationContext()).getAnalytics().trackEvent(QualeBexWebAnalytics.WB_ANALYTICS_CAT_FEED_WIZARD, QualeBexWebAnalytics.WB_ANALYTICS_LABEL_FEED_WIZARD_COMPLETED_3, String.valueOf(feedWizardActivity.subscribedFeeds.size()));
			}
			// Called only after an advance; a refused click changes nothing on screen.
			feedWizardActivity.showStep();
		}
	}

	private final void WizardUiListener(NewProductAdapter.ContentMapHolder contentMapHolder, View v) {
		// Same reset as the discussion holder handler in MediaClickListener: hide the map, show
		// the form and its button, and clear the content and form fields.
		contentMapHolder.formContainer.setVisibility(View.VISIBLE);
		contentMapHolder.mapContainer.setVisibility(View.GONE);
		contentMapHolder.formButton.setVisibility(View.VISIBLE);
		contentMapHolder.content.setValue("");
		contentMapHolder.setFormEdit("", "", null);
	}

	private final void WizardUiListener(NewDiscussionAdapter.NewDiscussionFormListener newDiscussionFormListener, View v) {
		newDiscussionFormListener.onItemSelected(NewContent.ContentType.GPS);
	}


	public WizardClickListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}
}
