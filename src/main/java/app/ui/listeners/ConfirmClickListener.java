package app.ui.listeners;

import android.view.View;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.OnBoardingAdapter;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.SettingsFollowFragment;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.profile.UserArticleHolder;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>NewContentAdapter.NewContentFormListener (0)</li>
 *     <li>OnBoardingAdapter (1)</li>
 *     <li>SettingsFollowFragment (3)</li>
 *     <li>NewEventUploadFragment (5)</li>
 *     <li>SignInWithEmailFragment (6)</li>
 *     <li>SignUpWithEmailFragment.SignUpWithEmailAdapter (7)</li>
 *     <li>BlockFragment (8)</li>
 *     <li>UserArticleHolder (9)</li>
 * </ol>
 */
public final class ConfirmClickListener implements View.OnClickListener {
	public final Object target;
	public final int kind;

	public ConfirmClickListener(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public final void onClick(View v) {
		// Kinds without a case, such as 2 and 4, reach the default branch, so target must then be
		// a UserArticleHolder.
		switch (kind) {
			case 0: // NewContentAdapter.NewContentFormListener: publish
				((NewContentAdapter.NewContentFormListener) target).sendData();
				break;
			case 1: // OnBoardingAdapter: skip the notifications page
				((OnBoardingAdapter) target).listener.onContinue();
				break;
			case 3: // SettingsFollowFragment: edit the followed channels
				((SettingsFollowFragment) target).listener.showEditFollow(FeedModel.FeedType.CHANNEL);
				break;
			// Stores 1 as the zone selection, which is shown on zoneItemTwo: both radios are
			// unchecked first, then zoneItemTwo alone is checked.
			case 5: // NewEventUploadFragment
				// Update user value and UI
				((NewEventUploadFragment) target).zoneSelection.set(1);
				((NewEventUploadFragment) target).zoneItemOne.setRadioChecked(false);
				((NewEventUploadFragment) target).zoneItemTwo.setRadioChecked(false);
				((NewEventUploadFragment) target).zoneItemTwo.setRadioChecked(true);
				break;
			case 6: // SignInWithEmailFragment: toolbar skip
				// Without a listener the skip does nothing.
				if (((SignInWithEmailFragment) target).signEventListener != null)
					((SignInWithEmailFragment) target).signEventListener.onComplete();
				break;
			case 7: { // SignUpWithEmailFragment.SignUpWithEmailAdapter: phone number confirm
				SignUpWithEmailFragment fragment = ((SignUpWithEmailFragment.SignUpWithEmailAdapter) target).outer;
				// No code is requested while phoneNumber is null. The prefix keeps only digits and
				// dots, e.g. "+39" becomes "39", and the number follows with no separator.
				if (fragment.phoneNumber != null) {
					// Ask the listener to generate the code for the prefix digits followed by the phone number
					fragment.signListener.userGeneratedCode(
							fragment.prefixView.getText().toString().replaceAll("[^0-9.]", "") + fragment.phoneNumber,
							SignActivity.SignUpType.MSISDN
					);
				}
				break;
			}
			case 8: // BlockFragment: open the feed tab
				// The feed tab is reached only when hosted by MainActivity; anywhere else the tap
				// does nothing.
				if (((BlockFragment) target).getActivity() instanceof MainActivity)
					((MainActivity) ((BlockFragment) target).getActivity()).getBottomBarHandler().setSelectedIndex(BottomBarHandler.FEED_INDEX, true);
				break;
			default: { // UserArticleHolder: open the article
				UserArticleHolder holder = (UserArticleHolder) target;
				// A holder without content ignores taps; the URL is built from the content's
				// domain and id.
				if (holder.content != null)
					ContentActivity.openUrl(ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(holder.content.domain), holder.content.getId()), QualeBexAnalytics.CN_ANALYTICS_CAT_HOME_PAGE, holder.itemView.getContext());
				break;
			}
		}
	}
}
