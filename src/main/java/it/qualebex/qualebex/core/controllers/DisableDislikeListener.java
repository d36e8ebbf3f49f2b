/*
 * Turns the reply to a dislike removal into a callback: on success the passed-in Dislike itself is
 * set disabled and returned, and on failure the reply's "message" text goes to onError.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class DisableDislikeListener extends CoreDefaultErrorResponseListener {

  public final CoreController.ParsedResponse callback;
  public final Dislike dislike;

  public DisableDislikeListener(CoreController.ParsedResponse callback, CoreController.ParsedResponse callback2, Dislike dislike) {
    super(callback);
    this.callback = callback2;
    this.dislike = dislike;
  }

  @Override
  public final void onSuccess(Object obj) throws JSONException {
    JSONObject jSONObject = (JSONObject) obj;
    // A reply without a "success" key counts as success, since optBoolean defaults to true here.
    if (!jSONObject.optBoolean("success", true)) {
      this.callback.onError(jSONObject.getString("message"));
      return;
    }
    this.dislike.setEnabled(false);
    this.callback.onSuccess(this.dislike);
  }
}
