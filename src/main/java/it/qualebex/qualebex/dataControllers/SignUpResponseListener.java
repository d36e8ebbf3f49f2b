/*
 * Finishes a sign-up by turning the reply into a UserModel for the waiting listener. It reads the
 * listener, the view, the models array and the sign-up type through signUpRequest.controller. A
 * reply with a "response" object is stamped with the token held in models[0] and the sign-up type
 * before the model is built. A request error or a reply without that object is reported as the
 * server_error string.
 */
package it.qualebex.qualebex.dataControllers;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignUpResponseListener extends CoreResponseListener {

    public final UserLoginResponseListener signUpRequest;

    public SignUpResponseListener(UserLoginResponseListener signUpRequest){
        this.signUpRequest = signUpRequest;
    }

    @Override
    public void onError(VolleyError error) {
        // The message is built from the view's context, so the view must still have one when the
        // error arrives.
        signUpRequest.controller.listener.onError(signUpRequest.controller.userController.getView().getContext().getString(R.string.server_error));
    }

    @Override
    public void onSuccess(Object object) {
        JSONObject userData = ((JSONObject)object).optJSONObject("response");

        if(userData != null) {
            try {
                // The token comes from the first slot of the controller's models array, so that
                // slot has to hold a UserModel before this runs.
                userData.put("token", signUpRequest.controller.models[0].getToken());
                userData.put("type", signUpRequest.controller.type);

            } catch (JSONException e) {
                // A failed put is only logged, and the UserModel is still built from whatever the
                // object holds.
                Log.d(SignUpResponseListener.class.getSimpleName(), String.format("Failed to update user session %s", e.getLocalizedMessage()));
            }

            signUpRequest.controller.listener.onSuccess(new UserModel(userData));
        } else {
            signUpRequest.controller.listener.onError(signUpRequest.controller.userController.getView().getContext().getString(R.string.server_error));
        }
    }
}
