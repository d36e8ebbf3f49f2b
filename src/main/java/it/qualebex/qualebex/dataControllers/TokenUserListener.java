/*
 * Turns a user-data reply into a UserModel and adds the session token and type it was built with,
 * because the reply object itself does not carry them here. Request errors are forwarded
 * unchanged. A reply without a "response" object calls neither method on the wrapped listener.
 */
package it.qualebex.qualebex.dataControllers;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenUserListener extends CoreResponseListener {

    public final String                 token;
    public final String                 type;
    public final CoreResponseListener   listener;

    public TokenUserListener(String token, String type, CoreResponseListener listener){
        this.token      = token;
        this.type       = type;
        this.listener   = listener;
    }

    @Override
    public void onError(VolleyError error) {
        listener.onError(error);
    }

    @Override
    public void onSuccess(Object response) throws JSONException {
        // optJSONObject returns null when "response" is missing or is not an object, and that null
        // leads to the silent case below.
        JSONObject sessionUserData = ((JSONObject)response).optJSONObject("response");

        if (sessionUserData != null) {
            try {
                // These puts overwrite any "token" or "type" that the server sent, so the model
                // keeps the values of the current session.
                sessionUserData.put("token", token);
                sessionUserData.put("type", type);

            } catch (JSONException e) {
                Log.d(TokenUserListener.class.getSimpleName(), String.format("Failed to update user session %s", e.getLocalizedMessage()));
            }

            listener.onSuccess(new UserModel(sessionUserData));
        }
    }
}
