/*
 * Parses the raw string reply of a user data update and reports its "description" text to the
 * callback, as success or as error depending on the "success" flag. A network error passes on the
 * Volley message, which may be null.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateUserDataResponseListener extends CoreResponseListener {

    public final CoreController.ParsedResponse callback;

    public UpdateUserDataResponseListener(CoreController.ParsedResponse completion) {
        this.callback = completion;
    }

    @Override
    public void onError(VolleyError error) {
        callback.onError(error.getMessage());
    }

    @Override
    public void onSuccess(Object response) throws JSONException {
        JSONObject json = new JSONObject((String) response);
        if (json.optBoolean("success")) {
            // An absent description gives an empty string on either path.
            callback.onSuccess(json.optString("description",""));
        } else {
            callback.onError(json.optString("description",""));
        }
    }
}
