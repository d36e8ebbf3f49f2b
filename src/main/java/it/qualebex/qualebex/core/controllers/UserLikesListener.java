/*
 * Parses a user's likes, requested by LikeCtrl.getUserLikes, into a list in reply order. Each
 * entry is built with the Like constructor that takes only JSON, so, unlike in LikesListener, no
 * requested ids are paired with the entries.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserLikesListener extends CoreDefaultErrorResponseListener {

    private final CoreController.ParsedResponse<List<Like>> successResponse;

    public UserLikesListener(CoreController.ParsedResponse<?> errorResponse, CoreController.ParsedResponse<List<Like>>
            successResponse) {
        super(errorResponse);
        this.successResponse = successResponse;
    }

    @Override
    public final void onSuccess(Object response) throws JSONException {
        JSONObject json = (JSONObject) response;
        ArrayList<Like> list = new ArrayList<>();
        // A missing response array throws JSONException before successResponse is called, and an
        // empty one delivers an empty list.
        JSONArray likes = json.getJSONArray("response");
        for (int index = 0; index < likes.length(); index++) {
            Like like = new Like(likes.getJSONObject(index));
            list.add(like);
        }
        successResponse.onSuccess(list);
    }

}
