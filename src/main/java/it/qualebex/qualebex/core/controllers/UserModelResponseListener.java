/*
 * Converts a JSON reply's "response" object into a UserModel by turning it back into text and
 * passing that to UserModel.fromJson. A network error forwards the Volley message to the callback.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

public final class UserModelResponseListener extends CoreResponseListener {

    public final CoreController.ParsedResponse callback;

    public UserModelResponseListener(CoreController.ParsedResponse completion) {
        this.callback = completion;
    }

    @Override
    public void onError(VolleyError error) {
        callback.onError(error.getMessage());
    }

    @Override
    public void onSuccess(Object response) {
        JSONObject msg = ((JSONObject) response).optJSONObject("response");
        // A reply without a "response" object calls neither callback method.
        if (msg != null) {
            callback.onSuccess(UserModel.fromJson(msg.toString()));
        }
    }
}
