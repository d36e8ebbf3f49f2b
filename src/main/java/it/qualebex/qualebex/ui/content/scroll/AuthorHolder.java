/*
 * Shows a content's author in a list row. The holder inflates the author layout and wraps it in an
 * AuthorViewController. bind passes the AuthorItem's ContentDetails to that controller, and
 * AuthorItem carries those details through a Parcel as one Parcelable.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.AuthorViewController;

public class AuthorHolder extends ItemHolder {
    /**
     * Row view type for author rows, taken from newType when the class loads.
     */
    public static int AUTHOR_TYPE = newType();
    public final AuthorViewController authorView;

    public AuthorHolder(ViewGroup parent) {
        super(parent, R.layout.item_content_author);
        authorView = new AuthorViewController(itemView);
    }

    public void bind(AuthorItem item) {
        authorView.bind(item.contentDetails);
    }

    public static class AuthorItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public static final Creator<AuthorItem> CREATOR = new Creator<AuthorItem>() {
            @Override
            public AuthorItem createFromParcel(Parcel in) {
                return new AuthorItem(in);
            }

            @Override
            public AuthorItem[] newArray(int size) {
                return new AuthorItem[size];
            }
        };
        public final ContentDetails contentDetails;

        public AuthorItem(ContentDetails contentDetails) {
            super();
            this.contentDetails = contentDetails;
        }

        /**
         * Reads the details with ContentDetails' own class loader, matching the single
         * writeParcelable in writeToParcel.
         */
        public AuthorItem(Parcel in) {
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
}
