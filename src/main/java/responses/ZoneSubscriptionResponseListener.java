/*
 * Completion handler for the zone subscription screen, which waits on five grouped requests. Once
 * all finish, it passes their five results in constructor order to
 * EditFollowFragment.showFollowResults. allSucceeded is not checked, so each request's result is
 * forwarded as is.
 */
package responses;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.EditFollowFragment;
import it.qualebex.network.MultipleCoreRequests;

import java.util.List;

/**
 * Iscrizioni di tipo zona: iscrizioni dell'utente, suggerimenti zona e suggerimenti area dei due domini.
 */
public final class ZoneSubscriptionResponseListener implements MultipleCoreRequests.MultipleCoreRequestsResponse {

    public final EditFollowFragment fragment;
    /**
     * Results are passed by position, so request1 through request5 must be supplied in the order
     * showFollowResults expects its five lists.
     */
    public final MultipleCoreRequests.CtrlRequest request1;
    public final MultipleCoreRequests.CtrlRequest request2;
    public final MultipleCoreRequests.CtrlRequest request3;
    public final MultipleCoreRequests.CtrlRequest request4;
    public final MultipleCoreRequests.CtrlRequest request5;

    public ZoneSubscriptionResponseListener(EditFollowFragment fragment,
                                            MultipleCoreRequests.CtrlRequest request1,
                                            MultipleCoreRequests.CtrlRequest request2,
                                            MultipleCoreRequests.CtrlRequest request3,
                                            MultipleCoreRequests.CtrlRequest request4,
                                            MultipleCoreRequests.CtrlRequest request5) {
        this.fragment = fragment;
        this.request1 = request1;
        this.request2 = request2;
        this.request3 = request3;
        this.request4 = request4;
        this.request5 = request5;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAllFinished(boolean allSucceeded) {
        // This is the five-list overload, unlike the two- and three-list calls in
        // SearchResponseListener and SubscriptionResponseListener. Every result is cast to
        // List<FeedModel> without a type check.
        fragment.showFollowResults((List<FeedModel>) request1.getResult(),
                (List<FeedModel>) request2.getResult(),
                (List<FeedModel>) request3.getResult(),
                (List<FeedModel>) request4.getResult(),
                (List<FeedModel>) request5.getResult());
    }
}
