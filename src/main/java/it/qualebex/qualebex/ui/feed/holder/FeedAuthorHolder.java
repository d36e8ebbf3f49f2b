/*
 * Shows the author row of a feed content item. An AuthorItem wraps the item's ContentDetails and
 * can be written to and rebuilt from a Parcel. The holder inflates item_feed_content_user and
 * passes all binding to a FeedAuthorViewController. That controller is built once per holder with
 * a UserCtrl and a FeedDialogViewCtrl, so each later bind only hands it new details.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.feed.controller.FeedAuthorViewController;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.uielements.VolleyUi;

public class FeedAuthorHolder extends ItemHolder {
    /**
     * Type id taken from ItemHolder.newType() when the class loads; the scroll list uses it to
     * pick this holder for AuthorItem entries.
     */
    public static int AUTHOR_TYPE = ItemHolder.newType();

    public static class AuthorItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public final ContentDetails contentDetails;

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

        public AuthorItem(ContentDetails contentDetails) {
            this.contentDetails = contentDetails;
        }

        public AuthorItem(Parcel in) {
            // Reads back the one parcelable that writeToParcel writes, so the two must stay in
            // step if fields are added.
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

    public final FeedAuthorViewController authorViewController;


    public FeedAuthorHolder(ViewGroup parent, Activity activity) {
        super(parent, R.layout.item_feed_content_user);

        // The activity is cast to VolleyUi, so the holder must only be created with an activity
        // that implements it; any other activity throws ClassCastException here.
        UserCtrl userCtrl = new UserCtrl((VolleyUi)activity);
        FeedDialogViewCtrl feedDialogViewCtrl = new FeedDialogViewCtrl(activity);

        authorViewController = new FeedAuthorViewController(itemView, userCtrl, feedDialogViewCtrl);
    }

    public void bind(AuthorItem item) {
        authorViewController.bind(item.contentDetails);
    }

}
