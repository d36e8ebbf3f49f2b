/*
 * Wraps a listener and lets a UserModel through only when its city is non-null and non-empty. Any
 * other user is reported to the wrapped listener as an empty VolleyError. Request errors that
 * arrive at onError are not passed on.
 */
package it.qualebex.qualebex.dataControllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;

public final class CityValidationListener extends CoreResponseListener {

    public final CoreResponseListener listener;

    public CityValidationListener(CoreResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(Object object) throws JSONException {
        // The cast relies on the caller delivering a UserModel, as TokenUserListener does when
        // this sits behind UserController.getUserData.
        UserModel user = (UserModel)object;

        if(user.getCity() != null && !user.getCity().isEmpty()){

            listener.onSuccess(user);
        }
        else {
            listener.onError(new VolleyError());
        }
    }
}
