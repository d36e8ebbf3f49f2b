/*
 * Handles the reply to a reaction request. When the reply's success flag is true, the item held by
 * the ReactionUpdater gets a Reaction built from the response object; otherwise the item is left
 * as it was. Either way, the item then goes to the updater's listener as a success, while
 * transport errors are forwarded unchanged to its onError.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReactionResponseListener extends CoreResponseListener {
	public final ReactionUpdater reactionUpdate;

	public ReactionResponseListener(ReactionUpdater reactionUpdater) {
		this.reactionUpdate = reactionUpdater;
	}

	@Override
	public final void onError(VolleyError volleyError) {
		this.reactionUpdate.listener.onError(volleyError);
	}

	@Override
	public final void onSuccess(Object obj) throws JSONException {
		JSONObject jSONObject = (JSONObject) obj;
		if (jSONObject.optBoolean("success")) {
			jSONObject = jSONObject.getJSONObject("response");
			for (int i = 0; i < jSONObject.length(); i++) {
				this.reactionUpdate.item.setReaction(new Reaction(jSONObject));
			}
		}
		ReactionUpdater reactionUpdater = this.reactionUpdate;
		reactionUpdater.listener.onSuccess(reactionUpdater.item);
	}
}
