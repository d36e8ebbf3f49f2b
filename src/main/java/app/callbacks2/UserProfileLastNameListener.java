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
        UserProfileFragment this_ = fragment;

        if (this_.userModel != null) {
            this_.changedFlags[0] = isChecked != this_.userModel.isShowLastName();
            this_.updateConfirmButton(this_.changedFlags);
        }
    }
}
