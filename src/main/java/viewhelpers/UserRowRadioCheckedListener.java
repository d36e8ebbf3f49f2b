package viewhelpers;

import android.widget.CompoundButton;

import it.qualebex.qualebex.ui.views.UserRowView;

/** Inoltra il cambio del radio button di una riga al listener, insieme alla riga stessa. */
public final class UserRowRadioCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final UserRowView userRowView;
    public final UserRowView.OnUserRowViewChanged listener;

    public UserRowRadioCheckedListener(UserRowView userRowView, UserRowView.OnUserRowViewChanged listener) {
        this.userRowView = userRowView;
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (listener != null) {
            listener.onUserRowViewChanged(userRowView, buttonView, isChecked);
        }
    }
}
