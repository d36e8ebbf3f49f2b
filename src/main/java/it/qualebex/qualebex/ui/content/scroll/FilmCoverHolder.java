/*
 * Shows a film's cover: a landscape image, the title and a trailer player that starts on bind.
 * bind loads the high-quality landscape image, or clears the image view when there is none, then
 * builds a ContentVideo from the trailer url. It passes that video's SD url and the cover image to
 * a new AutoVideoPlayer on player_view. FilmCoverImage copies the image, title and trailer url out
 * of ContentDetails and parcels them in a fixed order.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import contentlisteners.PlayClickListener;

public class FilmCoverHolder extends ItemHolder {

    public static int FILM_COVER_TYPE = newType();
    public final ImageView imageView;
    public final QualeBexTextView titleView;

    public FilmCoverHolder(ViewGroup parent) {
        super(parent, R.layout.item_content_film_cover);

        imageView = itemView.findViewById(R.id.film_image);
        titleView = itemView.findViewById(R.id.film_title);
    }

    public void bind(FilmCoverImage item) {

        // With no image the drawable is set to null, so a reused view does not keep the previous
        // film's cover.
        if (item.image != null) {
            ImageLoader.load(item.image.getLandscape(ContentImage.Quality.HIGH), imageView);
        } else {
            imageView.setImageDrawable(null);
        }
        titleView.setText(item.getTitle());

        // Each bind creates a new AutoVideoPlayer from the player view, the SD trailer url, the
        // cover image and 44, then calls play so the trailer starts without a tap.
        View playerView = itemView.findViewById(R.id.player_view);
        ContentVideo video = new ContentVideo(item.getUrl());

        AutoVideoPlayer autoVideoPlayer = new AutoVideoPlayer(playerView, video.getUrl(ContentVideo.Quality.SD), item.getImage(), 44);
        // Play taps go to a PlayClickListener with this holder, the video and 0; the resize mode
        // is set to 2 before play is called.
        autoVideoPlayer.setOnPlayClickListener(new PlayClickListener(this, video, 0));
        autoVideoPlayer.setPayerResizeMode(2);
        autoVideoPlayer.play();
    }

    public static class FilmCoverImage extends ScrollPresenter.ScrollItem implements Parcelable {

        public final ContentImage image;
        public final String title;
        public final String url;

        /**
         * The trailer url is read through getFilmInfo(), so the details passed in must carry film
         * info.
         */
        public FilmCoverImage(ContentDetails contentDetails) {
            this.image = contentDetails.getImage();
            this.title = contentDetails.getTitle();
            this.url = contentDetails.getFilmInfo().getTrailerUrl();
        }

        /**
         * Order matches writeToParcel: image, then title, then url.
         */
        public FilmCoverImage(Parcel in) {
            image = in.readParcelable(ContentImage.class.getClassLoader());
            title = in.readString();
            url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(image, flags);
            dest.writeString(title);
            dest.writeString(url);
        }

        public static final Parcelable.Creator<FilmCoverHolder.FilmCoverImage> CREATOR = new Parcelable.Creator<FilmCoverHolder.FilmCoverImage>() {
            public FilmCoverHolder.FilmCoverImage createFromParcel(Parcel in) {
                return new FilmCoverHolder.FilmCoverImage(in);
            }

            public FilmCoverHolder.FilmCoverImage[] newArray(int size) {
                return new FilmCoverHolder.FilmCoverImage[size];
            }
        };

        public ContentImage getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
