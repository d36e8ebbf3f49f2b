/*
 * Reads the "preferences_follows" flag from a successful JSON reply and passes it on as a Boolean.
 * A failed reply becomes a VolleyError carrying "description". Transport errors pass straight
 * through.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class FollowsPreferenceListener extends CoreResponseListener {

	public final CoreResponseListener listener;

	public FollowsPreferenceListener(CoreResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onError(VolleyError error) {
		listener.onError(error);
	}

	@Override
	public final void onSuccess(Object response) throws JSONException {
		JSONObject object = (JSONObject)response;
		if (object.optBoolean("success")) {
			// optJSONObject returns null when "response" is missing or not an object, so such a
			// reply reports false instead of throwing.
			JSONObject res = object.optJSONObject("response");
			if (res != null)
				listener.onSuccess(res.optBoolean("preferences_follows", false));
			else
				listener.onSuccess(Boolean.FALSE);
		} else {
			listener.onError(new VolleyError(object.optString("description", "")));
		}
	}
}
