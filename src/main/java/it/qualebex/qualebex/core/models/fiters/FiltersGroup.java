/*
 * Splits a JSON object of filters into a single-choice list and a multi-choice list, each stored
 * with the key it came from, and can send both through a Parcel. The JSON constructor takes at
 * most one single-choice array and one multi-choice array, then turns each remaining key whose
 * value is an object into an extra multi-choice filter. Finally it reorders both lists so the
 * nameless filter comes first, followed by the children filter.
 */
package it.qualebex.qualebex.core.models.fiters;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Definizione di gruppo di filtri
 */

public class FiltersGroup implements Parcelable {

    public String singleChoiceKey;
    public String multiChoiceKey;
    public ArrayList<Filter> singleChoiceFilters = new ArrayList<>();
    public ArrayList<Filter> multiChoiceFilters = new ArrayList<>();

    /**
     * Keys are checked in array order and the first one present wins. For example, with both range
     * and sort present, range is used and sort is left for the remaining-keys pass.
     */
    public static final String[] singleChoiceKeys = {"range", "theater", "sort"};
    public static final String[] multiChoiceKeys = {"type", "model"};

    public static final Parcelable.Creator<FiltersGroup> CREATOR = new Parcelable.Creator() {
        @Override
        public FiltersGroup createFromParcel(Parcel parcel) {
            return new FiltersGroup(parcel);
        }

        @Override
        public FiltersGroup[] newArray(int i) {
            return new FiltersGroup[i];
        }
    };

    /**
     * Reads in writeToParcel order: single list, multi list, single key, multi key. A key stays
     * null when the source JSON had none of the matching names.
     */
    public FiltersGroup(Parcel in) {
        singleChoiceFilters = in.createTypedArrayList(Filter.CREATOR);
        multiChoiceFilters = in.createTypedArrayList(Filter.CREATOR);
        singleChoiceKey = in.readString();
        multiChoiceKey = in.readString();
    }

    /**
     * Mutates the passed object: each chosen array key is removed from it.
     */
    public FiltersGroup(JSONObject filtersObject) throws JSONException {

        /**
         * Prendi il primo array valido per le singleChoice ( se presente )
         */
        for (String singleChoiceKey : singleChoiceKeys) {

            if (filtersObject.has(singleChoiceKey)) {

                this.singleChoiceKey = singleChoiceKey;

                parse(singleChoiceFilters, filtersObject.getJSONArray(singleChoiceKey));

                // Removing the key keeps this array out of the remaining-keys loop below.
                filtersObject.remove(singleChoiceKey);

                break;
            }
        }

        /**
         * Prendi il primo array valido per le multiChoice ( se presente ) ed eliminalo dall'oggetto iniziale
         */
        for (String multiChoiceKey : multiChoiceKeys) {

            if (filtersObject.has(multiChoiceKey)) {

                this.multiChoiceKey = multiChoiceKey;

                parse(multiChoiceFilters, filtersObject.getJSONArray(multiChoiceKey));

                filtersObject.remove(multiChoiceKey);

                break;
            }
        }

        /**
         * Tutti i filtri rimanenti sono multiChoice
         */
        Iterator<String> iterator = filtersObject.keys();

        // Each leftover value must be a JSON object with a title. Anything else, such as the sort
        // array in the range example above, makes the Filter construction throw, and that key is
        // only logged and skipped.
        while (iterator.hasNext()) {

            try {
                multiChoiceFilters.add(new Filter(filtersObject.getJSONObject(iterator.next())));
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        // Runs after the leftover keys are added, so a nameless or children filter from those keys
        // is also moved to the front.
        prioritizeFilters(multiChoiceFilters);
        prioritizeFilters(singleChoiceFilters);
    }

    public String getSingleChoiceKey() {
        return singleChoiceKey;
    }

    public ArrayList<Filter> getSingleChoiceFilters() {
        return singleChoiceFilters;
    }

    public ArrayList<Filter> getMultiChoiceFilters() {
        return multiChoiceFilters;
    }

    /**
     * Appends one Filter per element. An element that is not an object or lacks a title throws,
     * which stops parsing and propagates out of the constructor.
     */
    public void parse(ArrayList<Filter> arrayList, JSONArray jsonArray) throws JSONException {

        int arraySize = jsonArray.length();

        for (int jsonIterator=0; jsonIterator< arraySize; jsonIterator++)
            arrayList.add(new Filter(jsonArray.getJSONObject(jsonIterator)));
    }

    /**
     * Sposta in testa il filtro senza nome, preceduto dal filtro children.
     */
    public final void prioritizeFilters(ArrayList<Filter> filters) {

        Filter childrenFilter = null;
        Filter allFilter = null;

        // If several filters share a null name or the children name, the last one found is the one
        // that gets moved.
        for (Filter filter : filters) {
            if (filter.getName() == null) {
                allFilter = filter;
            }

            else if (filter.getName().equals(Filter.CHILDREN_NAME)) {
                childrenFilter = filter;
            }
        }

        // Children goes to index 0 first, then the nameless filter is inserted ahead of it. For
        // example, [a, children, null] becomes [children, a, null] and then [null, children, a].
        if (childrenFilter != null) {
            filters.remove(childrenFilter);
            filters.add(0, childrenFilter);
        }

        if (allFilter != null) {
            filters.remove(allFilter);
            filters.add(0, allFilter);
        }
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

        // Lists are written before keys, matching the Parcel constructor; both sides must change
        // together.
        parcel.writeTypedList(singleChoiceFilters);
        parcel.writeTypedList(multiChoiceFilters);
        parcel.writeString(singleChoiceKey);
        parcel.writeString(multiChoiceKey);
    }
}
