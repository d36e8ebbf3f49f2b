/*
 * Holds one news entry shown in a home block, built from a JSON object, from a channel plus
 * content details, or from a Parcel. The JSON path falls back to empty strings, zero counts and
 * the epoch date when keys are missing. writeToParcel and the Parcel constructor share one field
 * order, so they must change together. getItemModel turns the free-text model string into an
 * ItemModel, with ARTICLE for anything unrecognised.
 */
package it.qualebex.qualebex.core.models.homeitems;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.models.ApiURL;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.core.models.content.details.Tag;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockItemNews extends BlockItem implements Parcelable{

	public final String id;
	public final String baseUrl;
	public final String title;
	public final String description;
	public final String category;
	public final String articleUri;
	public final ContentImage image;
	public final Date date;
	public final String model;
	/**
	 * Optional extra payload from the "data" key; null when absent, and parcelled as a presence
	 * flag followed by its string form.
	 */
	public JSONObject data;
	public final int commentsCount;
	public boolean isPremium = false;
	public ContentVideo video;
	public EventInfo eventInfo;
	public ApiURL apiUrl;

	// Kinds of item, mapped from the model string
	public enum ItemModel {
		ARTICLE,
		VIDEO,
		EVENT,
		COMMUNITY_EVENT,
		FILM,
		BLOG,
		REPORTS,
		COMMUNITY_REPORTS,
		COMMUNITY_PRODUCT,
		COMMUNITY_DISCUSSION
	}

	public BlockItemNews(@NonNull String baseUrl, @NonNull JSONObject json)
			throws JSONException {

		this.baseUrl 	= baseUrl;

		JSONObject rawApiUrl 	= json.optJSONObject("api");
		if (rawApiUrl != null) apiUrl = new ApiURL(rawApiUrl);

		id 				= json.optString("id", "");
		title 			= json.optString("title", "");
		description 	= json.optString("description", "");
		category 		= json.optString("category", "");
		model 			= json.optString("model", "");
		// The JSON date is in seconds and Date wants milliseconds, so 1500000000 becomes
		// 1500000000000 ms; a missing key gives 0, the epoch.
		date 			= new Date(json.optLong("date", 0) * 1000);
		data 			= json.optJSONObject("data");
		commentsCount 	= json.optInt("comments", 0);
		image 			= new ContentImage(json.optString("image", ""));
		isPremium 		= json.optBoolean("premium", false);

		String videoUrl = json.optString("video", "");
		// optString returns the text "null" when the key holds JSON null, so that text is excluded
		// along with the empty default and no video is created.
		if (!videoUrl.isEmpty() && !"null".equals(videoUrl)) {
			video = new ContentVideo(videoUrl);
		}
		
		// With no explicit fallback, optString gives an empty string when "uri" is missing.
		articleUri 		= json.optString("uri");
	}
	
	public BlockItemNews(Channel channel, ContentDetails content) {
		
		baseUrl 	= content.getBaseUrl();
		id 			= content.getId();
		title 		= content.getTitle();
		description = content.getDescription();
		
		// The first category is cast to Tag and its title is used as the label; with no categories
		// the channel name is used instead.
		category = content.getCategories().size() != 0 ? ((Tag) content.getCategories().get(0)).getTitle() : channel.getName();
		isPremium 	= content.isPremium();
		model 		= content.getModel().name();
		eventInfo 	= content.getEventInfo();
		date 		= content.getCreated();
		commentsCount = content.getCommentsCount();
		image 		= content.getImage();
		
		if (content.isVideo()) {
			video = content.getVideo();
		}
		articleUri = content.getWebPageUrl();
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; eventInfo and isPremium are not
	 * in the parcel, so after a round trip they hold null and false.
	 */
	public BlockItemNews(Parcel in) {

		baseUrl = in.readString();
		apiUrl 	= in.readParcelable(ApiURL.class.getClassLoader());
		id 		= in.readString();
		title 	= in.readString();
		description = in.readString();
		image 	= in.readParcelable(ContentImage.class.getClassLoader());
		category = in.readString();
		model 	= in.readString();
		date 	= new Date(in.readLong());
		video 	= in.readParcelable(ContentVideo.class.getClassLoader());
		articleUri = in.readString();
		commentsCount = in.readInt();

		// Read data json from string
		if (in.readInt() != 0) try { data = new JSONObject(in.readString());} catch (JSONException ignored) {}
	}

	public static final Creator<BlockItemNews> CREATOR = new Creator<BlockItemNews>() {
		@Override
		public BlockItemNews createFromParcel(Parcel in) {
			return new BlockItemNews(in);
		}

		@Override
		public BlockItemNews[] newArray(int size) {
			return new BlockItemNews[size];
		}
	};

	public@NonNull String getId() 		{	return id;			}
	
	public@NonNull String getBaseUrl() 	{	return baseUrl;		}
	
	public@NonNull String getTitle() 	{	return title;		}
	
	public@NonNull String getDescription() {return description; }
	
	public@NonNull String getCategory() 	{	return category;	}
	
	public@NonNull ContentImage getImage() {return image;		}
	
	public@NonNull Date getDate() 		{	return date;		}
	
	public@Nullable ContentVideo getVideo() { return video; 	}

	public@Nullable String getArticleUri() { return articleUri; }

	public@Nullable ApiURL getApiUrl() 		{	return apiUrl;	}

	public int getCommentsCount() 	{	return commentsCount;	}
	
	public@Nullable JSONObject getData() { return data; }

	public@Nullable EventInfo getEventInfo() { return eventInfo; }

	public@Nullable String getModel() 	{	return model;	}
	
	public boolean isPremium() 			{	return isPremium;	}
	
	/**
	 * Decided only by a substring test of baseUrl against a fixed portal URL, so any base URL
	 * containing that text counts.
	 */
	public boolean isToday() 			{	return baseUrl.contains("https://www.portal.example");	}

	// Maps model to ItemModel
	public ItemModel getItemModel() {

		// Matching is exact and case-sensitive, with singular and plural spellings sharing a case;
		// for example "Segnalazione Community" gives COMMUNITY_REPORTS while "Segnalazione" gives
		// REPORTS. Any unlisted text, including an empty string, gives ARTICLE, and a null model
		// makes the switch throw NullPointerException.
		switch (model) {

			case "Eventi Community":
			case "Evento Community": 			return ItemModel.COMMUNITY_EVENT;

			case "Segnalazioni Community":
			case "Segnalazione Community":		return ItemModel.COMMUNITY_REPORTS;

			case "Segnalazione": 				return ItemModel.REPORTS;
			case "Blog":							return ItemModel.BLOG;
			case "Film": 							return ItemModel.FILM;
			case "Video": 							return ItemModel.VIDEO;
			case "Evento":							return ItemModel.EVENT;

			case "Annuncio Community":
			case "Annunci Community": 			return ItemModel.COMMUNITY_PRODUCT;

			case "Discussione Community":
			case "Discussioni Community":		return ItemModel.COMMUNITY_DISCUSSION;

			default:							return ItemModel.ARTICLE;
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Write order MUST match the read order of the Parcel constructor (!)
		dest.writeString(baseUrl);
		dest.writeParcelable(apiUrl, flags);
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeParcelable(image, flags);
		dest.writeString(category);
		dest.writeString(model);
		// The date travels as its millisecond value, so date must not be null here or getTime
		// throws.
		dest.writeLong(date.getTime());
		dest.writeParcelable(video, flags);
		dest.writeString(articleUri);
		dest.writeInt(commentsCount);

		// Write data json string
		dest.writeInt(data != null ? 1 : 0);
		// Written only when the flag above is 1, which matches the conditional read in the Parcel
		// constructor.
		if (data != null) 		dest.writeString(data.toString());
	}
	
	@Override public int describeContents() {	return 0;	}
}
