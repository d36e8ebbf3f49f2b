/*
 * Handles the reply to liking a Like object from LikeCtrl.addLike(Like, ...). On success it sets
 * that same Like to enabled and hands it back; errors go through the superclass to errorResponse.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

public final class AddLikeListener extends CoreDefaultErrorResponseListener {

    private final CoreController.ParsedResponse<Like> successResponse;
    private final Like like;

    public AddLikeListener(CoreController.ParsedResponse<?> errorResponse, Like like, CoreController.ParsedResponse<Like>
            successResponse) {
        super(errorResponse);
        this.like = like;
        this.successResponse = successResponse;
    }

    @Override
    public final void onSuccess(Object response) {
        JSONObject json = (JSONObject) response;
        // The caller's own instance is changed and returned, so anything holding it sees the new
        // state without a new object being parsed.
        like.setEnabled(true);
        successResponse.onSuccess(like);
    }

}
