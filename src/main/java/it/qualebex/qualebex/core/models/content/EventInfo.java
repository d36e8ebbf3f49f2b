/*
 * Collects an event's display fields from the content's named attributes, passing an empty string
 * as the fallback for each text field, plus an editorial rating scaled into the 0 to 1 range.
 * ContentDetails builds it for events and community models, and it is written to and read from a
 * Parcel in one fixed field order.
 */
package it.qualebex.qualebex.core.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.content.details.Attributes;

public class EventInfo implements Parcelable
{
    private final double    rating;
    private final String    location;
    private final String    street;
    private final String    dateFrom;
    private final String    dateTo;
    private final String    hours;
    private final String    price;
    private final String    free;
    private final String    artist;
    private final String    typology;
    private String webSite;

    public double getRating() { return rating; }

    public String getLocation() { return location; }

    public String getStreet() { return street; }

    public String getDateFrom() { return dateFrom; }

    public String getDateTo() { return dateTo; }

    public String getHours() {
        // Adds the label only to a non-empty value: "21:00" becomes "Orario : 21:00", while ""
        // stays "".
        return hours.isEmpty() ? hours : "Orario : " + hours;
    }

    public String getPrice() { return price; }

    public String getFree() { return free; }

    public String getWebSite() { return webSite; }

    public String getArtist() { return artist; }

    public String getTypology() { return typology; }

    public EventInfo(Attributes atts)
    {
        // The vote is clamped to 0..10 and then divided by 10: 7.5 gives 0.75, 14 gives 1.0 and -2
        // gives 0.0; an absent vote gives 0.
        double vr   = Math.min(Math.max(atts.optDoubleByName("Voto Redazione", 0), 0), 10);
        this.rating = vr / 10;
        this.location   = atts.optStringByName("Location", "");
        this.street     = atts.optStringByName("Via", "");
        this.dateFrom   = atts.optStringByName("Dal", "");
        this.dateTo     = atts.optStringByName("Al", "");
        this.hours      = atts.optStringByName("Orario", "");
        this.price      = atts.optStringByName("Costo Biglietto", "");
        this.free       = atts.optStringByName("Gratis", "");
        this.webSite    = atts.optStringByName("Sito Web", "");
        // Falls back to the lower-case "Sito web" key when the capitalised key gives nothing.
        if(this.webSite == null || this.webSite.isEmpty())
        {
            this.webSite = atts.optStringByName("Sito web", "");
        }
        this.artist     = atts.optStringByName("Persona", "");
        this.typology   = atts.optStringByName("Tipologia", "");
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order here must match the Parcel constructor below exactly.
        dest.writeDouble(this.rating);
        dest.writeString(this.location);
        dest.writeString(this.street);
        dest.writeString(this.dateFrom);
        dest.writeString(this.dateTo);
        dest.writeString(this.hours);
        dest.writeString(this.price);
        dest.writeString(this.free);
        dest.writeString(this.webSite);
        dest.writeString(this.artist);
        dest.writeString(this.typology);
    }

    public EventInfo(Parcel in)
    {
        this.rating     = in.readDouble();
        this.location   = in.readString();
        this.street     = in.readString();
        this.dateFrom   = in.readString();
        this.dateTo     = in.readString();
        this.hours      = in.readString();
        this.price      = in.readString();
        this.free       = in.readString();
        this.webSite    = in.readString();
        this.artist     = in.readString();
        this.typology   = in.readString();
    }

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Creator<EventInfo> CREATOR = new Creator<EventInfo>()
    {
        @Override
        public EventInfo createFromParcel(Parcel in)
        {
            return new EventInfo(in);
        }

        @Override
        public EventInfo[] newArray(int size)
        {
            return new EventInfo[size];
        }
    };
}
