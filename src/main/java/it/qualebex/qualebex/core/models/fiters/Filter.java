/*
 * Holds one selectable filter option, parsed from a JSON object or read from a Parcel, and
 * compared with other filters by name alone. The name may be null, and FiltersGroup places such a
 * nameless filter at the head of its lists.
 */
package it.qualebex.qualebex.core.models.fiters;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Definizione di un filtro
 */

public class Filter implements Parcelable {

    /**
     * Name that FiltersGroup.prioritizeFilters moves to the front, right after the nameless
     * filter.
     */
    public static final String CHILDREN_NAME = "children";

    /**
     * Null when the JSON has no name key or holds JSON null for it; equals and parseNames work on
     * this value.
     */
    public String name;
    public final String title;
    public final String image;
    public final String description;

    public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator() {
        @Override
        public Filter createFromParcel(Parcel parcel) {
            return new Filter(parcel);
        }

        @Override
        public Filter[] newArray(int i) {
            return new Filter[i];
        }
    };

    /**
     * Reads name, title, image and description in the same order writeToParcel writes them.
     */
    public Filter(Parcel in) {
        this.name = in.readString();
        this.title = in.readString();
        this.image = in.readString();
        this.description = in.readString();
    }

    public Filter(JSONObject jsonFilter) throws JSONException {

        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // leaves name null.
        if (!jsonFilter.isNull("name")) {
            this.name = jsonFilter.getString("name");
        }

        // title is required: getString throws JSONException when the key is absent, which aborts
        // the constructor.
        this.title = jsonFilter.getString("title");

        // optString returns an empty string, not null, when image or description is missing.
        this.image = jsonFilter.optString("image");
        this.description = jsonFilter.optString("description");
    }

    @Nullable
    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Equals method
     */
    @Override
    public boolean equals(Object object) {

        // Two Filters are equal when their names match, including when both names are null; title,
        // image and description are ignored. Objects that are not Filters fall back to Object
        // identity.
        if (object instanceof Filter) {
            String comparingKey = ((Filter)object).name;

            if (comparingKey == null) {
                return (name == null);
            }

            return comparingKey.equals(name);
        }

        return super.equals(object);
    }

    /**
     * Keeps the list's order and size, so each nameless filter adds a null entry.
     */
    public static ArrayList<String> parseNames(List<Filter> filterList) {

        ArrayList<String> filteredList = new ArrayList<>();

        for (Filter filter : filterList) {
            filteredList.add(filter.getName());
        }

        return filteredList;
    }

    /**
     * Parcel methods
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(name);
        parcel.writeString(title);
        parcel.writeString(image);
        parcel.writeString(description);
    }
}
