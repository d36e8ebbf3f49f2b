/*
 * Turns the reply to a per-domain batch like request from LikeCtrl.getLikes into Like objects.
 * Each entry is tied to a ContentId made from the requested ids and domain.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LikesListener extends CoreDefaultErrorResponseListener {

    private final CoreController.ParsedResponse<ArrayList<Like>> successResponse;
    private final ArrayList<String> ids;
    private final String domain;

    public LikesListener(CoreController.ParsedResponse<?> errorResponse, ArrayList<String> ids, String domain,
                         CoreController.ParsedResponse<ArrayList<Like>> successResponse) {
        super(errorResponse);
        this.ids = ids;
        this.domain = domain;
        this.successResponse = successResponse;
    }

    @Override
    public final void onSuccess(Object response) throws JSONException {
        JSONObject json = (JSONObject) response;
        ArrayList<Like> list = new ArrayList<>();
        JSONArray likes = json.getJSONArray("response");
        for (int index = 0; index < likes.length(); index++) {
            JSONObject likeJson = likes.getJSONObject(index);
            // The i-th reply entry gets the i-th requested id, so the reply must keep the request
            // order. More entries than ids throws IndexOutOfBoundsException, and fewer entries
            // leaves the last ids without a Like.
            ContentId id = new ContentId(ids.get(index), domain);
            Like like = new Like(id, likeJson);
            list.add(like);
        }
        successResponse.onSuccess(list);
    }

}
