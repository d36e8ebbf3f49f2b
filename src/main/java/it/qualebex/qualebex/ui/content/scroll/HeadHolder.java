/*
 * Shows the head section of a content in the scroll list. The constructor inflates
 * view_head_content and wraps it in a HeadViewController, and bind passes the item's
 * ContentDetails to that controller's load method. HeadItem carries the whole ContentDetails and
 * parcels it as its only field.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.head.HeadViewController;

public class HeadHolder extends ItemHolder {
    public static int HEAD_TYPE = newType();

    public final HeadViewController headViewController;

    public HeadHolder(ViewGroup parent) {
        super(parent, R.layout.view_head_content);

        // One controller per holder, reused for every bind.
        headViewController = new HeadViewController(itemView);
    }

    public void bind(HeadItem item) {
        headViewController.load(item.contentDetails);
    }

    public static class HeadItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public final ContentDetails contentDetails;

        public HeadItem(ContentDetails contentDetails) {
            this.contentDetails = contentDetails;
        }

        public HeadItem(Parcel in) {
            this.contentDetails = in.readParcelable(ContentDetails.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(contentDetails, i);
        }

        public static final Parcelable.Creator<HeadItem> CREATOR = new Parcelable.Creator<HeadItem>() {
            public HeadItem createFromParcel(Parcel in) {
                return new HeadItem(in);
            }

            public HeadItem[] newArray(int size) {
                return new HeadItem[size];
            }
        };
    }

}
