/*
 * Turns one feed entry from JSON into a Parcelable model. Nested "source", "user", "data",
 * "destination" and "object" blocks fill optional fields, and "object" recurses into another
 * FeedModel. Four enum fields start at defaults and are only derived from the raw strings model,
 * action, object_type and api when getFeedModel, getFeedAction, getFeedType and getFeedApi are
 * called. Each getter stores its result back in its field. writeToParcel writes those fields by
 * name, so the parcelled enums reflect whichever getters ran before writing. The Parcel
 * constructor and writeToParcel must keep one shared field order.
 */
package it.qualebex.qualebex.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.content.details.Attributes;
import it.qualebex.qualebex.core.models.usercontent.Attachment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Modello FeedModel.
 */
public class FeedModel implements Parcelable {
    public enum FeedModelType {
        EMPTY, ITEM, DISCUSSION, EVENT, CONTENT, PRODUCT
    }

    public enum FeedAction {
        EMPTY, ITEM, COMMENT, COMMENT_SUBSCRIBE, SUBSCRIBE, UB_USER, PUBLISH
    }

    public enum FeedType {
        EMPTY, ITEM, POLL, CATEGORY, GALLERY, MEDIA, UB_USER, COMMENT, COMMENT_POLL, USER, TAG, COMMENT_TYPE, COMMENT_GALLERY, COMMENT_MEDIA, COMMENT_UB_USER, AREA, ZONE, LOCATION, CHANNEL
    }

    /**
     * These defaults hold until the matching getter recomputes them. feedApi reuses FeedType but
     * is derived from "api", not from "object_type".
     */
    private FeedModelType feedModelType = FeedModelType.DISCUSSION;
    private FeedAction feedAction = FeedAction.EMPTY;
    private FeedType feedType = FeedType.EMPTY;
    private FeedType feedApi = FeedType.EMPTY;
    private final String id;
    private String dataId;
    private String model;
    private final String action;
    private final String type;
    private String typeName;
    private final String api;
    private final String domain;
    private final String author;
    private CommentAuthor commentAuthor;
    private final String name;
    private final String title;
    private final String description;
    private final String content;
    private final String group;
    private final String label;
    private final String image;
    private String video;
    private User user;
    private User sourceUser;
    private String sourceUserId;
    private String sourceUserName;
    private final String link;
    private final String uri;
    private final ContentId contentId;
    private final Date date;
    private Date created;
    private final Date notified;
    private boolean read;
    private Reaction reaction;
    private FeedEventInfo eventInfo;
    private int commentsCount;
    private int mediaCount;
    private List<Attachment> attachments;
    private FeedModel object;
    private Attributes attributes;
    private boolean isSubscribe;
    private boolean notSubscribable;
    private final boolean isReadOnly;
    private boolean hasPicture;
    private String avatar;
    private String sourceImage;
    /**
     * destinationCommentId, destinationDescription, sourceUserId, sourceUserName and sourceImage
     * are set only from JSON. An instance rebuilt from a Parcel leaves them null.
     */
    private String destinationCommentId, destinationDescription;

    public FeedModel(JSONObject jObj) throws JSONException {

        this.id = jObj.optString("id");
        this.action = jObj.optString("action");
        this.type = jObj.optString("object_type");
        this.api = jObj.optString("api");

        this.domain = jObj.optString("domain");
        this.author = jObj.optString("author");
        this.name = jObj.optString("name");
        this.title = jObj.optString("title");
        this.description = jObj.optString("description");
        this.content = jObj.optString("content");
        this.group = jObj.optString("group");
        this.label = jObj.optString("label");
        this.image = jObj.optString("image");
        this.video = jObj.optString("video");
        this.link = jObj.optString("link");
        this.uri = jObj.optString("uri");

        // "date" and "notified_at" are read as seconds and scaled to milliseconds, so 1000 becomes
        // a Date at 1,000,000 ms. A missing key gives 0, the epoch, so these Dates are never null.
        this.date = new Date(jObj.optLong("date") * 1000);
        this.notified = new Date(jObj.optLong("notified_at") * 1000);
        // Any non-zero read_at marks the entry read. A missing or zero value means unread.
        this.read = jObj.optInt("read_at", 0) != 0;
        this.isSubscribe = jObj.optBoolean("subscribed");
        this.notSubscribable = jObj.optBoolean("not_subscribable");
        this.isReadOnly = jObj.optBoolean("read_only");
        this.commentsCount = jObj.optInt("comments", 0);

        // created is parsed separately from date, as text in this year-month-day-T-time pattern. A
        // "date" value not in this form throws ParseException, which is swallowed.
        DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY);
        try {
            if (jObj.has("date")) {
                this.created = dateFormatter.parse(jObj.optString("date"));
            }
        } catch (ParseException e) {
            // do nothing
        }
        // A separate try lets "created_at" still be tried after "date" failed. created stays null
        // only if neither parses.
        try {
            if (this.created == null && jObj.has("created_at")) {
                this.created = dateFormatter.parse(jObj.optString("created_at"));
            }
        } catch (ParseException e) {
            // do nothing
        }

