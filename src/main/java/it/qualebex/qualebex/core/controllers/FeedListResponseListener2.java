/*
 * Receives the reply to a feed-list request. A reply whose success flag is true has its response
 * array turned into FeedModel objects, which are appended to the list given at construction. Any
 * other reply, and any transport error, sends a description string to the listener held by the
 * callback. On a transport error that description comes from the JSON object given at
 * construction, not from the error.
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

public final class FeedListResponseListener2 extends CoreResponseListener {
	public final FeedErrorCallback callback;
	public final List feeds;
	public final JSONObject json;

	public FeedListResponseListener2(FeedErrorCallback feedErrorCallback, List feedModels, JSONObject jSONObject) {
		this.callback = feedErrorCallback;
		this.feeds = feedModels;
		this.json = jSONObject;
	}

	@Override
	public final void onError(VolleyError volleyError) {
		this.callback.listener.onError(this.json.optString("description"));
	}

	@Override
	public final void onSuccess(Object obj) throws JSONException {
		JSONObject jSONObject = (JSONObject) obj;
		if (jSONObject.optBoolean("success")) {
			// Models are collected here first, so a JSONException partway through the array leaves
			// feeds untouched.
			List arrayList = new ArrayList();
			JSONArray jSONArray = jSONObject.getJSONArray("response");
			for (int i = 0; i < jSONArray.length(); i++) {
				arrayList.add(new FeedModel(jSONArray.getJSONObject(i)));
			}
			this.feeds.addAll(arrayList);
			return;
		}
		this.callback.listener.onError(jSONObject.optString("description"));
	}
}
