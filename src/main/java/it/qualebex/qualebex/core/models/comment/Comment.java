/*
 * Models one comment: its author, its thread and parent links, a like count, and a nested list of
 * replies. It is built from server JSON, locally from a UserModel when composing (optionally as a
 * reply to a parent), or from a Parcel. addSubComment and addSubComments attach replies to form a
 * tree, and writeToParcel recurses through that tree.
 */
package it.qualebex.qualebex.core.models.comment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.dataModels.UserModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment implements Parcelable {
    public final String id;
    public final CommentAuthor author;
    public String content;
    public String contentTitle;
    public String contentId;
    public boolean liked;
    public String threadId;
    public String parentId;
    public boolean ignored;
    public Date created;
    /**
     * Starts empty so that replies can be added to JSON-built and locally built instances. The
     * Parcel constructor replaces it with the list it reads back.
     */
    public ArrayList<Comment> subComments = new ArrayList<>();
    public int likesCount = 0;
    public String domain;
    public String authorName;
    public String parentAuthorName;

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    /**
     * The field order here must mirror writeToParcel exactly, so a new field must sit at the same
     * position in both. Nested replies are rebuilt recursively through CREATOR.
     */
    public Comment(Parcel in){
        this.id = in.readString();
        this.content = in.readString();
        this.threadId = in.readString();
        this.parentId = in.readString();
        this.author = in.readParcelable(CommentAuthor.class.getClassLoader());
        this.subComments = in.createTypedArrayList(Comment.CREATOR);
        this.contentTitle = in.readString();
        this.contentId = in.readString();
        this.domain = in.readString();
        this.parentAuthorName = in.readString();
        this.ignored = in.readByte() != 0;
        this.created = (Date) in.readSerializable();
        this.likesCount = in.readInt();
        this.liked = in.readByte() != 0;
        this.authorName = in.readString();
    }

    /**
     * For a reply, the thread id comes from the parent and overrides the threadId argument, and
     * the parent id and author name come from the parent too. domain and authorName stay null, and
     * likesCount stays 0.
     */
    public Comment(UserModel author, String content, String threadId, String contentId, @Nullable Comment parent){
        this.id = threadId;
        this.content = content;
        this.threadId = threadId;
        if (parent != null) {
            this.threadId = parent.getThreadId();
            this.parentId = parent.getId();
            this.parentAuthorName = parent.getAuthorName();
        }
        this.contentId = contentId;
        this.contentTitle = "";
        this.created = new Date();
        this.author = new CommentAuthor(author);
    }

    /**
     * Throws JSONException when id, content, domain, thread or thread.id is missing. The author,
     * ignored, object, parent and reactions keys are optional.
     */
    public Comment(JSONObject object) throws JSONException {
        this.id = object.getString("id");
        this.content = object.getString("content");
        this.domain = object.getString("domain");
        this.authorName = object.optString("author");
        this.ignored = object.optBoolean("ignored", false);

        JSONObject thread = object.getJSONObject("thread");
        this.threadId = thread.getString("id");

        // When "object" is present it must carry both title and id, or getString throws.
        JSONObject comObj = object.optJSONObject("object");
        if (comObj != null) {
            this.contentTitle = comObj.getString("title");
            this.contentId = comObj.getString("id");
        }

        JSONObject parentJSON = object.optJSONObject("parent");
        if (parentJSON != null && parentJSON.has("id")) {
            this.parentId = parentJSON.getString("id");
        }

        // A missing reactions key gives 0.
        this.likesCount = object.optInt("reactions");

        // The pattern has no zone, so parsing uses the default time zone, and text after the
        // seconds is not required to match. Text that fails to parse sets created to the current
        // time instead of throwing.
        try {
            this.created = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY)
                    .parse(object.getString("created_at"));
        } catch (ParseException e) {
            this.created = new Date();
        }
        // The author is built from the whole comment object. That takes CommentAuthor's "user"
        // branch when the key is present.
        this.author = new CommentAuthor(object);
    }

    /**
     * Sets the reply's parentAuthorName before adding it, whereas addSubComments adds replies
     * unchanged.
     */
    public void addSubComment(Comment subComment, String authorName) {
        subComment.setParentAuthorName(authorName);
        this.subComments.add(subComment);
    }

    public void addSubComments(List<Comment> subComments) {
        this.subComments.addAll(subComments);
    }

    public String getId() {
        return this.id;
    }

    public CommentAuthor getAuthor() {
        return this.author;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentTitle() {
        return this.contentTitle;
    }

    public String getContentId() {
        return this.contentId;
    }

    public boolean getLiked() {
        return this.liked;
    }

    /**
     * deltaLike is added, not assigned: with likesCount 4, setLiked(true, 1) gives 5 and
     * setLiked(false, -1) returns it to 4. The one-argument overload only changes the flag.
     */
    public void setLiked(boolean liked, int deltaLike) {
        this.liked = liked;
        this.likesCount = this.likesCount + deltaLike;
    }

    public void setLiked(boolean liked) {
        setLiked(liked, 0);
    }

    public String getThreadId() {
        return this.threadId;
    }

    public String getParentId() {
        return this.parentId;
    }

    public Date getCreated() {
        return this.created;
    }

    /**
     * Returns the live list, so changes affect this comment and what is later parceled.
     */
    public List<Comment> getSubComments() {
        return this.subComments;
    }

    public int getLikesCount() {
        return this.likesCount;
    }

    public String getAuthorName() {
        return this.authorName;
    }

    public String getDomain() {
        return this.domain;
    }

    public boolean isIgnored() {
        return this.ignored;
    }

    public void setIgnored(boolean isIgnored) {
        this.ignored = isIgnored;
    }

    public String getParentAuthorName() {
        return this.parentAuthorName;
    }

    public void setParentAuthorName(String parentName) {
        this.parentAuthorName = parentName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeString(this.threadId);
        dest.writeString(this.parentId);
        dest.writeParcelable(this.author, flags);
        dest.writeTypedList(this.subComments);
        dest.writeString(this.contentTitle);
        dest.writeString(this.contentId);
        dest.writeString(this.domain);
        dest.writeString(this.parentAuthorName);
        dest.writeByte((byte) (this.ignored ? 1 : 0));
        dest.writeSerializable(this.created);
        dest.writeInt(this.likesCount);
        dest.writeByte((byte) (this.liked ? 1 : 0));
        dest.writeString(this.authorName);
    }
}
