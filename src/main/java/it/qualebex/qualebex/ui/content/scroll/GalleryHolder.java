/*
 * Shows a content's image gallery in the scroll list by handing a ContentGallery to a
 * GalleryViewController built on the item view. GalleryItem converts the body Gallery with
 * toContentGallery when it is created, so only the converted gallery is stored and parceled.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.Gallery;
import it.qualebex.qualebex.core.models.content.multimedia.ContentGallery;
import it.qualebex.qualebex.ui.content.GalleryViewController;

public class GalleryHolder extends ItemHolder {
    public static int GALLERY_TYPE = newType();

    public final GalleryViewController galleryViewController;

    public GalleryHolder(ViewGroup parent) {
        super(parent, R.layout.item_content_gallery);

        // The controller is created once per holder, and each bind reloads it with the item's
        // gallery.
        galleryViewController = new GalleryViewController(itemView);
    }

    public void bind(GalleryItem item) {
        galleryViewController.loadGallery(item.contentGallery);
    }

    public static class GalleryItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public final ContentGallery contentGallery;

        /**
         * The conversion runs here, once per item, rather than on every bind.
         */
        public GalleryItem(Gallery gallery) {
            this.contentGallery = gallery.toContentGallery();
        }

        public GalleryItem(Parcel in) {
            contentGallery = in.readParcelable(ContentGallery.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(contentGallery, i);
        }

        public static final Parcelable.Creator<GalleryItem> CREATOR = new Parcelable.Creator<GalleryItem>() {
            public GalleryItem createFromParcel(Parcel in) {
                return new GalleryItem(in);
            }

            public GalleryItem[] newArray(int size) {
                return new GalleryItem[size];
            }
        };
    }
}
