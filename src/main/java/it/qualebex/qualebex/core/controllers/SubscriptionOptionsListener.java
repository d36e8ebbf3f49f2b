/*
 * Parses the available subscription options into SubscriptionOption objects for the wrapped
 * listener, in server order. Each option's checked state is set from its default flag, so the list
 * starts with the defaults selected. A false or missing "success" flag reports the description as
 * a VolleyError, and transport errors pass through.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriptionOptionsListener extends CoreResponseListener {
    public final CoreResponseListener listener;

    public SubscriptionOptionsListener(CoreResponseListener listener) {
        this.listener = listener;
    }

    public final void onSuccess(Object response) throws JSONException {
        JSONObject responseObj = (JSONObject) response;
        if (responseObj.optBoolean("success")) {
            List<SubscriptionOption> result = new ArrayList<>();
            JSONArray array = responseObj.getJSONArray("response");
            for (int index = 0; index < array.length(); index++) {
                SubscriptionOption option = new SubscriptionOption(array.getJSONObject(index));
                // For example, an option whose isDefault() is true comes back checked. Whatever
                // checked state the constructor set is replaced.
                option.setChecked(option.isDefault());
                result.add(option);
            }
            this.listener.onSuccess(result);
        } else {
            this.listener.onError(new VolleyError(responseObj.optString("description", "")));
        }
    }

    public final void onError(VolleyError error) {
        this.listener.onError(error);
    }
}
