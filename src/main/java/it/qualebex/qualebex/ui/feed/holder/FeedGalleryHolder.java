/*
 * Shows an image gallery in the feed scroll list. FeedGalleryItem converts a Gallery body to a
 * ContentGallery when it is created and carries only that converted form through a Parcel. The
 * holder inflates item_feed_content_gallery and lets a FeedGalleryViewController, created once per
 * holder, load each bound gallery.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.Gallery;
import it.qualebex.qualebex.core.models.content.multimedia.ContentGallery;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.feed.controller.FeedGalleryViewController;

public class FeedGalleryHolder extends ItemHolder {

    /**
     * Type id taken from newType() when the class loads, matching FeedGalleryItem entries to this
     * holder.
     */
    public static int FEED_GALLERY_TYPE = newType();

    public static class FeedGalleryItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public final ContentGallery gallery;

        public static final Creator<FeedGalleryItem> CREATOR = new Creator<FeedGalleryItem>() {
            @Override
            public FeedGalleryItem createFromParcel(Parcel in) {
                return new FeedGalleryItem(in);
            }

            @Override
            public FeedGalleryItem[] newArray(int size) {
                return new FeedGalleryItem[size];
            }
        };

        public FeedGalleryItem(Gallery gallery) {
            // The conversion happens here, so an item rebuilt from a Parcel holds only the
            // ContentGallery; gallery must be non-null.
            this.gallery = gallery.toContentGallery();
        }

        public FeedGalleryItem(Parcel in) {
            gallery = in.readParcelable(ContentGallery.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(gallery, flags);
        }
    }

    public final FeedGalleryViewController galleryViewController;

    public FeedGalleryHolder(ViewGroup parent) {
        super(parent, R.layout.item_feed_content_gallery);

        galleryViewController = new FeedGalleryViewController(itemView);
    }

    public void bind(FeedGalleryItem item) {
        // Each bind passes the new gallery to the same controller, which stays tied to this
        // holder's itemView.
        galleryViewController.loadGallery(item.gallery);
    }
}
