/*
 * Reads one city app entry from JSON. id, city and store.android.link are required and throw
 * JSONException when absent, while the msisdn number is optional.
 */
package it.qualebex.qualebex.core.models;

import org.json.JSONException;
import org.json.JSONObject;

public class CityApp {

    public final String id;
    public final String name;
    public final String storeLink;
    public final String waNumber;

    public CityApp(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getString("id");
        this.name = jsonObject.getString("city");
        JSONObject store = jsonObject.getJSONObject("store");
        JSONObject androidStore = store.getJSONObject("android");
        this.storeLink = androidStore.getString("link");
        this.waNumber = jsonObject.optString("msisdn");
    }
}
