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
        UserProfileFragment this_ = fragment;

        if (this_.userModel != null) {
            this_.changedFlags[1] = isChecked != this_.userModel.isShowYear();
            this_.updateConfirmButton(this_.changedFlags);
        }
    }
}
