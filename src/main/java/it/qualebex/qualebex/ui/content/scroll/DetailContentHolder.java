/*
 * Shows a block of detail text in a list row, with link handling and an optional animation that
 * runs once. bind sets the item's text through the LinkRedirectCtrl and starts the view's animator
 * while the item's flag is set. It then restores the line spacing multiplier the layout had when
 * the holder was built. DetailContentItem carries the text, a line spacing value and the flag, and
 * writes them to a Parcel in that order.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.ui.views.QualeBexDetailTextView;

public class DetailContentHolder extends ItemHolder {
    public static int DETAIL_TEXT_TYPE = newType();
    public final QualeBexDetailTextView detailTextView;
    public final float lineSpacingMultiplier;

    public DetailContentHolder(ViewGroup parent) {
        super(parent, R.layout.item_content_detail);

        detailTextView = itemView.findViewById(R.id.detail_content);
        // Read once from the fresh layout so every bind restores the same multiplier on this
        // recycled view.
        lineSpacingMultiplier = detailTextView.getLineSpacingMultiplier();
    }

    public void bind(DetailContentItem item, LinkRedirectCtrl redirectCtrl) {

        // A null item leaves whatever the recycled view showed before.
        if (item == null) return;

        detailTextView.setText(item.text, redirectCtrl);

        // The flag lives on the item, so binding the same item again after scrolling does not
        // replay the animation.
        if (item.animate) {
            detailTextView.animatorStart();
            // reset the flag so the animation runs only once
            item.animate = false;
        }

        detailTextView.setLineSpacing(detailTextView.getLineSpacingExtra(), lineSpacingMultiplier);
    }

    public static class DetailContentItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<DetailContentItem> CREATOR = new Creator<DetailContentItem>() {
            @Override
            public DetailContentItem createFromParcel(Parcel in) {
                return new DetailContentItem(in);
            }

            @Override
            public DetailContentItem[] newArray(int size) {
                return new DetailContentItem[size];
            }
        };
        public final CharSequence text;
        public final float lineSpacing;
        public boolean animate;

        public DetailContentItem(CharSequence text, boolean animate) {
            this(text, -1, animate);
        }

        public DetailContentItem(CharSequence text, float lineSpacing, boolean animate) {
            super();
            this.text = text;
            this.lineSpacing = lineSpacing;
            this.animate = animate;
        }

        /**
         * Reads in the same order writeToParcel writes: text, line spacing, then animate as a
         * byte, where any nonzero value means true.
         */
        public DetailContentItem(Parcel in) {
            super();
            this.text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            lineSpacing = in.readFloat();
            animate = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            TextUtils.writeToParcel(text, dest, flags);
            dest.writeFloat(lineSpacing);
            dest.writeByte((byte) (animate ? 1 : 0));
        }
    }
}
