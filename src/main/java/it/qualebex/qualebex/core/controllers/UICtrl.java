/*
 * Base controller that binds a view reference to the APICtrl REST client and chooses which token
 * requests send. The synchronous getToken returns what is stored now, while the callback form
 * fetches a guest token over the network when nothing is stored.
 */
package it.qualebex.qualebex.core.controllers;

import android.util.Log;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

public class UICtrl extends CoreController<APICtrl>{

    public UICtrl(VolleyUi viewRef) {
        super(viewRef, APICtrl.class);
    }

    public QualeBexSession getSession() {
        return QualeBexSession.getInstance(getView().getContext());
    }

    // Logged-in users use their session token, everyone else the guest token.
    @Nullable
    public String getToken() {
        // The guest token is read even for logged-in users, but it is returned and logged only
        // when the session is not logged in.
        String token = GuestSessionCtrl.getToken(getView());
        QualeBexSession session = getSession();
        if(session.isLoggedIn()){
            return session.getUser().getToken();
        }
        Log.d("GET TOKEN", token+"");
        return token;
    }

    public void getToken(final CoreController.ParsedResponse<String> callback) {
        // Any stored token, user or guest, skips the fetch; only a null result reaches
        // fetchGuestToken, which reports to the same callback.
        if (getToken() != null) {
            callback.onSuccess(getToken());
        } else {
            new GuestSessionCtrl(getView()).fetchGuestToken(callback);
        }
    }

}
