package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.ui.activities.CookiesPrivacyActivity;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>FeedFragment (2)</li>
 *     <li>SettingsFragment (3)</li>
 *     <li>SignUpUserCodeFragment (4)</li>
 *     <li>NotificationsFragment (5)</li>
 * </ol>
 */
public final class FabClickListener implements View.OnClickListener {
	public final Object target;
	public final int kind;

	public FabClickListener(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 2: // FeedFragment: fab opens the "add content" menu
				((FeedFragment) target).dialogViewCtrl.onAddContentMenu();
				break;
			case 3: { // SettingsFragment: privacy row
				SettingsFragment fragment = (SettingsFragment) target;
				fragment.startActivity(new Intent(fragment.getContext(), CookiesPrivacyActivity.class));
				break;
			}
			case 4: // SignUpUserCodeFragment: send the code again
				((SignUpUserCodeFragment) target).startSignUp(false);
				break;
			default: // NotificationsFragment: notification settings
				NotificationSettingsActivity.start(((NotificationsFragment) target).getActivity());
				break;
		}
	}
}
