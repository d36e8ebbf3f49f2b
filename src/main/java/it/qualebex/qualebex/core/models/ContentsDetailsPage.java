/*
 * Holds one page of content results parsed from JSON. Each entry of the "objects" array becomes a
 * ContentDetails built with the page's base URL, and the total page and element counts are kept
 * alongside. The parcel stores the two counts first and the typed list last, and the Parcel
 * constructor reads them back in that order.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.content.ContentDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentsDetailsPage implements Parcelable {

	public final int pagesCount;
	public final int elementsCount;
	public final ArrayList<ContentDetails> elements;

	/**
	 * A missing "objects" array, or an entry that is not an object, throws JSONException. Missing
	 * "pages" or "elements" default to 0, so a zero count can mean either absent or empty.
	 */
	public ContentsDetailsPage(String baseUrl, JSONObject jsonObject) throws JSONException {

		final JSONArray contentsArray = jsonObject.getJSONArray("objects");
		this.elements = new ArrayList<>();
		for(int i = 0;i < contentsArray.length();i ++){
			this.elements.add(new ContentDetails(baseUrl, contentsArray.getJSONObject(i)));
		}

		this.pagesCount = jsonObject.optInt("pages", 0);
		this.elementsCount = jsonObject.optInt("elements", 0);

	}

	public ContentsDetailsPage(Parcel in) {
		pagesCount = in.readInt();
		elementsCount = in.readInt();
		// Depends on ContentDetails.CREATOR reading back each element the way writeTypedList wrote
		// it.
		elements = in.createTypedArrayList(ContentDetails.CREATOR);
	}

	public ArrayList<ContentDetails> getElements() {
		return elements;
	}

	public int getPagesCount() {
		return pagesCount;
	}

	public int getElementsCount() {
		return elementsCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(pagesCount);
		dest.writeInt(elementsCount);
		dest.writeTypedList(elements);
	}

	public static final Parcelable.Creator<ContentsDetailsPage> CREATOR = new Parcelable.Creator<ContentsDetailsPage>() {
		@Override
		public ContentsDetailsPage createFromParcel(Parcel in) {
			return new ContentsDetailsPage(in);
		}

		@Override
		public ContentsDetailsPage[] newArray(int size) {
			return new ContentsDetailsPage[size];
		}
	};
}
