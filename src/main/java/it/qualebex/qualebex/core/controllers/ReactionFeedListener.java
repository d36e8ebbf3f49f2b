/*
 * Attaches a Reaction parsed from a successful reply to the given FeedModel, then passes that
 * model to the wrapped listener. Transport errors pass straight through.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReactionFeedListener extends CoreResponseListener {

	public final CoreResponseListener listener;
	public final FeedModel model;

	public ReactionFeedListener(FeedModel model, CoreResponseListener listener) {
		this.model = model;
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
			JSONObject reaction = res.getJSONObject("response");
			// The loop count is the number of keys in the "response" object, so an empty object
			// sets no reaction.
			for (int i = 0; i < reaction.length(); i++)
				model.setReaction(new Reaction(reaction));
		}
		// This runs after either branch, so a failed reply still reaches onSuccess with the model
		// unchanged.
		listener.onSuccess(model);
	}
}
