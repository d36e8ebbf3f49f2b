/*
 * Holds the street, zone and municipality of a user submission. They come from JSON keys of the
 * same names, where a missing key gives an empty string, or they are restored from a Parcel.
 */
package it.qualebex.qualebex.core.models.usercontent;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Location implements Parcelable{

    public final String street;
    public final String zone;
    public final String municipality;


    public Location(JSONObject locationJSON) {
        street = locationJSON.optString("street");
        zone = locationJSON.optString("zone");
        municipality = locationJSON.optString("municipality");
    }

    /**
     * Reads in the same order writeToParcel writes: street, zone, municipality.
     */
    public Location(Parcel in) {
        street = in.readString();
        zone = in.readString();
        municipality = in.readString();
    }

    public String getStreet() {
        return street;
    }

    public String getZone() {
        return zone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(street);
        dest.writeString(zone);
        dest.writeString(municipality);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
