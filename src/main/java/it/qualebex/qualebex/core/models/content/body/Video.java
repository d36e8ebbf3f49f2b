/*
 * Builds a video item either from a ready ContentVideo or from JSON. From JSON it picks the URL of
 * the format marked default, otherwise the first format.
 */
package it.qualebex.qualebex.core.models.content.body;

import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Video extends BodyItem {

	public String title;
	public ContentVideo videoUrl;

	public Video(String baseUrl, ContentVideo video) {
		super(baseUrl);
		this.videoUrl = video;
		this.title = "";
	}

	public Video(String baseUrl, JSONObject jsonObject) throws JSONException {
		super(baseUrl);
		this.title = jsonObject.optString("title", "");
		// Treats the literal text "null" as no title.
		if ("null".equals(title)) {
			title = "";
		}

		final JSONArray formats = jsonObject.optJSONArray("formats");
		String url = null; // The video URL to use
		if (formats != null && formats.length() != 0) {

			// Search for a default video URL
			for (int i = 0; i < formats.length(); i++) {
				final JSONObject format = formats.getJSONObject(i);
				// getBoolean throws when a format lacks a "default" flag, failing the whole
				// constructor.
				final boolean isDefault = format.getBoolean("default");
				if (isDefault) {
					url = format.getString("video");
					break;
				}
			}

			// With formats [{default:false, video:"a"}, {default:true, video:"b"}] the loop picks
			// "b". If neither is default, "a" is used.
			if (url == null) {
				// Fall back to the first format
				JSONObject format = formats.getJSONObject(0);
				url = format.getString("video");
			}

		}

		// Set video URL
		if (url != null) {
			// Without any formats, url stays null and so does videoUrl.
			videoUrl = new ContentVideo(url);
		}

	}

	public String getTitle() {
		return title;
	}

	public ContentVideo getVideoUrl() {
		return videoUrl;
	}

}
