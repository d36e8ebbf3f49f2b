/*
 * Completes the Google login begun by GoogleLoginListener by handling the getUserData reply. It
 * reads the token from that parent's models[0] and reaches the callback and view through its
 * controller. On success the "response" object gains the token and the type "oauth_google" and is
 * delivered as a UserModel.
 */
package it.qualebex.qualebex.dataControllers;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleUserDataListener extends CoreResponseListener {

    public final GoogleLoginListener parent;

    public GoogleUserDataListener(@NonNull final GoogleLoginListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(@NonNull final Object response) {
        final JSONObject jsonData = ((JSONObject) response).optJSONObject("response");

        if (jsonData != null) {
            try {
                jsonData.put("token", this.parent.models[0].getToken());
                jsonData.put("type", "oauth_google");
            } catch (JSONException ex) {
                Log.d(GoogleUserDataListener.class.getSimpleName(), String.format("Failed to update user session %s", ex.getLocalizedMessage()));
            }

            this.parent.controller.callback.onSuccess(new UserModel(jsonData));
        } else {
            // A missing "response" object is routed through onError, so both failure paths show
            // the same server_error string.
            this.onError(new VolleyError());
        }
    }

    @Override
    public final void onError(@NonNull final VolleyError error) {
        this.parent.controller.callback.onError(
                this.parent.controller.userController.getView().getContext().getString(R.string.server_error)
        );
    }

}
