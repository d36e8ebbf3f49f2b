/*
 * Runs once the grouped requests finish and copies the result of the single dislikes request into
 * the fragment's search adapter, then hides the dislike progress indicator. allSucceeded is never
 * read, and a null result leaves the adapter's dislike data as it was.
 */
package responses;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.ui.feed.EditFollowFragment;
import it.qualebex.network.MultipleCoreRequests;

import java.util.List;

/**
 * "Non mi interessa" dell'utente: riempie la seconda pagina (non seguiti) di EditFollowFragment.
 */
public final class DislikesResponseListener implements MultipleCoreRequests.MultipleCoreRequestsResponse {

    public final EditFollowFragment fragment;
    public final MultipleCoreRequests.CtrlRequest request;

    public DislikesResponseListener(EditFollowFragment fragment, MultipleCoreRequests.CtrlRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAllFinished(boolean allSucceeded) {
        // With no adapter, nothing is updated and the progress indicator is left alone.
        if (fragment.searchAdapter == null) {
            return;
        }
        List<Dislike> dislikes = (List<Dislike>) request.getResult();
        if (dislikes != null) {
            fragment.searchAdapter.setDislikeData(dislikes);
        }
        // This runs whether or not data arrived, so the spinner stops on failure too.
        fragment.searchAdapter.showDislikeProgress(false);
    }
}
