/*
 * Parses one page of notifications from the reply's response array into a list in the server's
 * order, for NotificationsCtrl.getPage. Errors go through the superclass to the first
 * ParsedResponse.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationsPageListener extends CoreDefaultErrorResponseListener {

    private final CoreController.ParsedResponse<List<Notification>> successResponse;

    public NotificationsPageListener(CoreController.ParsedResponse<?> response, CoreController.ParsedResponse<List<Notification>>
            successResponse) {
        super(response);
        this.successResponse = successResponse;
    }

    @Override
    public final void onSuccess(Object response) throws JSONException {
        JSONObject json = (JSONObject) response;
        ArrayList<Notification> list = new ArrayList<>();
        // A missing response array, or any entry that is not an object, throws JSONException and
        // no list is delivered. An empty array delivers an empty list.
        JSONArray notifications = json.getJSONArray("response");
        for (int index = 0; index < notifications.length(); index++) {
            Notification notification = new Notification(notifications.getJSONObject(index));
            list.add(notification);
        }
        successResponse.onSuccess(list);
    }

}
