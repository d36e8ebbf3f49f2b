/*
 * Parses a feed reply into FeedModel objects and appends them to the caller-supplied list instead
 * of returning a new one, so the owner sees the results through that shared list. A false success
 * flag or a network error is reported to the owner's callback with a "description" text.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedListResponseListener extends CoreResponseListener {

    public final List items;
    public final JSONObject responseJson;
    public final FeedCtrl.FeedsRequestListener owner;

    public FeedListResponseListener(FeedCtrl.FeedsRequestListener owner, List items, JSONObject json) {
        this.owner = owner;
        this.items = items;
        this.responseJson = json;
    }

    @Override
    public void onError(VolleyError error) {
        // The description is read from the JSON given at construction, not from the Volley error.
        owner.callback.onError(responseJson.optString("description"));
    }

    @Override
    public void onSuccess(Object response) throws JSONException {
        JSONObject json = (JSONObject) response;
        if (json.optBoolean("success")) {

            ArrayList<FeedModel> list = new ArrayList<>();
            JSONArray array = json.getJSONArray("response");
            for (int i = 0; i < array.length(); i++) {
                list.add(new FeedModel(array.getJSONObject(i)));
            }
            // Items are added only after the whole array has been parsed, so a bad element throws
            // before the shared list changes.
            items.addAll(list);

        } else {
            owner.callback.onError(json.optString("description", ""));
        }
    }
}
