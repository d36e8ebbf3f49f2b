/*
 * Shows when a content item was created, as relative text in a footer row of the feed scroll list.
 * FeedFooterItem wraps the ContentDetails and survives a Parcel round trip. The holder inflates
 * item_feed_like_footer and finds the date view once, and bind writes the relative time into it.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public class FeedFooterHolder extends ItemHolder {

    /**
     * Type id taken from newType() when the class loads, matching FeedFooterItem entries to this
     * holder.
     */
    public static int FEED_FOOTER_TYPE = newType();

    public final QualeBexTextView dateText;

    public static class FeedFooterItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public final ContentDetails contentDetails;

        public static final Creator<FeedFooterItem> CREATOR = new Creator<FeedFooterItem>() {
            @Override
            public FeedFooterItem createFromParcel(Parcel in) {
                return new FeedFooterItem(in);
            }

            @Override
            public FeedFooterItem[] newArray(int size) {
                return new FeedFooterItem[size];
            }
        };

        public FeedFooterItem(ContentDetails contentDetails) {
            this.contentDetails = contentDetails;
        }

        public FeedFooterItem(Parcel in) {
            // Reads back the single parcelable that writeToParcel writes.
            contentDetails = in.readParcelable(ContentDetails.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(contentDetails, flags);
        }
    }


    public FeedFooterHolder(LikeCtrl likeCtrl, ViewGroup parent) {
        super(parent, R.layout.item_feed_like_footer);

        dateText = itemView.findViewById(R.id.feed_date);
    }

    public void bind(FeedFooterItem item) {
        // getCreated must be non-null. The text is relative to the moment of binding and changes
        // only when bind runs again.
        dateText.setText(DateUtils.getRelativeTimeSpanString(item.contentDetails.getCreated().getTime()));
    }
}
