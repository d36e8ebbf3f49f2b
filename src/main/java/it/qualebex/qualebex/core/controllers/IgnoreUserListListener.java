/*
 * Parses the reply listing ignored users into User objects for the wrapped listener, keeping
 * server order. When "success" is false or missing, the description, empty if absent, is reported
 * as a VolleyError instead.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.dataModels.User;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IgnoreUserListListener extends CoreResponseListener {
    public final CoreResponseListener listener;

    public IgnoreUserListListener(CoreResponseListener listener) {
        this.listener = listener;
    }

    public final void onSuccess(Object response) throws JSONException {
        JSONObject responseObj = (JSONObject) response;
        if (responseObj.optBoolean("success")) {
            List<User> result = new ArrayList<>();
            JSONArray array = responseObj.getJSONArray("response");
            for (int index = 0; index < array.length(); index++) {
                result.add(new User(array.getJSONObject(index)));
            }
            this.listener.onSuccess(result);
        } else {
            this.listener.onError(new VolleyError(responseObj.optString("description", "")));
        }
    }

    public final void onError(VolleyError error) {
        // The error is nested as the cause of a new VolleyError instead of being passed on
        // directly. The listener's getMessage() therefore returns the inner error's toString text.
        this.listener.onError(new VolleyError(error));
    }
}
