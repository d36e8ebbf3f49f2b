/*
 * Records a like on a content item. It is either created locally for a ContentId (type "item",
 * enabled, dated now) or parsed from a server response. The JSON form stores a status code, which
 * canLike checks, and a date in seconds converted to milliseconds. Like(JSONObject) first runs the
 * two-argument constructor with a null id, then sets the id from object_id and object_domain.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Like implements Parcelable {

	public final String contentType;
	public ContentId contentId;
	public String name, title, description, image, link;
	public boolean enabled;
	public String code;
	public Date date;

	/**
	 * name, title, description, image, link and code stay null on this path.
	 */
	public Like(ContentId contentId){
		this.contentType = "item";
		this.contentId = contentId;
		this.enabled = true;
		this.date = new Date();
	}

	public Like(ContentId contentId, JSONObject jsonObject) throws JSONException{
		this.contentId = contentId;
		this.contentType = jsonObject.getString("object_type");
		this.name = jsonObject.optString("name");
		this.title = jsonObject.optString("title");
		this.description = jsonObject.optString("description");
		// code defaults to "OK", so only an explicit "OBJECT_NOT_LIKABLE" makes canLike return
		// false.
		this.code = jsonObject.optString("code", "OK");
		this.image = jsonObject.optString("image");
		this.link = jsonObject.optString("link");
		this.enabled = jsonObject.optBoolean("enabled", true);
		// A missing or zero date leaves date null; otherwise seconds become milliseconds, so 60
		// gives 60000.
		if(jsonObject.optLong("date", 0) != 0) this.date = new Date(jsonObject.getLong("date") * 1000);
	}

	public Like(Parcel in) {
		contentType = in.readString();
		contentId = in.readParcelable(ContentId.class.getClassLoader());
		name = in.readString();
		title = in.readString();
		description = in.readString();
		image = in.readString();
		link = in.readString();
		enabled = in.readByte() != 0;
		code = in.readString();

		// The presence byte written by writeToParcel decides whether a millisecond value follows.
		if (in.readByte() != 0)
			date = new Date(in.readLong());
	}

	public Like(JSONObject jsonObject) throws JSONException {
		// The chained constructor needs only object_type. object_id and object_domain are required
		// here and throw JSONException when absent.
		this(null, jsonObject);
		ContentId id = new ContentId(jsonObject.getString("object_id"), jsonObject.getString("object_domain"));
		this.contentId = id;
	}

	public ContentId getId() {
		return contentId;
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

	public String getDescription() {
		return description;
	}

	public String getImage() {
		return image;
	}

	public boolean canLike(){
		return !this.code.equals("OBJECT_NOT_LIKABLE");
	}

	public Date getDate() {
		return date;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(contentType);
		dest.writeParcelable(contentId, flags);
		dest.writeString(name);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(image);
		dest.writeString(link);
		dest.writeByte((byte) (enabled ? 1 : 0));
		dest.writeString(code);
		dest.writeByte((byte) (date != null ? 1 : 0));
		if (date != null) {
			dest.writeLong(date.getTime());
		}
	}

	public static final Creator<Like> CREATOR = new Creator<Like>() {
		@Override
		public Like createFromParcel(Parcel in) {
			return new Like(in);
		}

		@Override
		public Like[] newArray(int size) {
			return new Like[size];
		}
	};
}
