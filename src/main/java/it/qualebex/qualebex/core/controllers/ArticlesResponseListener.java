/*
 * Turns a JSON reply into a list of UserContent, one per array element, and hands the list to the
 * callback. Errors go to the parent listener through the completion, and UserCtrl passes the same
 * object as both completion and callback.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.usercontent.UserContent;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ArticlesResponseListener extends CoreDefaultErrorResponseListener {

    public final CoreController.ParsedResponse callback;

    public ArticlesResponseListener(CoreController.ParsedResponse completion, CoreController.ParsedResponse callback) {
        super(completion);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) throws JSONException {
        JSONObject json = (JSONObject) response;
        ArrayList<UserContent> list = new ArrayList<>();
        // The items come under "response" when present, otherwise under "objects".
        String value = !json.has("response") ? "objects" : "response";
        // getJSONArray throws JSONException when the chosen key is missing or is not an array, so
        // the exception leaves onSuccess before the callback runs.
        JSONArray array = json.getJSONArray(value);
        for (int i = 0; i < array.length(); i++) {
            list.add(new UserContent(array.getJSONObject(i)));
        }
        callback.onSuccess(list);
    }


}
