/*
 * Parses a version-check reply from its raw string body and routes it to the callback held by the
 * given StartupCallback. An unsupported-version or warning reply goes to onError, and an OK reply
 * goes to onSuccess. A reply whose success flag is not "true" shows a long toast instead. Network
 * errors are left to the parent listener built from the completion.
 */
package it.qualebex.qualebex.core.controllers;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppVersionCheckResponseListener extends CoreDefaultErrorResponseListener {

    public final AppStartCtrl.StartupCallback parent;


    public AppVersionCheckResponseListener(AppStartCtrl.StartupCallback parent, CoreController.ParsedResponse completion) {
        super(completion);
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object response) throws JSONException {
        String body = (String) response;
        JSONObject json = new JSONObject(body);
        String success = json.optString("success");
        String code = json.optString("code");
        String severity = json.optString("severty");
        // optString returns an empty string for a missing key, so a reply without "success" takes
        // the toast branch instead of throwing.
        if (success.equalsIgnoreCase("true")) {
            if (code.equalsIgnoreCase("UNSUPPORTED_VERSION") || severity.equalsIgnoreCase("WARNING")) {
                parent.callback.onError(body);
            } else if (code.equalsIgnoreCase("OK")) {
                parent.callback.onSuccess(body);
            }
        } else {
            Toast.makeText(parent.controller.getView().getContext(), parent.controller.getView().getContext().getString(R.string.all_failed_try_again_msg), Toast.LENGTH_LONG).show();
        }
    }

}
