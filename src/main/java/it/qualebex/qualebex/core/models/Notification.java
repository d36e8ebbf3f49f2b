/*
 * Parses one notification from JSON into display fields, a ContentId for the target object, and an
 * int type derived from the "action" string. Optional source and destination objects supply the
 * acting user's name, image and id, and the target comment's id and text. A nested avatar inside
 * the source replaces the notification image. The parcel omits the source and destination fields,
 * so they come back null after unparceling.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Notification implements Parcelable {

	public final String id, name, title, description, link, domain;
	public String image, sourceUserId, sourceUserName, sourceImage, destinationCommentId, destinationDescription;
	public boolean read, hasPicture;
	public final ContentId contentId;
	public final Date date, notifiedAt;
	public int type = 0;

	public Notification(JSONObject jsonObject) throws JSONException {
		this.id = jsonObject.optString("id");
		this.name = jsonObject.optString("name");
		this.title = jsonObject.optString("title");
		this.domain = jsonObject.optString("object_domain");
		this.description = jsonObject.optString("description");
		this.image = jsonObject.optString("image");
		this.link = jsonObject.optString("link");
		// Dates arrive in seconds. A missing value reads as 0, which gives a Date at the start of
		// the epoch, so date and notifiedAt are never null here.
		this.date = new Date(jsonObject.optLong("date")*1000);
		this.notifiedAt = new Date(jsonObject.optLong("notified_at")*1000);
		// Any non-zero read_at counts as read; an absent read_at counts as unread.
		this.read = jsonObject.optInt("read_at", 0) != 0;
		// object_id and object_domain are the only keys read with getString here; their absence
		// throws JSONException.
		this.contentId = new ContentId(jsonObject.getString("object_id"), jsonObject.getString("object_domain"));

		// A missing action counts as item_notification, and an unknown action leaves type at its
		// initial 0. The mapping is comment_reaction 1, comment_reply 2, user_subscribe 3,
		// item_reaction 4 and item_comment 5.
		String action = jsonObject.optString("action","item_notification");
		if(action.equals("item_notification"))type = 0;
		else if(action.equals("comment_reaction"))type = 1;
		else if(action.equals("comment_reply"))type = 2;
		else if(action.equals("user_subscribe"))type = 3;
		else if(action.equals("item_reaction"))type = 4;
		else if(action.equals("item_comment"))type = 5;

		JSONObject source = jsonObject.optJSONObject("source");
		JSONObject destination = jsonObject.optJSONObject("destination");
		if(source != null){
			sourceUserName = source.optString("title");
			sourceImage = source.optString("image");
			sourceUserId = source.optString("object_id");
		}
		if(destination != null){
			destinationCommentId = destination.optString("object_id");
			destinationDescription = destination.optString("description");
		}
		// When source.data.user.avatar exists, its "avatar" string overwrites image, and getString
		// throws if that key is absent.
		if(source != null){
			JSONObject sourceData = source.optJSONObject("data");
			if(sourceData != null){
				JSONObject sourceDataUser = sourceData.optJSONObject("user");
				if(sourceDataUser != null){
					JSONObject userProfilePicture = sourceDataUser.optJSONObject("avatar");
					if(userProfilePicture != null){
						hasPicture = userProfilePicture.optBoolean("", false);
						image = userProfilePicture.getString("avatar");
					}
				}
			}
		}else{
			hasPicture = false;
		}
	}

	/**
	 * Reads in the order writeToParcel writes. The source and destination fields are not in the
	 * parcel and stay null.
	 */
	public Notification(Parcel in) {
		id = in.readString();
		name = in.readString();
		title = in.readString();
		description = in.readString();
		image = in.readString();
		hasPicture = in.readByte() != 0;
		link = in.readString();
		contentId = in.readParcelable(ContentId.class.getClassLoader());
		date = new Date(in.readLong());
		notifiedAt = new Date(in.readLong());
		read = in.readByte() != 0;
		type = in.readInt();
		domain = in.readString();
	}

	public static final Creator<Notification> CREATOR = new Creator<Notification>() {
		@Override
		public Notification createFromParcel(Parcel in) {
			return new Notification(in);
		}

		@Override
		public Notification[] newArray(int size) {
			return new Notification[size];
		}
	};

	public ContentId getContentId() {
		return contentId;
	}

	public Date getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public boolean isRead() {
		return read;
	}

	public int getType() {
		return type;
	}

	public String getLink() {
		return link;
	}

	public String getDomain() {
		return domain;
	}

	public String getSourceUserName() {
		return sourceUserName;
	}

	public String getDestinationCommentId() {
		return destinationCommentId;
	}

	public String getSourceUserId() {
		return sourceUserId;
	}

	/**
	 * Falls back to the notification image when no source image was read, which is always the case
	 * after unparceling.
	 */
	public String getSourceImage() {
		return sourceImage != null ? sourceImage : this.image;
	}

	public String getDestinationDescription() {
		return destinationDescription;
	}

	public boolean isHasPicture() {
		return hasPicture;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(image);
		dest.writeByte((byte) (hasPicture ? 1 : 0));
		dest.writeString(link);
		dest.writeParcelable(contentId, flags);
		dest.writeLong(date.getTime());
		dest.writeLong(notifiedAt.getTime());
		dest.writeByte((byte) (read ? 1 : 0));
		dest.writeInt(type);
		dest.writeString(domain);
	}
}
