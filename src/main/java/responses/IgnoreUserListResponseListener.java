/*
 * Handles the blocked-users request: on success it hands the list to the fragment's search
 * adapter, and on error it only stops the progress indicator. Both paths do nothing once the
 * adapter is null.
 */
package responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.EditFollowFragment;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.List;

/**
 * Utenti bloccati: riempie la seconda pagina (bloccati) di EditFollowFragment per gli utenti.
 */
public final class IgnoreUserListResponseListener extends CoreResponseListener<List<User>> {

    public final EditFollowFragment fragment;

    public IgnoreUserListResponseListener(EditFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<User> users) {
        // Same null guard as onError, so a response that arrives after the adapter is gone is
        // dropped.
        if (fragment.searchAdapter == null) {
            return;
        }
        fragment.searchAdapter.setIgnoreUserData(users);
        fragment.searchAdapter.showDislikeProgress(false);
    }

    @Override
    public void onError(VolleyError error) {
        if (fragment.searchAdapter != null) {
            fragment.searchAdapter.showDislikeProgress(false);
        }
    }
}
