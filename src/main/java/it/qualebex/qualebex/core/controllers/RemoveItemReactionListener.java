/*
 * Adapts the reply to removing a reaction for LikeCtrl.removeItemReaction, the same way as for
 * adding one. Network errors pass through, and a reply without a true success flag becomes a
 * VolleyError carrying its description.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveItemReactionListener extends CoreResponseListener {

    private final CoreResponseListener listener;

    public RemoveItemReactionListener(CoreResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onError(VolleyError error) {
        listener.onError(error);
    }

    @Override
    public final void onSuccess(Object response) throws JSONException {
        JSONObject json = (JSONObject) response;
        if (json.optBoolean("success")) {
            // Success hands on the description text, or an empty string when the reply has none.
            listener.onSuccess(json.optString("description", ""));
        } else {
            listener.onError(new VolleyError(json.optString("description", "")));
        }
    }

}
