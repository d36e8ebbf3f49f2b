/*
 * Holds one ad slot description parsed from a JSON object, with a default for every missing key,
 * and can be passed between Android components as a Parcelable. The type string decides which
 * optional fields are read: outbrain entries skip the impression, and adex entries read an ad unit
 * id from a nested data object. The size value is kept as raw text and is only parsed into a list
 * when getFormat is called.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponse implements Parcelable {
    public static final Parcelable.Creator<AdResponse> CREATOR = new Parcelable.Creator<AdResponse>() {
        public AdResponse createFromParcel(Parcel source) {
            return new AdResponse(source);
        }

        public AdResponse[] newArray(int size) {
            return new AdResponse[size];
        }
    };
    public final String html;
    public final int index;
    public final int placement;
    public final boolean preload;
    public final boolean render;
    public final String type;
    public final boolean locked;
    public String adUnitId;
    public String formats = "";
    public String id;
    public String impression;

    public AdResponse(JSONObject json) {
        this.id = json.optString("id", "");
        this.type = json.optString("type", "");
        // Needs type to be set on the line above; for outbrain entries impression stays null
        // rather than empty.
        if (!isOutbrain()) {
            this.impression = json.optString("impression", "");
        }
        this.index = json.optInt("index", 0);
        this.placement = json.optInt("placement", 0);
        // render defaults to true, unlike preload and lock, which default to false.
        this.render = json.optBoolean("render", true);
        this.html = json.optString("html", "");
        this.preload = json.optBoolean("preload", false);
        if (json.has("size")) {
            this.formats = json.optString("size", "");
        }
        JSONObject data;
        // An adex entry with no data object, or with a data value that is not an object, leaves
        // adUnitId null.
        if (this.type.equalsIgnoreCase("adex") && json.has("data")) {
            data = json.optJSONObject("data");
            if (data != null) {
                this.adUnitId = data.optString("ad_unit_id", "");
            }
        }
        locked = json.optBoolean("lock", false);
    }

    public AdResponse(Parcel in) {
        // Fields are read in the exact order writeToParcel writes them; id and adUnitId are not
        // part of the parcel.
        this.index = in.readInt();
        this.placement = in.readInt();
        this.impression = in.readString();
        this.html = in.readString();
        this.type = in.readString();
        this.render = in.readByte() != 0;
        this.preload = in.readByte() != 0;
        this.locked = in.readByte() != 0;
        this.formats = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String getAdUnitId() {
        return this.adUnitId;
    }

    /**
     * Parses formats as a JSON array, keeping integer and string elements and dropping others such
     * as decimals; for example "[300, 250, \"x\"]" gives [300, 250, "x"]. Empty or unparseable
     * text, including the default empty string, yields an empty list.
     */
    public List<Object> getFormat() {
        List<Object> values = new ArrayList();
        try {
            JSONArray array = new JSONArray(this.formats);
            int i = 0;
            while (i < array.length()) {
                if (array.get(i) instanceof Integer) {
                    values.add(array.optInt(i, 0));
                } else {
                    if (array.get(i) instanceof String) {
                        values.add(array.optString(i, ""));
                    }
                }
                i++;
            }
        } catch (JSONException e) {
        }
        return values;
    }

    public String getHtml() {
        return this.html;
    }

    public String getId() {
        return this.id;
    }

    public String getImpression() {
        return this.impression;
    }

    public int getIndex() {
        return this.index;
    }

    public int getPlacement() {
        return this.placement;
    }

    /**
     * Matches the adex type case-insensitively; a null type gives false.
     */
    public boolean isAdmob() {
        return this.type != null ? this.type.equalsIgnoreCase("adex") : false;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public boolean isOutbrain() {
        return this.type != null ? this.type.equalsIgnoreCase("outbrain") : false;
    }

    public boolean isRender() {
        return this.render;
    }

    public boolean needsPreload() {
        return this.preload;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeInt(this.placement);
        dest.writeString(this.impression);
        dest.writeString(this.html);
        dest.writeString(this.type);
        dest.writeByte(this.render ? (byte) 1 : (byte) 0);
        dest.writeByte(this.preload ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeString(this.formats);
    }
}
