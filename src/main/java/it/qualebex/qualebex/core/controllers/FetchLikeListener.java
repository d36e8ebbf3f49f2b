/*
 * Parses the reply to a single-like lookup started by LikeCtrl.fetchId into a Like bound to the
 * ContentId that was asked for. The id comes from the request, not from the reply.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class FetchLikeListener extends CoreDefaultErrorResponseListener {

    private final CoreController.ParsedResponse<Like> successResponse;
    private final ContentId id;

    public FetchLikeListener(CoreController.ParsedResponse<?> errorResponse, CoreController.ParsedResponse<Like>
            successResponse, ContentId id) {
        super(errorResponse);
        this.successResponse = successResponse;
        this.id = id;
    }

    @Override
    public final void onSuccess(Object response) throws JSONException {
        JSONObject json = (JSONObject) response;
        // getJSONObject throws JSONException when response is missing or not an object, so a
        // malformed reply never reaches successResponse.
        json = json.getJSONObject("response");
        Like like = new Like(id, json);
        successResponse.onSuccess(like);
    }

}