        String objectId = jObj.optString("object_id");
        String objectDomain = jObj.optString("object_domain");

        // An absent object_id or object_domain is passed to ContentId as an empty string.
        this.contentId = new ContentId(objectId, objectDomain);

        JSONObject typeObj = jObj.optJSONObject("type");
        if (typeObj != null) {
            this.typeName = typeObj.optString("name", "");
        }

        // The source block supplies a display name, image and id. A User is built only when
        // source.data.user is an object.
        JSONObject sourceObj = jObj.optJSONObject("source");
        if (sourceObj != null) {
            this.sourceUserName = sourceObj.optString("title");
            this.sourceImage = sourceObj.optString("image");
            this.sourceUserId = sourceObj.optString("object_id");

            JSONObject sourceData = sourceObj.optJSONObject("data");
            if (sourceData != null) {
                JSONObject usource = sourceData.optJSONObject("user");
                if (usource != null) {
                    this.sourceUser = new User(usource);
                }
            }
        }

        JSONObject userObj = jObj.optJSONObject("user");
        if (userObj != null) {
            this.user = new User(userObj);
        }

        JSONObject destinationObj = jObj.optJSONObject("destination");
        if (destinationObj != null) {
            this.destinationCommentId = destinationObj.optString("object_id");
            this.destinationDescription = destinationObj.optString("description");
        }

        // model comes from data.model when a "data" object exists. Otherwise it comes from the
        // top-level model.name, handled in the else branch.
        JSONObject dataObj = jObj.optJSONObject("data");
        if (dataObj != null) {
            this.model = dataObj.optString("model");
            this.dataId = dataObj.optString("id");

            JSONObject dataAvatar = dataObj.optJSONObject("avatar");
            if (dataAvatar != null) {
                this.hasPicture = dataAvatar.optBoolean("", false);
                this.avatar = dataAvatar.optString("avatar");
            }

            JSONObject attributes1 = dataObj.optJSONObject("attributes");
            if (attributes1 != null) {
                // Here "attributes" is an object inside data and feeds eventInfo. The top-level
                // "attributes" array handled below is a different input.
                this.eventInfo = new FeedEventInfo(attributes1);
            }

            // mediaCount counts only attachments whose mime_type starts with "image". For example,
            // image/jpeg, image/png and video/mp4 give 3 attachments and mediaCount 2. A
            // non-object element throws JSONException out of the constructor.
            JSONArray attachments1 = dataObj.optJSONArray("attachments");
            if (attachments1 != null) {
                this.mediaCount = 0;
                this.attachments = new ArrayList<>();
                for (int i = 0; i < attachments1.length(); i++) {
                    this.attachments.add(new Attachment(attachments1.getJSONObject(i)));
                    if (attachments1.getJSONObject(i).optString("mime_type").startsWith("image"))
                        this.mediaCount++;
                }
            }

            // data.comments replaces the top-level "comments" count only when the key is present.
            if (dataObj.has("comments")) {
                this.commentsCount = dataObj.optInt("comments", 0);
            }
        } else {
            JSONObject model1 = jObj.optJSONObject("model");
            if (model1 != null) {
                this.model = model1.optString("name");
            }
        }

        JSONArray attributes1 = jObj.optJSONArray("attributes");
        if (attributes1 != null) {
            this.attributes = new Attributes(attributes1);
        }

