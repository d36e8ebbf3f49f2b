/*
 * Sends like and reaction calls for the signed-in user. Each method takes the token from getToken,
 * sends the call through rest and wraps the caller's callback in a listener from this package that
 * parses the reply. For the like calls the same ParsedResponse serves as both the error and the
 * success target. fetchIds fans a mixed list of ids out into one getLikes request per domain, run
 * together through MultipleCoreRequests.
 */
package it.qualebex.qualebex.core.controllers;

import callbacks.ProfileResultCallback;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LikeCtrl extends UICtrl {

    public LikeCtrl(VolleyUi v) {
        super(v);
    }

    public void addLike(Like like, CoreController.ParsedResponse<Like> listener) {
        rest.addLike(like.getId().getId(), like.getId().getDomain(), getToken(), new AddLikeListener(listener, like, listener));
    }

    public void addLike(String id, String domain, CoreController.ParsedResponse<String> listener) {
        rest.addLike(id, domain, getToken(), new AddLikeByIdListener(listener, listener));
    }

    /**
     * On success RemoveLikeListener sets the passed Like to disabled, mirroring addLike.
     */
    public void removeLike(Like like, CoreController.ParsedResponse<Like> listener) {
        rest.removeLike(like.getId().getId(), like.getId().getDomain(), getToken(), new RemoveLikeListener(listener, like, listener));
    }

    public void removeLike(String id, String domain, CoreController.ParsedResponse<String> listener) {
        rest.removeLike(id, domain, getToken(), new RemoveLikeByIdListener(listener, listener));
    }

    public void fetchId(final ContentId id, final CoreController.ParsedResponse<Like> listener) {
        rest.getLike(id.getId(), id.getDomain(), getToken(), new FetchLikeListener(listener, listener, id));
    }

    /**
     * Groups ids by domain, keeping domains in first-seen order: (a,d1),(b,d2),(c,d1) gives d1 ->
     * [a,c] and d2 -> [b], so two requests. An empty list builds zero requests, and a repeated id
     * is sent twice.
     */
    public void fetchIds(List<ContentId> ids, CoreController.ParsedResponse<List<Like>> parsedResponse) {
        HashMap<String, ArrayList<String>> idsDomainMap = new HashMap<>();
        ArrayList<String> distinctDomains = new ArrayList<>();
        for (ContentId id : ids) {
            if (!idsDomainMap.containsKey(id.getDomain())) {
                idsDomainMap.put(id.getDomain(), new ArrayList<String>());
                distinctDomains.add(id.getDomain());
            }
            ArrayList<String> idsInsideMap = idsDomainMap.get(id.getDomain());
            if (idsInsideMap != null) {
                idsInsideMap.add(id.getId());
            }
        }

        MultipleCoreRequests.CtrlRequest[] requests = new MultipleCoreRequests.CtrlRequest[distinctDomains.size()];
        for (int i = 0; i < distinctDomains.size(); i++) {
            // Each request passes this controller, the name "getLikes", the domain and that
            // domain's id list, in the parameter order of getLikes below.
            requests[i] = new MultipleCoreRequests.CtrlRequest<>(LikeCtrl.this, "getLikes", distinctDomains.get(i), idsDomainMap.get(distinctDomains.get(i)));
        }
        MultipleCoreRequests multipleFetchArticlesBySlugRequests = new MultipleCoreRequests(requests);
        // parsedResponse is handed to ProfileResultCallback together with the requests, so results
        // reach it only through that callback.
        multipleFetchArticlesBySlugRequests.start(new ProfileResultCallback(requests, parsedResponse, 3));
    }

    /**
     * The same ids list is given to LikesListener, which pairs reply entries with it by position.
     */
    public void getLikes(final String domain, final ArrayList<String> ids, final CoreController.ParsedResponse<ArrayList<Like>> listener) {
        rest.getLikes(ids, domain, getToken(), new LikesListener(listener, ids, domain, listener));
    }

    /**
     * Fetches all likes of a user by numeric id; no id list is passed, unlike getLikes.
     */
    public void getUserLikes(final int userId, final CoreController.ParsedResponse<List<Like>> listener) {
        rest.getLikes(userId, getToken(), new UserLikesListener(listener, listener));
    }

    /**
     * The raw listener gets the description on success, and a VolleyError built from it when the
     * server reports failure.
     */
    public void addItemReaction(final String itemID, CoreResponseListener<String> listener) {
        rest.addItemReaction(getToken(), itemID, new AddItemReactionListener(listener));
    }

    public void getReaction(final String itemID, CoreController.ParsedResponse<Reaction> listener) {
        rest.getReaction(getToken(), itemID, new ReactionListener(listener));
    }

    public void removeItemReaction(String itemID, CoreResponseListener<String> listener) {
        rest.removeItemReaction(getToken(), itemID, new RemoveItemReactionListener(listener));
    }
}
