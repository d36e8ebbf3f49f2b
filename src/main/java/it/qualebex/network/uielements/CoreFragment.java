/*
 * Fragment base usable as a request tag; Fragment's own getContext satisfies VolleyUi, and
 * cancelAllRequests drops what this fragment started.
 */
package it.qualebex.network.uielements;

import androidx.fragment.app.Fragment;

import it.qualebex.network.rest.CoreRest;

public class CoreFragment extends Fragment implements VolleyUi {

    public void cancelAllRequests() {
        CoreRest.cancelAll(this);
    }
}