        // The nested object is parsed recursively as a full FeedModel. video is then overwritten
        // from the object, becoming an empty string if the object has no "video".
        JSONObject object1 = jObj.optJSONObject("object");
        if (object1 != null) {
            this.object = new FeedModel(object1);
            this.video = object1.optString("video");

            JSONObject objAuthor = object1.optJSONObject("author");
            if (objAuthor != null) {
                this.commentAuthor = new CommentAuthor(objAuthor);
            }
        }
    }

    /**
     * Maps six FeedType values to their string keys. Every other value, including EMPTY, yields an
     * empty string.
     */
    public static String getFeedType(FeedType type) {
        switch (type) {
            case ZONE:
                return "attribute-zone";
            case AREA:
                return "attribute-area";
            case LOCATION:
                return "attribute-location";
            case CHANNEL:
                return "channel";
            case TAG:
                return "tag";
            case USER:
                return "user";
            default:
                return "";
        }
    }

    /**
     * Reads fields in exactly writeToParcel's order. created uses the Long.MIN_VALUE marker for
     * null, while date and notified are always present.
     */
    public FeedModel(Parcel in) {
        this.id = in.readString();
        this.dataId = in.readString();
        this.model = in.readString();
        this.action = in.readString();
        this.type = in.readString();
        this.typeName = in.readString();
        this.api = in.readString();
        this.domain = in.readString();
        this.author = in.readString();
        this.commentAuthor = in.readParcelable(CommentAuthor.class.getClassLoader());
        this.name = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.description = in.readString();
        this.group = in.readString();
        this.label = in.readString();
        this.image = in.readString();
        this.video = in.readString();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.sourceUser = in.readParcelable(User.class.getClassLoader());
        this.link = in.readString();
        this.uri = in.readString();
        this.contentId = in.readParcelable(ContentId.class.getClassLoader());
        this.date = new Date(in.readLong());
        // Long.MIN_VALUE marks a missing creation date
        long createdTime = in.readLong();
        this.created = createdTime != Long.MIN_VALUE ? new Date(createdTime) : null;
        this.notified = new Date(in.readLong());
        this.read = in.readByte() != 0;
        this.reaction = in.readParcelable(Reaction.class.getClassLoader());
        this.eventInfo = in.readParcelable(FeedEventInfo.class.getClassLoader());
        this.attachments = in.createTypedArrayList(Attachment.CREATOR);
        this.attributes = in.readParcelable(Attributes.class.getClassLoader());
        this.commentsCount = in.readInt();
        this.mediaCount = in.readInt();
        // Enum names were written with name(), so valueOf gets a constant name back. Changing the
        // enum constants between write and read would make it throw.
        this.feedModelType = FeedModelType.valueOf(in.readString());
        this.feedAction = FeedAction.valueOf(in.readString());
        this.feedType = FeedType.valueOf(in.readString());
        this.feedApi = FeedType.valueOf(in.readString());
        this.object = in.readParcelable(FeedModel.class.getClassLoader());
        this.isSubscribe = in.readByte() != 0;
        this.notSubscribable = in.readByte() != 0;
        this.isReadOnly = in.readByte() != 0;
        this.hasPicture = in.readByte() != 0;
        this.avatar = in.readString();
    }

    public static final Creator<FeedModel> CREATOR = new Creator<FeedModel>() {
        @Override
        public FeedModel createFromParcel(Parcel in) {
            return new FeedModel(in);
        }

        @Override
        public FeedModel[] newArray(int size) {
            return new FeedModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAction() {
        return action;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public String getAuthor() {
        return author;
    }

    public String getAvatar() {
        return avatar;
    }

    public CommentAuthor getCommentAuthor() {
        return commentAuthor;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public String getContent() {
        return content;
    }

    public ContentId getContentId() {
        return contentId;
    }

    public Date getCreated() {
        return created;
    }

    public String getDataId() {
        return dataId;
    }

    public Date getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getDestinationCommentId() {
        return destinationCommentId;
    }

    public String getDestinationDescription() {
        return destinationDescription;
    }

    public String getDomain() {
        return domain;
    }

    public FeedEventInfo getEventInfo() {
        return eventInfo;
    }

    /**
     * Upper-cases action before lookup, so "comment_subscribe" becomes COMMENT_SUBSCRIBE. A null
     * or unknown action is caught and gives EMPTY. The result is stored in feedAction for
     * writeToParcel.
     */
    public FeedAction getFeedAction() {
        try {
            this.feedAction = FeedAction.valueOf(this.action.toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            this.feedAction = FeedAction.EMPTY;
        }
        return this.feedAction;
    }

    public FeedType getFeedApi() {
        try {
            this.feedApi = FeedType.valueOf(this.api.toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            this.feedApi = FeedType.EMPTY;
        }
        return this.feedApi;
    }

    /**
     * A null model returns EMPTY without touching feedModelType, so the stored value keeps its
     * previous state, DISCUSSION by default. Singular and plural Italian labels map to the same
     * type, and any other text gives EMPTY.
     */
    public FeedModelType getFeedModel() {
        if (this.model == null) return FeedModelType.EMPTY;
        switch (this.model) {
            case "Discussione Community":
            case "Discussioni Community":
                this.feedModelType = FeedModelType.DISCUSSION;
                break;
            case "Evento Community":
            case "Eventi Community":
                this.feedModelType = FeedModelType.EVENT;
                break;
            case "Annuncio Community":
            case "Annunci Community":
                this.feedModelType = FeedModelType.PRODUCT;
                break;
            case "Segnalazione Community":
            case "Segnalazioni Community":
                this.feedModelType = FeedModelType.CONTENT;
                break;
            default:
                this.feedModelType = FeedModelType.EMPTY;
        }

        return this.feedModelType;
    }

    /**
     * Works like getFeedAction but on object_type. For example, "comment_poll" gives COMMENT_POLL,
     * and a null or unknown value gives EMPTY.
     */
    public FeedType getFeedType() {
        try {
            this.feedType = FeedType.valueOf(this.type.toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            this.feedType = FeedType.EMPTY;
        }
        return this.feedType;
    }

    public String getGroup() {
        return group;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLabel() {
        return label;
    }

    public String getLink() {
        return link;
    }

    public int getMediaCount() {
        return this.mediaCount;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public FeedModel getObject() {
        return this.object;
    }

    public Reaction getReaction() {
        return this.reaction;
    }

    /**
     * Falls back to image when no source image was set, which includes every instance rebuilt from
     * a Parcel.
     */
    public String getSourceImage() {
        return sourceImage != null ? sourceImage : image;
    }

    public User getSourceUser() {
        return sourceUser;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public String getSourceUserName() {
        return sourceUserName;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUri() {
        return uri;
    }

    public User getUser() {
        return user;
    }

    public String getVideo() {
        return video;
    }

    public boolean isHasPicture() {
        return hasPicture;
    }

    public boolean isNotSubscribable() {
        return notSubscribable;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setIsNotSubscribable(boolean notSubscribable) {
        this.notSubscribable = notSubscribable;
    }

    public void setIsSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setReaction(Reaction reaction) {
        this.reaction = reaction;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Must mirror the Parcel constructor's read order. date and notified are dereferenced directly
     * because both constructors always set them. The four enum names are whatever the getters last
     * stored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(this.dataId);
        dest.writeString(this.model);
        dest.writeString(action);
        dest.writeString(type);
        dest.writeString(this.typeName);
        dest.writeString(api);
        dest.writeString(domain);
        dest.writeString(author);
        dest.writeParcelable(this.commentAuthor, flags);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(description);
        dest.writeString(group);
        dest.writeString(label);
        dest.writeString(image);
        dest.writeString(video);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(sourceUser, flags);
        dest.writeString(link);
        dest.writeString(uri);
        dest.writeParcelable(contentId, flags);
        dest.writeLong(date.getTime());
        dest.writeLong(created != null ? created.getTime() : Long.MIN_VALUE);
        dest.writeLong(notified.getTime());
        dest.writeByte((byte) (read ? 1 : 0));
        dest.writeParcelable(reaction, flags);
        dest.writeParcelable(eventInfo, flags);
        dest.writeTypedList(attachments);
        dest.writeParcelable(attributes, flags);
        dest.writeInt(commentsCount);
        dest.writeInt(mediaCount);
        dest.writeString(this.feedModelType.name());
        dest.writeString(this.feedAction.name());
        dest.writeString(this.feedType.name());
        dest.writeString(this.feedApi.name());
        dest.writeParcelable(this.object, flags);
        dest.writeByte((byte) (isSubscribe ? 1 : 0));
        dest.writeByte((byte) (notSubscribable ? 1 : 0));
        dest.writeByte((byte) (isReadOnly ? 1 : 0));
        dest.writeByte((byte) (hasPicture ? 1 : 0));
        dest.writeString(avatar);
    }
}
