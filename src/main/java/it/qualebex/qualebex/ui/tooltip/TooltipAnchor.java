/*
 * Captures a view's id, on-screen position and size so a tooltip can point at it, and lets that
 * data travel in a Parcel. The view itself is never written to the Parcel, so an instance rebuilt
 * from one has a null view.
 */
package it.qualebex.qualebex.ui.tooltip;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Posizione e dimensioni sullo schermo della view a cui punta un tooltip.
 */
public class TooltipAnchor implements Parcelable {
    public transient View view;
    public final int viewId;
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public TooltipAnchor(View view) {
        this.view = view;
        this.viewId = view.getId();
        int[] location = new int[2];
        // These are screen coordinates, captured once here. A view not yet laid out gives zero
        // width and height.
        view.getLocationOnScreen(location);
        this.x = location[0];
        this.y = location[1];
        this.width = view.getWidth();
        this.height = view.getHeight();
    }

    public TooltipAnchor(Parcel in) {
        // Fields must be read in the same order in which writeToParcel writes them.
        viewId = in.readInt();
        x = in.readInt();
        y = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Parcelable.Creator<TooltipAnchor> CREATOR = new Parcelable.Creator<TooltipAnchor>() {
        public TooltipAnchor createFromParcel(Parcel source) {
            return new TooltipAnchor(source);
        }

        public TooltipAnchor[] newArray(int size) {
            return new TooltipAnchor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(viewId);
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
