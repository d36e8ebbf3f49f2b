/*
 * Holds a latitude and longitude as strings. It can be built from JSON or a Parcel, or converted
 * to and from a JSON string with Gson. The Parcel path writes and reads latitude then longitude.
 * The Gson path maps the fields by name instead of going through either constructor.
 */
package it.qualebex.qualebex.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Modello Gps.
 */
public class Gps implements Parcelable {

    private final String latitude;
    private final String longitude;

    public Gps(Parcel in) {
        this.latitude = in.readString();
        this.longitude = in.readString();
    }

    public static final Creator<Gps> CREATOR = new Creator<Gps>() {
        @Override
        public Gps createFromParcel(Parcel in) {
            return new Gps(in);
        }

        @Override
        public Gps[] newArray(int size) {
            return new Gps[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null object gives "0" for both coordinates. An object missing a key gives an empty string
     * for that coordinate instead.
     */
    public Gps(@Nullable JSONObject jObj) {
        this.longitude = jObj != null ? jObj.optString("longitude", "") : "0";
        this.latitude = jObj != null ? jObj.optString("latitude", "") : "0";
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    /**
     * Gson fills latitude and longitude by field name without running either constructor, so a key
     * absent from jsonString leaves that field null rather than "" or "0".
     */
    public static Gps fromJson(@NonNull String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, Gps.class);
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Latitude is written before longitude, matching the Parcel constructor's reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
    }
}
