/*
 * Handles the reply to unliking an item by id and domain for LikeCtrl.removeLike(String, String,
 * ...). It passes the description string on success, and errors go through the superclass.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

public final class RemoveLikeByIdListener extends CoreDefaultErrorResponseListener {

    private final CoreController.ParsedResponse<String> successResponse;

    public RemoveLikeByIdListener(CoreController.ParsedResponse<?> errorResponse, CoreController.ParsedResponse<String>
            successResponse) {
        super(errorResponse);
        this.successResponse = successResponse;
    }

    @Override
    public final void onSuccess(Object response) {
        JSONObject json = (JSONObject) response;
        // An absent description yields an empty string, not null.
        successResponse.onSuccess(json.optString("description", ""));
    }

}
