/*
 * Describes one uploaded file by MIME type and URI, read from the JSON keys "mime_type" and "uri"
 * or from a Parcel in the same order writeToParcel writes them.
 */
package it.qualebex.qualebex.core.models.usercontent;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Attachment implements Parcelable{

    public final String mimeType;
    public final String uri;

    public Attachment(JSONObject attachmentJSON) {
        mimeType = attachmentJSON.optString("mime_type");
        uri = attachmentJSON.optString("uri");
    }

    public String getUri() {
        return uri;
    }

    /**
     * Assumes mimeType is non-null; isSupported adds that check.
     */
    public boolean isImage() {
        return mimeType.startsWith("image");
    }

    public boolean isVideo() {
        return mimeType.startsWith("video");
    }

    /**
     * True for types such as "image/png" or "video/mp4"; false for "application/pdf", an empty
     * string or null.
     */
    public boolean isSupported() {
        return mimeType != null &&  (mimeType.startsWith("image") || mimeType.startsWith("video"));
    }

    public Attachment(Parcel in) {
        mimeType = in.readString();
        uri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mimeType);
        dest.writeString(uri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
