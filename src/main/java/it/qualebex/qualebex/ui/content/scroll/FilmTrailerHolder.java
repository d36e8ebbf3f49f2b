/*
 * Shows a film trailer as a preview image under a clickable overlay. bind loads the preview's
 * getOriginal rendition at MID quality when the item has one. It routes clicks on click_view to an
 * ActionClickListener carrying this holder and the item. FilmTrailerItem holds the trailer url and
 * the optional preview and parcels the url first, then the preview.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.clicklisteners.ActionClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

public class FilmTrailerHolder extends ItemHolder {
    public static final int FILM_TRAILER_TYPE = newType();

    public final ImageView previewImage;

    public final View clickView;

    public FilmTrailerHolder(ViewGroup parent) {
        super(parent, R.layout.item_content_film_trailer);

        previewImage = itemView.findViewById(R.id.film_video_preview);
        clickView = itemView.findViewById(R.id.click_view);
    }

    public void bind(FilmTrailerItem item) {

        ContentImage contentImage = item.preview;
        // A null preview skips loading, and previewImage is left with whatever it already shows.
        if (contentImage != null) {
            ImageLoader.load(contentImage.getOriginal(ContentImage.Quality.MID), previewImage);
        }

        // Clicks are set on the separate click_view rather than on the image, passing this holder,
        // the item and 1.
        clickView.setOnClickListener(new ActionClickListener(this, item, 1));
    }

    public static class FilmTrailerItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public final String url;
        public final ContentImage preview;

        public static final Parcelable.Creator<it.qualebex.qualebex.ui.content.scroll.FilmTrailerHolder.FilmTrailerItem> CREATOR = new Parcelable.Creator<it.qualebex.qualebex.ui.content.scroll.FilmTrailerHolder.FilmTrailerItem>() {
            public it.qualebex.qualebex.ui.content.scroll.FilmTrailerHolder.FilmTrailerItem createFromParcel(Parcel in) {
                return new it.qualebex.qualebex.ui.content.scroll.FilmTrailerHolder.FilmTrailerItem(in);
            }

            public it.qualebex.qualebex.ui.content.scroll.FilmTrailerHolder.FilmTrailerItem[] newArray(int size) {
                return new it.qualebex.qualebex.ui.content.scroll.FilmTrailerHolder.FilmTrailerItem[size];
            }
        };

        public FilmTrailerItem(String url, ContentImage preview) {
            this.url = url;
            this.preview = preview;
        }

        /**
         * Reads in write order: the url string, then the preview parcelable, which may be null.
         */
        public FilmTrailerItem(Parcel in) {
            this.url = in.readString();
            this.preview = in.readParcelable(ContentImage.class.getClassLoader());

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeParcelable(preview, flags);
        }
    }
}
