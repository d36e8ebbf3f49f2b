/*
 * Represents one disliked object read from JSON in one of two shapes. The first has a "data" child
 * carrying id, type, enabled flag, title, name and a date in seconds; the second is flat, with
 * object_id, object_type, title and image. In both shapes the ContentId pairs object_id with
 * object_domain. Two dislikes are equal when their id and ContentId both match. The parcel writes
 * a presence byte before the optional date.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Dislike implements Parcelable {

	public final String contentType;
	public final String domain;
	public final ContentId contentId;
	public final String id,name, type;
	public boolean enabled;
	public Date date;
	public String title;
	public String image;

	/**
	 * Both shapes need object_type, object_id and object_domain, since getString throws
	 * JSONException without them.
	 */
	public Dislike(JSONObject jsonObject) throws JSONException {
		this.contentType = jsonObject.getString("object_type");
		this.domain = jsonObject.optString("object_domain");
		this.contentId = new ContentId(jsonObject.getString("object_id"), jsonObject.getString("object_domain"));

		// In the data shape enabled defaults to true and an empty title becomes "No title", while
		// image stays null. The date is in seconds and multiplied by 1000, so 60 becomes 60000 ms.
		if(jsonObject.has("data")){
			JSONObject jsonObjectData = jsonObject.getJSONObject("data");
			this.id = jsonObjectData.getString("id");
			this.type = jsonObjectData.getString("type");
			this.enabled = jsonObjectData.optBoolean("enabled", true);
			this.title = jsonObjectData.optString("title", "");
			if(this.title.isEmpty())this.title = "No title";
			this.name = jsonObjectData.optString("name");
			if(jsonObjectData.has("date")) this.date = new Date(jsonObjectData.getLong("date")*1000);
		}else{
			// The flat shape sets no enabled flag, so enabled keeps Java's default false, and date
			// stays null.
			this.title = jsonObject.optString("title", "");
			this.image = jsonObject.optString("image","");
			this.id = jsonObject.getString("object_id");
			this.name = jsonObject.optString("object_name");
			this.type = jsonObject.getString("object_type");
		}
	}

	public Dislike(Parcel in) {
		contentType = in.readString();
		domain = in.readString();
		contentId = in.readParcelable(ContentId.class.getClassLoader());
		id = in.readString();
		type = in.readString();
		name = in.readString();
		title = in.readString();
		image = in.readString();
		enabled = in.readByte() != 0;

		// The byte written before the date says whether a timestamp follows, so a null date comes
		// back as null.
		if (in.readByte() != 0)
			date = new Date(in.readLong());
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getDomain() {
		return domain;
	}

	public String getName() {
		return name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getContentType() {
		return contentType;
	}

	public ContentId getContentId() {
		return contentId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(contentType);
		dest.writeString(domain);
		dest.writeParcelable(contentId, flags);
		dest.writeString(id);
		dest.writeString(type);
		dest.writeString(name);
		dest.writeString(title);
		dest.writeString(image);
		dest.writeByte((byte) (enabled ? 1 : 0));
		dest.writeByte((byte) (date != null ? 1 : 0));
		if (date != null) {
			dest.writeLong(date.getTime());
		}
	}

	public static final Creator<Dislike> CREATOR = new Creator<Dislike>() {
		@Override
		public Dislike createFromParcel(Parcel in) {
			return new Dislike(in);
		}

		@Override
		public Dislike[] newArray(int size) {
			return new Dislike[size];
		}
	};

	@Override
	public boolean equals(Object obj) {

		// Compares the object id and the ContentId, which itself checks id and domain.
		if(obj instanceof Dislike){
			Dislike like = (Dislike)obj;
			return like.getId().equals(this.id) && like.getContentId().equals(this.contentId);
		}

		return false;
	}
}
