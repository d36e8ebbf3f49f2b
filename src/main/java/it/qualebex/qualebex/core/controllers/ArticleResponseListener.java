/*
 * Turns a successful article request into a ContentBody. The JSON reply is paired with the base
 * URL that APICtrl derives from the requested url, then handed to the success callback. Error
 * handling stays with the parent class, which receives parsedErrorResponse.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class ArticleResponseListener extends CoreDefaultErrorResponseListener {

    public final CoreController.ParsedResponse response;

    public final String url;

    public ArticleResponseListener(CoreController.ParsedResponse parsedErrorResponse,
                            CoreController.ParsedResponse response,
                            String url) {
        super(parsedErrorResponse);
        this.response = response;
        this.url  = url;
    }

    @Override
    public void onSuccess(Object o) throws JSONException {
        // The cast assumes the reply is a JSONObject; any other type throws ClassCastException.
        JSONObject obj = (JSONObject) o;
        response.onSuccess(new ContentBody(APICtrl.getBaseUrl(url), obj));
    }
}
