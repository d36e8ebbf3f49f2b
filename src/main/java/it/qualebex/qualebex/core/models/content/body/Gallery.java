/*
 * Builds a gallery either from a JSON object with a title and a "medias" array, or from a plain
 * list of image strings. It converts to a ContentGallery that keeps only the gallery title and
 * each item's image.
 */
package it.qualebex.qualebex.core.models.content.body;

import it.qualebex.qualebex.core.models.content.multimedia.ContentGallery;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gallery extends BodyItem {

	public static class GalleryItem {
		public final String title;
		public final String description;
		public final String image;

		public GalleryItem(String image) {
			this.title = "";
			this.description = "";
			this.image = image;
		}

		/**
		 * getString throws when "title", "description" or "image" is missing. That exception
		 * aborts the whole Gallery constructor rather than skipping the one item.
		 */
		public GalleryItem(JSONObject galleryJsonObject) throws JSONException {
			this.title = galleryJsonObject.getString("title");
			this.description = galleryJsonObject.getString("description");
			this.image = galleryJsonObject.getString("image");
		}
	}

	public String title;

	public final ArrayList<GalleryItem> items;

	public Gallery(String baseUrl, JSONObject jsonObjectGallery) throws JSONException {
		super(baseUrl);

		this.title = jsonObjectGallery.getString("title");

		this.items = new ArrayList<>();
		final JSONArray medias = jsonObjectGallery.getJSONArray("medias");
		for (int i = 0; i < medias.length(); i++) {
			GalleryItem itemJsonObject = new GalleryItem(medias.getJSONObject(i));
			this.items.add(itemJsonObject);
		}

	}

	/**
	 * Leaves title null and gives each item an empty title and description, so toContentGallery
	 * passes a null title for galleries built this way.
	 */
	public Gallery(String baseUrl, List<String> images) {
		super(baseUrl);

		this.items = new ArrayList<>();

		for (String image : images) {
			GalleryItem item = new GalleryItem(image);
			this.items.add(item);
		}
	}

	public String getTitle() {
		return title;
	}

	public ContentGallery toContentGallery() {
		ArrayList<ContentImage> contentImages = new ArrayList<>();
		for (GalleryItem item : items) {
			contentImages.add(new ContentImage(item.image));
		}
		return new ContentGallery(title, contentImages);
	}

}
