/*
 * Reads the "response" array from a JSON reply, converts it with Avatar.getList and passes the
 * result to the callback; the parent built from the completion handles errors.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.dataModels.Avatar;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AvatarsResponseListener extends CoreDefaultErrorResponseListener {

    public final CoreController.ParsedResponse callback;

    public AvatarsResponseListener(CoreController.ParsedResponse completion, CoreController.ParsedResponse callback) {
        super(completion);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) throws JSONException {
        // The cast assumes the request delivers a JSONObject, and a missing "response" array
        // throws JSONException.
        JSONArray avres = ((JSONObject) response).getJSONArray("response");
        callback.onSuccess(Avatar.getList(avres));
    }


}
