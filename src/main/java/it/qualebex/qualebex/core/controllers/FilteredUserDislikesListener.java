/*
 * Parses the user-dislikes reply and keeps only entries whose "data" object has a "type" equal,
 * ignoring case, to the requested type. Filtering happens here because DislikeCtrl sends only the
 * domain to the server. Kept entries are built from the whole array element, not just its "data"
 * part, and keep their order.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FilteredUserDislikesListener extends CoreDefaultErrorResponseListener {

  public final CoreController.ParsedResponse callback;
  public final String type;

  public FilteredUserDislikesListener(CoreController.ParsedResponse callback, String type, CoreController.ParsedResponse callback2) {
    super(callback);
    this.type = type;
    this.callback = callback2;
  }

  @Override
  public final void onSuccess(Object obj) throws JSONException {
    ArrayList arrayList = new ArrayList();
    JSONArray jSONArray = ((JSONObject) obj).getJSONArray("response");
    for (int i = 0; i < jSONArray.length(); i++) {
      JSONObject optJSONObject = jSONArray.getJSONObject(i).optJSONObject("data");
      // Elements without a "data" object, or with an empty or absent "type", are dropped.
      if (optJSONObject != null) {
        String optString = optJSONObject.optString("type", "");
        // For example, a requested type "Video" keeps an entry whose data type is "video" but
        // drops one whose type is "videos".
        if (!optString.isEmpty() && optString.equalsIgnoreCase(this.type)) {
          arrayList.add(new Dislike(jSONArray.getJSONObject(i)));
        }
        // "channels" entries also match a requested "channel" type
        if (!optString.isEmpty() && optString.equalsIgnoreCase("channels") && this.type.equalsIgnoreCase("channel")) {
          arrayList.add(new Dislike(jSONArray.getJSONObject(i)));
        }
      }
    }
    this.callback.onSuccess(arrayList);
  }
}
