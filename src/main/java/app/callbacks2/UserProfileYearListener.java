/*
 * Tracks whether the show-year switch differs from the saved profile, stores that in flag 1 of the
 * fragment's changed flags, and refreshes the confirm button.
 */
package app.callbacks2;

import android.widget.CompoundButton;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class UserProfileYearListener implements CompoundButton.OnCheckedChangeListener {
    public final UserProfileFragment fragment;

    public UserProfileYearListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (fragment.userModel != null) {
            // Switching back to the saved value clears the flag again.
            fragment.changedFlags[1] = isChecked != fragment.userModel.isShowYear();
            fragment.updateConfirmButton(fragment.changedFlags);
        }
    }
}
