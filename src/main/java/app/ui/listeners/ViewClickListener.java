/*
 * Routes a click to one of five actions chosen by the kind set at construction, casting the target
 * per kind. Kinds 0 to 3 have their own case, and every other value assumes a toolbar that starts
 * a search. The actions report a map form selection, request a reset code for a phone number,
 * start sign-in, or show a year picker.
 */
package app.ui.listeners;

import android.text.InputType;
import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.fragments.PhoneResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.utils.CNToolbar;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>NewEventAdapter.ContentMapHolder</li>
 *     <li>PhoneResetPasswordFragment</li>
 *     <li>SignUpFragment</li>
 *     <li>UserProfileFragment</li>
 *     <li>CNToolbar</li>
 * </ol>
 */
public final class ViewClickListener implements View.OnClickListener {
	public final Object target;
	public final int kind;

	public ViewClickListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0: // NewEventAdapter.ContentMapHolder
				((NewEventAdapter.ContentMapHolder) target).input.setInputType(InputType.TYPE_NULL);
				((NewEventAdapter.ContentMapHolder) target).listener.onItemSelected((NewContent.ContentType) ((NewEventAdapter.ContentMapHolder) target).itemView.getTag());
				break;
			case 1: // PhoneResetPasswordFragment
				// A null or empty number skips the request. Otherwise the prefix text is stripped
				// to digits and dots and the number is appended, so "+12" and "345" give "12345".
				if (((PhoneResetPasswordFragment) target).phoneNumber != null && !((PhoneResetPasswordFragment) target).phoneNumber.isEmpty()) {
					((PhoneResetPasswordFragment) target).listener.phoneUserGeneratedCode(((PhoneResetPasswordFragment) target).prefixView.getText().toString().replaceAll("[^0-9.]", "") + ((PhoneResetPasswordFragment) target).phoneNumber);
				}
				break;
			case 2: // SignUpFragment
				((SignUpFragment) target).signEventListener.signIn();
				break;
			case 3: // UserProfileFragment
				// The picker opens only while the year input is enabled.
				if (((UserProfileFragment) target).yearInput.isEnabled()) {
					((UserProfileFragment) target).showYearPicker();
				}
				break;
			default: // CNToolbar
				((CNToolbar) target).startSearch();
				break;
		}
	}
}
