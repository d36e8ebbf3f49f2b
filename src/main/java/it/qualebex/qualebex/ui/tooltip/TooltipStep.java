/*
 * Describes one tooltip or walkthrough step and carries it between fragments as a Parcelable
 * inside argument bundles. A step pairs an anchor taken from a view with string resource ids for
 * title and description, plus an info label, a version and an id. toJson turns a step into the
 * completion record saved in preferences, and TooltipData reads such records back, either from a
 * Parcel or from parsed JSON.
 */
package it.qualebex.qualebex.ui.tooltip;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TooltipStep implements Parcelable {
    /**
     * Built from the view in the step constructor; Tooltip reads its x, y, width, height and
     * viewId, and WalkthroughDialog reads its viewId and view.
     */
    public final TooltipAnchor anchor;
    @StringRes
    public int title;
    @StringRes
    public int description;
    /**
     * Counter text shown with the step, such as "2 / 4".
     */
    public String info;
    public String version;
    public String id;

    /**
     * Reads fields in the same order writeToParcel writes them; changing one side without the
     * other misreads every later field.
     */
    public TooltipStep(Parcel in) {
        anchor = in.readParcelable(TooltipAnchor.class.getClassLoader());
        title = in.readInt();
        description = in.readInt();
        info = in.readString();
        version = in.readString();
        id = in.readString();
    }

    public TooltipStep(String id, View view, @StringRes int title, @StringRes int description, String info, String version) {
        anchor = new TooltipAnchor(view);
        this.title = title;
        this.description = description;
        this.info = info;
        this.version = version;
        this.id = id;
    }

    public static final Parcelable.Creator<TooltipStep> CREATOR = new Parcelable.Creator<TooltipStep>() {
        public TooltipStep createFromParcel(Parcel source) {
            return new TooltipStep(source);
        }
        public TooltipStep[] newArray(int size) {
            return new TooltipStep[size];
        }
    };

    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(anchor, flags);
        dest.writeInt(title);
        dest.writeInt(description);
        dest.writeString(info);
        dest.writeString(version);
        dest.writeString(id);
    }

    public static class TooltipData implements Parcelable {
        public String name;
        public String version;
        public String date;
        public boolean done;
        @Override
        public int describeContents() {return 0;}
        public TooltipData(Parcel in) {
            name = in.readString();
            version = in.readString();
            date = in.readString();
            // done travels as a single byte, 1 for true and 0 for false, matching writeToParcel.
            done = in.readByte() != 0;
        }
        /**
         * toJson passes an org.json JSONObject through Gson, which serializes its internal map
         * field, so the stored text nests the entries under nameValuePairs. This constructor reads
         * that inner object. Without the wrapper, every field stays null and done stays false;
         * with it, absent keys default to empty strings and false.
         */
        public TooltipData(JSONObject jsonObject) {
            JSONObject jObj = null;
            try {
                jObj = jsonObject.getJSONObject("nameValuePairs");
            } catch (JSONException ignored) {}
            if(jObj != null) {
                this.name = jObj.optString("name", "");
                this.version = jObj.optString("version", "");
                this.date =  jObj.optString("date", "");
                this.done = jObj.optBoolean("isDone", false);
            }
        }
        public static final Creator<TooltipData> CREATOR = new Creator<TooltipData>() {
            @Override
            public TooltipData createFromParcel(Parcel in) {
                return new TooltipData(in);
            }
            @Override
            public TooltipData[] newArray(int size) {
                return new TooltipData[size];
            }
        };
        public boolean isDone() {
            return done;
        }
        public String getDate() {
            return date;
        }
        public String getVersion() {
            return version;
        }
        public String getName() {
            return name;
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(version);
            dest.writeString(date);
            dest.writeByte((byte) (done ? 1 : 0));
        }
    }

    /**
     * Builds the record with name = step id, the step's version, isDone always true, and the
     * current time as MM/dd/yyyy HH:mm:ss formatted with the Italian locale.
     */
    public static String toJson(TooltipStep tooltipStep) {
        JSONObject jsonObject = new JSONObject();
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ITALY);
        Date date = new Date();
        try {
            jsonObject.put("name", tooltipStep.id);
            jsonObject.put("version", tooltipStep.version);
            jsonObject.put("isDone", true);
            jsonObject.put("date", dateFormat.format(date));
        } catch (JSONException ignored) {}
        return new Gson().toJson(jsonObject);
    }

    /**
     * Gson maps the top-level keys name, version, date and done onto TooltipData fields of the
     * same names.
     */
    public static TooltipData fromJson(@NonNull String jsonData) {
        Gson gson = new Gson();
        return gson.fromJson(jsonData, TooltipData.class);
    }

}
