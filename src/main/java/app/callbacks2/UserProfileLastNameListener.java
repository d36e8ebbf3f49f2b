/*
 * Tracks whether the show-last-name switch differs from the saved profile, keeps that in flag 0 of
 * the fragment's changed flags, and lets the fragment update its confirm button.
 */
package app.callbacks2;

import android.widget.CompoundButton;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class UserProfileLastNameListener implements CompoundButton.OnCheckedChangeListener {
    public final UserProfileFragment fragment;

    public UserProfileLastNameListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Until the user model is loaded, switch changes are not tracked.
        if (fragment.userModel != null) {
            fragment.changedFlags[0] = isChecked != fragment.userModel.isShowLastName();
            fragment.updateConfirmButton(fragment.changedFlags);
        }
    }
}
