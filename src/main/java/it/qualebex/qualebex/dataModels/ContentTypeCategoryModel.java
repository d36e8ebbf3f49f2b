/*
 * Holds a category's name, title and image. It is built from JSON or rebuilt from a Parcel, and
 * writeToParcel and the Parcel constructor must handle the three strings in the same order.
 */
package it.qualebex.qualebex.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Modello ContentTypeCategoryModel.
 */
public class ContentTypeCategoryModel implements Parcelable{

    private final String name;
    private final String title;
    private final String image;

    /**
     * Reads name, title, image in exactly the order writeToParcel writes them. Reordering either
     * side swaps the values.
     */
    public ContentTypeCategoryModel(Parcel in) {
        this.name = in.readString();
        this.title = in.readString();
        this.image = in.readString();
    }


    /**
     * A missing key becomes an empty string, so none of the getters returns null for a JSON-built
     * instance.
     */
    public ContentTypeCategoryModel(JSONObject jObj) {
        this.name = jObj.optString("name", "");
        this.title = jObj.optString("title", "");
        this.image = jObj.optString("image", "");
    }

    public static final Creator<ContentTypeCategoryModel> CREATOR = new Creator<ContentTypeCategoryModel>() {
        @Override
        public ContentTypeCategoryModel createFromParcel(Parcel in) {
            return new ContentTypeCategoryModel(in);
        }

        @Override
        public ContentTypeCategoryModel[] newArray(int size) {
            return new ContentTypeCategoryModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.image);
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

}
