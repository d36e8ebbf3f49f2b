/*
 * Reports the result of removing an ignored user. A true "success" flag delivers the fixed string
 * "SUCCESS". Anything else delivers the description as a VolleyError, and transport errors go
 * through as they are.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveIgnoreUserListListener extends CoreResponseListener {
    public final CoreResponseListener listener;

    public RemoveIgnoreUserListListener(CoreResponseListener listener) {
        this.listener = listener;
    }

    public final void onSuccess(Object response) throws JSONException {
        JSONObject responseObj = (JSONObject) response;
        if (responseObj.optBoolean("success")) {
            // This string is upper case, while the add path sends lower-case "success", so any
            // comparison must use this exact value.
            this.listener.onSuccess("SUCCESS");
        } else {
            this.listener.onError(new VolleyError(responseObj.optString("description", "")));
        }
    }

    public final void onError(VolleyError error) {
        this.listener.onError(error);
    }
}
