/*
 * Turns a successful JSON reply's "response" array into a list of FeedModel objects for a wrapped
 * listener. A failed reply is reported with its "description" text. Transport errors pass straight
 * through.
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

public final class FeedListListener extends CoreResponseListener {

	public final CoreResponseListener listener;

	public FeedListListener(CoreResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onError(VolleyError error) {
		listener.onError(error);
	}

	@Override
	public final void onSuccess(Object response) throws JSONException {
		JSONObject res = (JSONObject)response;

		if (res.optBoolean("success")) {
			List<FeedModel> feeds = new ArrayList<>();

			// getJSONArray throws JSONException when "response" is missing or not an array; an
			// empty array still reaches onSuccess as an empty list.
			JSONArray array = res.getJSONArray("response");
			for (int i = 0; i < array.length(); i++)
				feeds.add(new FeedModel(array.getJSONObject(i)));

			listener.onSuccess(feeds);
		} else {
			// A missing "description" gives an empty error message rather than throwing.
			listener.onError(new VolleyError(res.optString("description", "")));
		}
	}
}
