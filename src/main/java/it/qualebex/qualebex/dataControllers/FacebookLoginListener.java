/*
 * Handles the reply to a Facebook login in two steps. A reply whose success flag is true becomes a
 * UserModel built from its "response" object and is stored in slot 0 of the shared models array.
 * Its token is then passed to the REST controller's getUserData with a FacebookUserDataListener
 * that finishes the login. Any other reply, or a Volley failure, ends at the callback's onError.
 */
package it.qualebex.qualebex.dataControllers;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookLoginListener extends CoreDefaultErrorResponseListener {

    public final UserController.FacebookLoginCallback controller;
    public final UserModel[] models;

    public FacebookLoginListener(@NonNull final UserController.FacebookLoginCallback callback, @NonNull final CoreController.ParsedResponse parent, @NonNull UserModel[] models){
        super(parent);
        this.controller = callback;
        this.models = models;
    }

    @Override
    public final void onSuccess(@NonNull final Object response) throws JSONException {
        final JSONObject jsonData = (JSONObject) response;

        if (jsonData.optBoolean("success")){
            // Slot 0 must be filled before getUserData is called, because FacebookUserDataListener
            // reads the token back from it. The rest field must be an APICtrl or the cast throws.
            this.models[0] = new UserModel(jsonData.getJSONObject("response"));
            ((APICtrl) this.controller
                    .userController
                    .rest)
                    .getUserData(this.models[0].getToken(), new FacebookUserDataListener(this));
        }else{
            this.controller
                    .callback
                    .onError(jsonData.getString("description"));
        }
    }

    @Override
    public final void onError(@NonNull final VolleyError error) {
        // A Volley error with no message falls back to the server_error string.
        if (error.getMessage() != null)
            this.controller.callback.onError(error.getMessage());
        else
            this.controller.callback.onError(
                this.controller.userController.getView().getContext().getString(R.string.server_error)
            );
    }

}
