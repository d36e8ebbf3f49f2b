/*
 * Adapts the reply to adding an ignored user for the wrapped listener. A true "success" flag
 * delivers the string "success". Otherwise the server's description, or an empty string when it is
 * absent, arrives as a VolleyError.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddIgnoreUserListListener extends CoreResponseListener {
    public final CoreResponseListener listener;

    public AddIgnoreUserListListener(CoreResponseListener listener) {
        this.listener = listener;
    }

    public final void onSuccess(Object response) throws JSONException {
        JSONObject responseObj = (JSONObject) response;
        if (responseObj.optBoolean("success")) {
            this.listener.onSuccess("success");
        } else {
            this.listener.onError(new VolleyError(responseObj.optString("description", "")));
        }
    }

    public final void onError(VolleyError error) {
        // The transport error becomes the cause of a new VolleyError, so the listener's
        // getMessage() returns the original error's toString text, not its raw message.
        this.listener.onError(new VolleyError(error));
    }
}
