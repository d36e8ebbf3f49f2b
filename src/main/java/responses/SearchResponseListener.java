/*
 * Completion handler for a follow search split across two requests. When both finish, it clears
 * the fragment's searching flag and passes the two results, in constructor order, to the two-list
 * showFollowResults. allSucceeded is never read, so whatever each request returns is forwarded as
 * is.
 */
package responses;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.EditFollowFragment;
import it.qualebex.network.MultipleCoreRequests;

import java.util.List;

/**
 * Risultati della ricerca di iscrizioni sui due domini: la ricerca e' finita, mostra i risultati.
 */
public final class SearchResponseListener implements MultipleCoreRequests.MultipleCoreRequestsResponse {

    public final EditFollowFragment fragment;
    public final MultipleCoreRequests.CtrlRequest request1;
    public final MultipleCoreRequests.CtrlRequest request2;

    public SearchResponseListener(EditFollowFragment fragment, MultipleCoreRequests.CtrlRequest request1,
                                  MultipleCoreRequests.CtrlRequest request2) {
        this.fragment = fragment;
        this.request1 = request1;
        this.request2 = request2;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAllFinished(boolean allSucceeded) {
        // The flag is cleared on every completion, success or failure, because allSucceeded is not
        // checked.
        fragment.searching = false;
        // The unchecked casts assume both results are lists of FeedModel; a result of another type
        // fails here with ClassCastException.
        fragment.showFollowResults((List<FeedModel>) request1.getResult(),
                (List<FeedModel>) request2.getResult());
    }
}
