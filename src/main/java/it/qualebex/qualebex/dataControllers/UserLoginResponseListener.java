/*
 * Handles the reply to a login request. On success the "response" object becomes a UserModel
 * stored in slot 0 of the callback's own models array, and its token is passed to getUserData with
 * a SignUpResponseListener built on this listener. A reply without success sends its "description"
 * text to onError. No Volley error handler is declared here, so failures go to the handler
 * inherited from CoreDefaultErrorResponseListener.
 */
package it.qualebex.qualebex.dataControllers;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserLoginResponseListener extends CoreDefaultErrorResponseListener {

    public final UserController.LoginCallback controller;

    public UserLoginResponseListener(@NonNull final UserController.LoginCallback callback, @NonNull final CoreController.ParsedResponse parent){
        super(parent);
        this.controller = callback;
    }

    @Override
    public final void onSuccess(@NonNull final Object response) throws JSONException {
        final JSONObject jsonData = (JSONObject) response;

        if (jsonData.optBoolean("success")){
            this.controller.models[0] = new UserModel(jsonData.getJSONObject("response"));
            ((APICtrl) this.controller
                    .userController
                    .rest)
                    .getUserData(this.controller.models[0].getToken(), new SignUpResponseListener(this));
        }else{
            this.controller
                    .callback
                    .onError(jsonData.getString("description"));
        }
    }

}
