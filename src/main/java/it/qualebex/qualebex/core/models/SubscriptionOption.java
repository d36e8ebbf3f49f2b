/*
 * Describes one selectable option: a fixed name, title and label, default and disabled flags, and
 * a mutable checked state. It can be built from an org.json object, from a Gson JSON string
 * through fromJson, or from a Parcel. toJson and writeToParcel write it back out.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class SubscriptionOption implements Parcelable {
    public final String name;
    public final String title;
    public final String label;
    public final boolean isDefault;
    public final boolean isDisabled;

    /**
     * The JSONObject constructor leaves this false. Only the Parcel, Gson or setChecked can set
     * it.
     */
    public boolean checked;

    public static final Creator<SubscriptionOption> CREATOR = new Creator<SubscriptionOption>() {
        @Override
        public SubscriptionOption createFromParcel(Parcel in) {
            return new SubscriptionOption(in);

        }

        @Override
        public SubscriptionOption[] newArray(int size) {
            return new SubscriptionOption[size];
        }
    };

    /**
     * The order must match writeToParcel: three strings, then the default, disabled and checked
     * bytes.
     */
    public SubscriptionOption(Parcel in) {
        this.name = in.readString();
        this.title = in.readString();
        this.label = in.readString();
        this.isDefault = in.readByte() != 0;
        this.isDisabled = in.readByte() != 0;
        this.checked = in.readByte() != 0;
    }

    /**
     * A missing key gives an empty string or false, so fields built here are never null.
     */
    public SubscriptionOption(JSONObject jsonObject){
        this.name = jsonObject.optString("name", "");
        this.title = jsonObject.optString("title", "");
        this.label  = jsonObject.optString("label", "");
        this.isDefault = jsonObject.optBoolean("default", false);
        this.isDisabled = jsonObject.optBoolean("disabled", false);
    }

    public static SubscriptionOption fromJson(@NonNull String json) {
        // This fallback has blank strings and all flags false. It is returned when Gson rejects
        // the text.
        SubscriptionOption subscriptionOption = new SubscriptionOption(new JSONObject());

        try {
            // Gson fills fields by reflection using the Java field names (isDefault, isDisabled,
            // checked), not the "default" and "disabled" keys that the JSONObject constructor
            // reads.
            subscriptionOption = new Gson().fromJson(json, SubscriptionOption.class);
        } catch (JsonSyntaxException e) {
            Log.d("SubscriptionOption", String.format("Gson failed %s", e.getMessage()));
        }

        return subscriptionOption;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel(){
        return label;
    }

    public boolean isDefault(){
        return isDefault;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The output uses the Java field names and includes checked. Gson skips the static CREATOR by
     * default, so fromJson can read this text back.
     */
    public String toJson(){
        return new Gson().toJson(this);
    }

    /**
     * Use it for describe the kind of Parcelable object
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The method for populate the Parcelable object
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.label);
        dest.writeByte((byte) (this.isDefault ? 1 : 0));
        dest.writeByte((byte) (this.isDisabled ? 1 : 0));
        dest.writeByte((byte) (this.checked ? 1 : 0));
    }
}
