/*
 * Parses the follow-preferences reply, a bare JSON array, into Dislike objects in array order and
 * passes the list to the callback. Follows use the same Dislike model.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class FollowPrefsListener extends CoreDefaultErrorResponseListener {

  public final CoreController.ParsedResponse callback;

  public FollowPrefsListener(CoreController.ParsedResponse callback, CoreController.ParsedResponse callback2) {
    super(callback);
    this.callback = callback2;
  }

  @Override
  public final void onSuccess(Object obj) throws JSONException {
    JSONArray jSONArray = (JSONArray) obj;
    ArrayList arrayList = new ArrayList();
    // An empty array yields an empty list, which is still delivered through onSuccess.
    for (int i = 0; i < jSONArray.length(); i++) {
      arrayList.add(new Dislike(jSONArray.getJSONObject(i)));
    }
    this.callback.onSuccess(arrayList);
  }
}
