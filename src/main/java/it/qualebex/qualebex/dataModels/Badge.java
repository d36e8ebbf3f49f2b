/*
 * Builds a badge from one JSON object, and getList does the same for every element of a JSON
 * array. The category and both image URLs come from optional nested objects. getImage picks
 * between the two URLs using the enabled flag, so the same badge can show an on or off picture.
 */
package it.qualebex.qualebex.dataModels;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Badge {

    private final int id;
    private final String title;
    private String category;
    private String imageOn;
    private String imageOff;
    private final boolean enabled;

    /**
     * A missing key falls back to a default: optInt gives 0 and optBoolean gives false. If the
     * nested "category" or "image" object is absent, category, imageOn and imageOff stay null
     * rather than empty.
     */
    public Badge(JSONObject jObj) {
        this.id = jObj.optInt("id");
        this.title = jObj.optString("title");

        JSONObject categoryObject = jObj.optJSONObject("category");
        if (categoryObject != null)
            this.category = categoryObject.optString("title");

        JSONObject imageObject = jObj.optJSONObject("image");
        if (imageObject != null) {
            this.imageOn = imageObject.optString("on");
            this.imageOff = imageObject.optString("off");
        }

        this.enabled = jObj.optBoolean("enabled");
    }

    /**
     * getJSONObject throws JSONException when an element is not an object, and that aborts the
     * whole list. An empty array yields an empty list.
     */
    public static ArrayList<Badge> getList(JSONArray jArray) throws JSONException {
        ArrayList<Badge> badges = new ArrayList<>();
        for (int i = 0; i < jArray.length(); i++) {
            badges.add(new Badge(jArray.getJSONObject(i)));
        }

        return badges;
    }

    public String getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    /**
     * An enabled badge returns imageOn and a disabled one returns imageOff. Either can be null
     * when "image" was missing.
     */
    public String getImage() {
        return enabled ? imageOn : imageOff;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
