/*
 * Response listener for a topic search on the new discussion screen: the result list goes to the
 * fragment's bottom search sheet.
 */
package callbacks;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;

/**
 * Risultati della ricerca argomenti nel bottom sheet della nuova discussione.
 */
public final class DiscussionSearchCallback extends CoreResponseListener<ArrayList<String>> {
    public final NewDiscussionUploadFragment fragment;

    public DiscussionSearchCallback(NewDiscussionUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ArrayList<String> results) {
        // The flag is cleared on both success and error, so a failed search never leaves it set.
        // After an error the sheet keeps its previous data.
        this.fragment.searchInProgress = false;
        this.fragment.bottomSearchSheetDialog.setData(results);
    }

    @Override
    public final void onError(VolleyError error) {
        this.fragment.searchInProgress = false;
    }
}
