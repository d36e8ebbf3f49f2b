/*
 * Parses a public user from server JSON and carries it between Android components as a Parcelable.
 * The JSON constructor fills the fields and getList applies it to each element of an array. The
 * Parcel constructor reads back exactly what writeToParcel writes, field by field in the same
 * order.
 */
package it.qualebex.qualebex.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Modello di un utente pubblico (autore, sorgente di un feed, utente ignorato).
 */
public class User implements Parcelable {

    private final String id;
    private final String name;
    private final String image;
    private final String avatar;
    private final boolean hasPicture;
    private final String city;
    private final String zone;

    public User(JSONObject json) {
        this.id = json.optString("id");
        // When name is missing, the title key is used, so objects carrying only a title still get
        // a display name; with both absent the result is an empty string.
        this.name = json.optString("name", json.optString("title"));
        this.image = json.optString("image");
        JSONObject avatarObj = json.optJSONObject("avatar");
        this.avatar = avatarObj != null ? avatarObj.optString("avatar") : null;
        // hasPicture is false whenever the avatar object is missing.
        this.hasPicture = avatarObj != null && avatarObj.optBoolean("", false);
        this.city = json.optString("city");
        // Unlike the other strings, zone stays null when absent rather than empty.
        this.zone = json.optString("zone", null);
    }

    /**
     * Must read in the same order writeToParcel writes; changing one without the other shifts
     * every later field.
     */
    protected User(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.image = in.readString();
        this.avatar = in.readString();
        this.hasPicture = in.readByte() != 0;
        this.city = in.readString();
        this.zone = in.readString();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * An empty array gives an empty list; getJSONObject throws if any element is not an object, so
     * one bad element fails the whole list.
     */
    public static List<User> getList(JSONArray array) throws JSONException {
        List<User> users = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            users.add(new User(array.getJSONObject(i)));
        }
        return users;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isHasPicture() {
        return hasPicture;
    }

    public String getCity() {
        return city;
    }

    public String getZone() {
        return zone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(avatar);
        // The boolean travels as one byte, 1 or 0, and is read back as true for any nonzero byte.
        dest.writeByte((byte) (hasPicture ? 1 : 0));
        dest.writeString(city);
        dest.writeString(zone);
    }
}
