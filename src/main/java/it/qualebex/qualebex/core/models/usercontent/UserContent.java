/*
 * Models one piece of user-submitted content with its review status, date, optional location and
 * list of attachments, built from a JSON object or restored from a Parcel. The JSON constructor
 * builds the nested Location and each Attachment. writeToParcel writes fields in the same order
 * the Parcel constructor reads them, so the two must change together.
 */
package it.qualebex.qualebex.core.models.usercontent;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserContent implements Parcelable{

    /**
     * Also serves as the default status when the JSON has no "status" key.
     */
    public static final String STATUS_APPROVED = "APPROVED";
    public static final String STATUS_AWAITING = "AWAITING";
    public static final String STATUS_REJECTED = "REJECTED";
    public final String domain;
    public final String id;
    public final String title;
    public final String description;
    public Date date;
    public final String content;
    public final String category;
    public final String model;
    public final String image;
    public final ArrayList<Attachment> attachments;
    public final String link;
    public final int views;
    public final String status;
    public Location location;

    public UserContent(JSONObject contentJSON) throws JSONException {
        domain = contentJSON.optString("domain");
        id = contentJSON.optString("id");
        title = contentJSON.optString("title");
        description = contentJSON.optString("description");
        content = contentJSON.optString("content");
        image = contentJSON.optString("image");
        category = contentJSON.optString("category");
        model = contentJSON.optString("model");
        // Only a missing key falls back to APPROVED; a key that is present keeps its text even
        // when it is empty.
        status = contentJSON.has("status") ? contentJSON.optString("status") : STATUS_APPROVED;
        link = contentJSON.optString("link");

        views = contentJSON.optInt("views");

        // The pattern has no zone, so the text is read in the device's default time zone, and
        // trailing text after the seconds is ignored. "date" takes priority over "created_at"; a
        // malformed or absent value leaves date null.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY);
            if (contentJSON.has("date"))
                date = format.parse(contentJSON.optString("date"));
            else if (contentJSON.has("created_at"))
                date = format.parse(contentJSON.optString("created_at"));
        } catch (ParseException e) {
            // Ignore parsing error
        }

        JSONObject locationJSON = contentJSON.optJSONObject("location");
        if (locationJSON != null)
            location = new Location(locationJSON);

        // attachments is never null and stays empty when the key is missing; an array element that
        // is not an object makes getJSONObject throw JSONException out of the constructor.
        attachments = new ArrayList<>();
        JSONArray attachmentsArray = contentJSON.optJSONArray("attachments");
        if (attachmentsArray != null)
            for (int i = 0; i < attachmentsArray.length(); i++)
                attachments.add(new Attachment(attachmentsArray.getJSONObject(i)));

    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getViews() {
        return views;
    }

    public Date getDate() {
        return date;
    }

    public Location getLocation() {
        return location;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public String getStatus() {
        return status;
    }

    /**
     * date is read with readSerializable, which also restores the null left by a failed parse;
     * location can likewise come back null.
     */
    public UserContent(Parcel in) {
        domain = in.readString();
        id = in.readString();
        title = in.readString();
        description = in.readString();
        content = in.readString();
        image = in.readString();
        date = (Date) in.readSerializable();
        category = in.readString();
        model = in.readString();
        status = in.readString();
        link = in.readString();
        location = in.readParcelable(Location.class.getClassLoader());
        views = in.readInt();
        // Pairs with writeTypedList and rebuilds each Attachment through its CREATOR.
        attachments = in.createTypedArrayList(Attachment.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(domain);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(content);
        dest.writeString(image);
        dest.writeSerializable(date);
        dest.writeString(category);
        dest.writeString(model);
        dest.writeString(status);
        dest.writeString(link);
        dest.writeParcelable(location, flags);
        dest.writeInt(views);
        dest.writeTypedList(attachments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserContent> CREATOR = new Creator<UserContent>() {
        @Override
        public UserContent createFromParcel(Parcel in) {
            return new UserContent(in);
        }

        @Override
        public UserContent[] newArray(int size) {
            return new UserContent[size];
        }
    };
}
