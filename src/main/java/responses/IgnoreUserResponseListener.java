/*
 * Handles the server reply to an ignore or unignore request. Success marks the user in the
 * fragment's search adapter with the requested state. Failure shows a long error toast.
 */
package responses;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.EditFollowFragment;
import it.qualebex.network.rest.CoreResponseListener;

/**
 * Sblocco (o nuovo blocco) di un utente dalla pagina dei bloccati di EditFollowFragment.
 */
public final class IgnoreUserResponseListener extends CoreResponseListener<String> {

    public final EditFollowFragment fragment;
    public final User user;
    /**
     * The state the request asked for; the adapter applies it only after the server confirms.
     */
    public final boolean ignore;

    public IgnoreUserResponseListener(EditFollowFragment fragment, User user, boolean ignore) {
        this.fragment = fragment;
        this.user = user;
        this.ignore = ignore;
    }

    @Override
    public void onSuccess(String response) {
        // With no search adapter, the reply changes nothing on screen.
        if (fragment.searchAdapter != null) {
            fragment.searchAdapter.updateIgnoreUserData(user.getId(), ignore);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // A detached fragment has no context, so the error is then dropped without a toast.
        Context context = fragment.getContext();
        if (context != null) {
            Toast.makeText(context, R.string.error_loading, Toast.LENGTH_LONG).show();
        }
    }
}
