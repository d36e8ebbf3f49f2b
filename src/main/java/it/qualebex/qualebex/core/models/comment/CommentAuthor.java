/*
 * Holds author or profile data for a comment. It is built from a UserModel for a locally composed
 * comment, from JSON in one of two shapes chosen by which key is present, or from a Parcel. The
 * Parcel path carries title, name, id, uri, the picture flag, the picture URL and the biography,
 * in an order shared by the Parcel constructor and writeToParcel.
 */
package it.qualebex.qualebex.core.models.comment;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.dataModels.UserModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAuthor implements Parcelable {
    public static final String KEY_ID = "comment-author-id";
    public static final String EDIT_KEY = "edit-comment";

    public String title;
    public String name;
    public String id;
    public String uri;
    public boolean hasPicture;
    public String pictureUrl;
    public Date createdAt;
    public String biography;
    public String city;
    public String zone;
    public String year;
    public String score;
    public String rank;

    public static final Creator<CommentAuthor> CREATOR = new Creator<CommentAuthor>() {
        @Override
        public CommentAuthor createFromParcel(Parcel in) {
            return new CommentAuthor(in);
        }

        @Override
        public CommentAuthor[] newArray(int size) {
            return new CommentAuthor[size];
        }
    };

    /**
     * Reads the seven values that writeToParcel writes, in the same order. createdAt, city, zone,
     * year, score and rank are left null here.
     */
    public CommentAuthor(Parcel in){
        this.title = in.readString();
        this.name = in.readString();
        this.id = in.readString();
        this.uri = in.readString();
        this.hasPicture = in.readByte() != 0;
        this.pictureUrl = in.readString();
        this.biography = in.readString();
    }

    /**
     * uri is set to an empty string. title and the location, score and rank fields stay null.
     */
    public CommentAuthor(UserModel userModel){
        this.name = userModel.getDisplayName();
        this.id = userModel.getId();
        this.uri = "";
        this.hasPicture = userModel.isHasImage();
        this.pictureUrl = userModel.getImage();
        this.biography = userModel.getBiography();
    }

    /**
     * A "user" key marks a comment payload, with the author name at the top and user data nested
     * inside. Otherwise a "title" key marks a profile payload. An object with neither key leaves
     * every field null and hasPicture false.
     */
    public CommentAuthor(JSONObject object) throws JSONException {
        if (object.has("user")) {
            // In this branch, author, user.id and user.uri are required, and each throws
            // JSONException when missing.
            this.name = object.getString("author");
            JSONObject authorObj = object.optJSONObject("user");
            if (authorObj != null) {
                this.id = authorObj.getString("id");
                this.uri = authorObj.getString("uri");
                this.zone = authorObj.optString("zone");
                this.year = authorObj.optString("year");
                // The avatar sits one level deeper, under user.user.avatar. Once that object
                // exists, its "avatar" key is required and holds the picture URL.
                JSONObject userObj = authorObj.optJSONObject("user");
                if (userObj != null) {
                    JSONObject avatar = userObj.optJSONObject("avatar");
                    if (avatar != null) {
                        this.hasPicture = avatar.optBoolean("", false);
                        this.pictureUrl = avatar.getString("avatar");
                    }
                } else {
                    this.hasPicture = false;
                }
            }
        } else if (object.has("title")) {
            // optString fills missing keys with an empty string, so the profile fields in this
            // branch are empty rather than null.
            this.id = object.optString("id");
            this.uri = object.optString("uri");
            this.title = object.optString("title");
            this.name = object.optString("name");
            this.pictureUrl = object.optString("image");
            this.biography  = object.optString("biography");
            this.city = object.optString("city");
            this.zone = object.optString("zone");
            this.year = object.optString("year");
            this.score = object.optString("score");
            this.rank = object.optString("rank");

            // If an avatar object is present, its URL overrides the pictureUrl taken from "image"
            // above.
            JSONObject avatar = object.optJSONObject("avatar");
            if (avatar != null) {
                this.hasPicture = avatar.optBoolean("", false);
                this.pictureUrl = avatar.getString("avatar");
            } else {
                this.hasPicture = false;
            }

            // A missing created_at becomes an empty string, which fails to parse and is caught,
            // leaving createdAt null.
            try {
                this.createdAt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY)
                        .parse(object.optString("created_at"));
            } catch (ParseException e) {
                // an unparsable date leaves createdAt unset
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public boolean isHasPicture() {
        return hasPicture;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public Date getCreated_at() {
        return createdAt;
    }

    public String getBiography(){
        return biography;
    }

    public String getCity() {
        return city;
    }

    public String getZone() {
        return zone;
    }

    public String getYear() {
        return year;
    }

    public String getScore() {
        return score;
    }

    public String getRank() {
        return rank;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.uri);
        dest.writeByte((byte) (this.hasPicture ? 1 : 0));
        dest.writeString(this.pictureUrl);
        dest.writeString(this.biography);
    }
}
