/*
 * Routes a click to one of six actions chosen by the kind set at construction, casting the target
 * per kind. Kinds 0 to 4 have their own case, and every other value assumes a sign-up fragment.
 * The actions report a map form selection, forward a click to a button, open a channel, open the
 * privacy page in a browser, show a search sheet, or start email sign-up.
 */
package app.ui.listeners;

import android.text.InputType;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataHolder.ChannelDetailHolder;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.CookiesPrivacyActivity;
import it.qualebex.qualebex.ui.fragments.PhoneResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>NewContentAdapter.ContentMapHolder</li>
 *     <li>NewEventAdapter.ContentMapHolder</li>
 *     <li>ChannelDetailHolder</li>
 *     <li>CookiesPrivacyActivity</li>
 *     <li>PhoneResetPasswordFragment</li>
 *     <li>SignUpFragment</li>
 * </ol>
 */
public final class NavigationClickListener implements View.OnClickListener {
	public final Object target;
	public final int kind;

	public NavigationClickListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0: // NewContentAdapter.ContentMapHolder
				((NewContentAdapter.ContentMapHolder) target).value.setInputType(InputType.TYPE_NULL);
				((NewContentAdapter.ContentMapHolder) target).formListener.onItemSelected((NewContent.ContentType) ((NewContentAdapter.ContentMapHolder) target).itemView.getTag());
				break;
			case 1: // NewEventAdapter.ContentMapHolder
				((NewEventAdapter.ContentMapHolder) target).button.callOnClick();
				break;
			case 2: // ChannelDetailHolder
				((ChannelDetailHolder) target).listener.onChannelClick((Channel) ((ChannelDetailHolder) target).itemView.getTag());
				break;
			case 3: // CookiesPrivacyActivity
				// Open the privacy page in a browser
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse("https://newsportal.example/privacy-applicazioni"));
				((CookiesPrivacyActivity) target).startActivity(intent);
				break;
			case 4: // PhoneResetPasswordFragment
				((PhoneResetPasswordFragment) target).searchSheetDialog.showHide();
				break;
			default: // SignUpFragment
				((SignUpFragment) target).signEventListener.signUpWithEmail();
				break;
		}
	}
}
