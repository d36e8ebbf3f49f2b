/*
 * Shows one body image of a content as a landscape picture in the scroll list. bind loads the
 * mid-quality landscape rendition of the item's ContentImage into headImage and hands clicks to a
 * MediaClickListener. ImageItem keeps only the ContentImage taken from an Image, so only that
 * field is written to and read from a Parcel.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ui.listeners.MediaClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.Image;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

public class FeedImageHolder extends ItemHolder {
    public static int IMAGE_TYPE = newType();

    public final ImageView headImage;

    public FeedImageHolder(ViewGroup parent) {
        super(parent, R.layout.item_feed_content_image);

        headImage = itemView.findViewById(R.id.feed_head_image);
    }

    public void bind(ImageItem item) {
        ImageLoader.load(item.contentImage.getLandscape(ContentImage.Quality.MID), headImage);
        // Clicks are handed to MediaClickListener together with the item and the value 2.
        headImage.setOnClickListener(new MediaClickListener(item, 2));
    }

    public static class ImageItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public final ContentImage contentImage;

        public static final Parcelable.Creator<it.qualebex.qualebex.ui.content.scroll.FeedImageHolder.ImageItem> CREATOR = new Parcelable.Creator<it.qualebex.qualebex.ui.content.scroll.FeedImageHolder.ImageItem>() {
            public it.qualebex.qualebex.ui.content.scroll.FeedImageHolder.ImageItem createFromParcel(Parcel in) {
                return new it.qualebex.qualebex.ui.content.scroll.FeedImageHolder.ImageItem(in);
            }

            public it.qualebex.qualebex.ui.content.scroll.FeedImageHolder.ImageItem[] newArray(int size) {
                return new it.qualebex.qualebex.ui.content.scroll.FeedImageHolder.ImageItem[size];
            }
        };

        public ImageItem(Parcel in) {
            contentImage = in.readParcelable(ContentImage.class.getClassLoader());
        }

        /**
         * Keeps only the image's source ContentImage; the rest of the Image is not stored, so it
         * does not survive parceling.
         */
        public ImageItem(Image image) {
            this.contentImage = image.getSource();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(contentImage, i);
        }
    }

}
