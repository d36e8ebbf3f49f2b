/*
 * Holds the read, write and answer permissions for the comments of one content item, along with a
 * base URL and content id. The JSON constructor derives the permissions once from the server's
 * "code" and "response" values. A Parcel then carries all five fields in a fixed order.
 */
package it.qualebex.qualebex.core.models.comment;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsOptions implements Parcelable {
    public final String baseUrl;
    public final String contentId;
    public boolean canRead;
    public boolean canWrite;
    public boolean canAnswer;

    public static final Creator<CommentsOptions> CREATOR = new Creator<CommentsOptions>() {
        @Override
        public CommentsOptions createFromParcel(Parcel in) {
            return new CommentsOptions(in);
        }

        @Override
        public CommentsOptions[] newArray(int size) {
            return new CommentsOptions[size];
        }
    };

    /**
     * The order must match writeToParcel: two strings, then the read, write and answer bytes.
     */
    public CommentsOptions(Parcel in) {
        this.baseUrl = in.readString();
        this.contentId = in.readString();
        this.canRead = in.readByte() != 0;
        this.canWrite = in.readByte() != 0;
        this.canAnswer = in.readByte() != 0;
    }

    /**
     * Throws JSONException when "code" is missing.
     */
    public CommentsOptions(String baseUrl, String contentId, JSONObject object) throws JSONException {
        this.baseUrl = baseUrl;
        this.contentId = contentId;

        // COMMENTS_CLOSED allows reading only, and COMMENTS_DISABLED leaves all three flags false.
        // Any other code allows reading and writing. For example,
        // {"code":"OK","response":{"threaded":true}} sets all three flags true, and without
        // "response" canAnswer stays false.
        switch (object.getString("code")) {
            case "COMMENTS_CLOSED":
                this.canRead = true;
                break;
            case "COMMENTS_DISABLED":
                break;
            default:
                this.canRead = true;
                this.canWrite = true;

                JSONObject ansObj = object.optJSONObject("response");
                if (ansObj != null) {
                    // Answering depends only on response.threaded and is never enabled for closed
                    // or disabled comments.
                    this.canAnswer = ansObj.optBoolean("threaded", false);
                }
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public boolean canRead() {
        return canRead;
    }

    public boolean canWrite() {
        return canWrite;
    }

    public boolean canAnswer() {
        return canAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.baseUrl);
        dest.writeString(this.contentId);
        dest.writeByte((byte) (this.canRead ? 1 : 0));
        dest.writeByte((byte) (this.canWrite ? 1 : 0));
        dest.writeByte((byte) (this.canAnswer ? 1 : 0));
    }
}
