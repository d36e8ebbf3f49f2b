/*
 * Turns the reply to LikeCtrl.getReaction into a Reaction or an error string. Unlike the like
 * listeners, it checks the reply's success flag itself and handles network errors directly.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReactionListener extends CoreResponseListener {

    private final CoreController.ParsedResponse response;

    public ReactionListener(CoreController.ParsedResponse response) {
        this.response = response;
    }

    @Override
    public final void onError(VolleyError error) {
        // getMessage can be null when the VolleyError carries no message, and that null is what
        // the callback receives.
        response.onError(error.getMessage());
    }

    @Override
    public final void onSuccess(Object response1) throws JSONException {
        JSONObject json = (JSONObject) response1;
        if (json.optBoolean("success")) {
            // With success true, the response object is required; if it is absent, JSONException
            // is thrown instead of calling response.
            JSONObject reaction = json.getJSONObject("response");
            response.onSuccess(new Reaction(reaction));
        } else {
            response.onError(json.optString("description", ""));
        }
    }

}
