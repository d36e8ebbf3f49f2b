/*
 * Row that hosts the related-content section. The holder only supplies its view and the
 * RelatedViewController fills it, while RelatedsItem marks the row's place in the list and carries
 * no data.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.content.relateds.RelatedViewController;

public class RelatedsHolder extends ItemHolder {

    public static int RELATEDS_TYPE = ItemHolder.newType();

    public RelatedsHolder(ViewGroup parent) {
        super(parent, R.layout.item_content_relateds);
    }

    /**
     * Unbinds first so the controller drops any earlier layout before binding to this holder's
     * itemView.
     */
    public void bind(RelatedViewController relatedCtrl) {
        relatedCtrl.unbindToLayout();
        relatedCtrl.bindToLayout(itemView);
    }

    public static class RelatedsItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<RelatedsItem> CREATOR = new Creator<RelatedsItem>() {
            @Override
            public RelatedsItem createFromParcel(Parcel in) {
                // Nothing is written to the Parcel, so a new empty item is all that is restored.
                return new RelatedsItem();
            }

            @Override
            public RelatedsItem[] newArray(int size) {
                return new RelatedsItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {}

    }

}
