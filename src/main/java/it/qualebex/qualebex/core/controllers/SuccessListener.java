/*
 * Passes only the reply's "success" flag to the wrapped listener as a Boolean. A missing flag
 * reads as false, so failed replies reach onSuccess rather than onError. Transport errors pass
 * straight through.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class SuccessListener extends CoreResponseListener {

	public final CoreResponseListener listener;

	public SuccessListener(CoreResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onError(VolleyError error) {
		listener.onError(error);
	}

	@Override
	public final void onSuccess(Object response) throws JSONException {
		JSONObject res = (JSONObject)response;

		listener.onSuccess(res.optBoolean("success"));
	}
}
