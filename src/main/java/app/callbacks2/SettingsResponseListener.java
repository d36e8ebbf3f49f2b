package app.callbacks2;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.network.CoreController;

/**
 * A response listener for handling responses send form {@link SettingsFragment}.
 */
public final class SettingsResponseListener implements CoreController.ParsedResponse {
    public final SettingsFragment fragment;

    public SettingsResponseListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Success and error are handled the same way: the progress view is hidden and the profile
     * dialog is shown.
     */
    @Override
    public void onSuccess(Object response) {
        fragment.progressContainer.setVisibility(View.GONE);
        SettingsFragment.showProfileDialog(fragment);
    }

    /**
     * When a response fails we hide the progress view as on success.
     *
     * @param error The error message from the server.
     */
    @Override
    public void onError(String error) {
        // The error text is not shown; the user gets the same profile dialog as on success.
        fragment.progressContainer.setVisibility(View.GONE);
        SettingsFragment.showProfileDialog(fragment);
    }
}
