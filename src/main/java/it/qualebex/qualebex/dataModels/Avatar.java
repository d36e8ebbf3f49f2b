/*
 * Reads avatars from server JSON, keeping only their id and image values as strings.
 */
package it.qualebex.qualebex.dataModels;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Modello di un avatar proposto dal server.
 */
public class Avatar {

    private final String id;
    private final String image;

    public Avatar(JSONObject json) {
        // optString gives an empty string for a missing key, so an avatar with no id or image
        // still builds.
        this.id = json.optString("id");
        this.image = json.optString("image");
    }

    /**
     * Keeps the array order; an element that is not an object throws JSONException.
     */
    public static List<Avatar> getList(JSONArray array) throws JSONException {
        List<Avatar> avatars = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            avatars.add(new Avatar(array.getJSONObject(i)));
        }
        return avatars;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
