/*
 * Holds a reaction count and a boolean flag, read from the JSON keys "reactions" and "reaction".
 * The two values travel through an Android Parcel as an int followed by a single byte.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Reaction implements Parcelable {
    public static final Parcelable.Creator<Reaction> CREATOR = new Parcelable.Creator<Reaction>() {
        @Override
        public Reaction createFromParcel(Parcel source) {
            return new Reaction(source);
        }

        @Override
        public Reaction[] newArray(int size) {
            return new Reaction[size];
        }
    };

    public int reactions;
    public boolean reaction;

    /**
     * Reads values in the same order that writeToParcel writes them: the int first, then the byte.
     * Any nonzero byte counts as true.
     */
    public Reaction(Parcel in) {
        this.reactions = in.readInt();
        this.reaction = in.readByte() != 0;
    }

    /**
     * A missing or non-numeric key falls back to 0 or false, so this constructor never throws.
     */
    public Reaction(JSONObject jsonObject) {
        this.reactions = jsonObject.optInt("reactions", 0);
        this.reaction = jsonObject.optBoolean("reaction", false);
    }

    public int getReactions() {
        return this.reactions;
    }

    public void setReactions(int reactions) {
        this.reactions = reactions;
    }

    public boolean isReaction() {
        return this.reaction;
    }

    public void setReaction(boolean reaction) {
        this.reaction = reaction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.reactions);
        dest.writeByte((byte) (this.reaction ? 1 : 0));
    }
}
