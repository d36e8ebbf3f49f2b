/*
 * Parses an event's details from a JSON object whose keys are Italian labels into strings plus two
 * optional dates, and carries them across a Parcel. The Parcel constructor and writeToParcel share
 * one field order, which differs from the order the fields are declared in. A missing date is
 * written as Long.MIN_VALUE and read back as null, so the getters can return null for either date.
 */
package it.qualebex.qualebex.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Modello FeedEventInfo.
 */
public class FeedEventInfo implements Parcelable{

    private final String artist;
    private final String street;
    private final String streetNumber;
    private final String zone;
    private final String body;
    private Date dateFrom;
    private Date dateTo;
    private final String latitude;
    private final String longitude;
    private final String website;
    private final String image;
    private final String video;
    private final String title;
    private final String hours;
    private final String price;
    private final String free;

    /**
     * Fourteen strings are read first, then the two date longs. The order must match writeToParcel
     * exactly, or values land in the wrong fields.
     */
    public FeedEventInfo(Parcel in) {
        this.artist = in.readString();
        this.street = in.readString();
        this.streetNumber = in.readString();
        this.zone = in.readString();
        this.body = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.image = in.readString();
        this.hours = in.readString();
        this.price = in.readString();
        this.free = in.readString();
        this.website = in.readString();
        this.title = in.readString();
        this.video = in.readString();
        // Long.MIN_VALUE marks a missing date
        long dateFromTime = in.readLong();
        this.dateFrom = dateFromTime != Long.MIN_VALUE ? new Date(dateFromTime) : null;
        long dateToTime = in.readLong();
        this.dateTo = dateToTime != Long.MIN_VALUE ? new Date(dateToTime) : null;
    }

    public static final Creator<FeedEventInfo> CREATOR = new Creator<FeedEventInfo>() {
        @Override
        public FeedEventInfo createFromParcel(Parcel in) {
            return new FeedEventInfo(in);
        }

        @Override
        public FeedEventInfo[] newArray(int size) {
            return new FeedEventInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every text field defaults to an empty string when its key is absent, so only dateFrom and
     * dateTo can end up null.
     */
    public FeedEventInfo(@NonNull JSONObject jObj) {

        this.artist = jObj.optString("Artista", "");
        this.street = jObj.optString("Via", "");
        this.streetNumber = jObj.optString("Civico", "");
        this.zone = jObj.optString("Comune", "");
        this.body = jObj.optString("Corpo", "");
        this.latitude = jObj.optString("GPS Latitudine", "");
        this.longitude = jObj.optString("GPS Longitudine", "");
        this.image = jObj.optString("Immagine", "");
        this.hours = jObj.optString("Orario", "");
        this.price = jObj.optString("Prezzo", "");
        this.free = jObj.optString("Gratis", "");
        this.website = jObj.optString("Sito web", "");
        this.title = jObj.optString("Titolo", "");
        this.video = jObj.optString("Video", "");

        // Dates are expected as day/month/year text. Key presence is checked first, so an absent
        // "Dal" or "Al" leaves that date null without an exception.
        DateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
        // One try block covers both dates. If "Dal" is present but fails to parse, "Al" is never
        // attempted and both dates stay null. If "Dal" parses and "Al" fails, only dateTo stays
        // null.
        try {
            if (jObj.has("Dal")) {
                this.dateFrom = dateFormatter.parse(jObj.optString("Dal"));
            }
            if (jObj.has("Al")) {
                this.dateTo = dateFormatter.parse(jObj.optString("Al"));
            }
        } catch (ParseException e) {
            // do nothing
        }
    }

    public String getArtist() {
        return artist;
    }

    public String getBody() {
        return body;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    public String getFree() {
        return free;
    }

    public String getHours() {
        return hours;
    }

    public String getImage() {
        return image;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPrice() {
        return price;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }

    public String getWebsite() {
        return website;
    }

    public String getZone() {
        return zone;
    }

    /**
     * Writes in the same order the Parcel constructor reads. Each null date is encoded as the
     * Long.MIN_VALUE marker that the constructor checks for.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.artist);
        dest.writeString(this.street);
        dest.writeString(this.streetNumber);
        dest.writeString(this.zone);
        dest.writeString(this.body);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.image);
        dest.writeString(this.hours);
        dest.writeString(this.price);
        dest.writeString(this.free);
        dest.writeString(this.website);
        dest.writeString(this.title);
        dest.writeString(this.video);
        // For example, a null dateFrom writes Long.MIN_VALUE and comes back as null. A set date
        // writes its millisecond time.
        dest.writeLong(dateFrom != null ? this.dateFrom.getTime() : Long.MIN_VALUE);
        dest.writeLong(dateTo != null ? this.dateTo.getTime() : Long.MIN_VALUE);
    }
}
