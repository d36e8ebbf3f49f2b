/*
 * A recycler holder and its parcelable item for a video in a feed content: the item keeps a
 * ContentVideo and a title, and each bind replaces the holder's AutoVideoPlayer with one built on
 * the item's SD URL and thumbnail.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.feed.listeners.MultiActionClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;

/**
 * Video di un contenuto del feed
 */
public class FeedVideoHolder extends ItemHolder
{
    public static int FEED_VIDEO_TYPE = ItemHolder.newType();

    public final TextView titleView;

    /**
     * Player of the current bind; null until the first bind and replaced on each later one.
     */
    public AutoVideoPlayer player;

    public FeedVideoHolder(final ViewGroup parent)
    {
        super(parent, R.layout.item_content_video);

        titleView = itemView.findViewById(R.id.video_title);
    }

    public void bind(final FeedVideoItem item)
    {
        // Releases the previous item's player before a new one is built on the same item view.
        if (player != null) player.release();

        titleView.setText(item.title);
        // Null or empty titles hide the view so no blank row takes space.
        titleView.setVisibility(item.title == null || item.title.isEmpty() ? View.GONE : View.VISIBLE);

        player = new AutoVideoPlayer(itemView,
                                     item.video.getUrl(ContentVideo.Quality.SD),
                                     item.video.getThumb(),
                                     44);
        // il tap sul play apre il video a schermo intero
        player.setOnPlayClickListener(new MultiActionClickListener(this, item, 1));
    }

    public static class FeedVideoItem extends ScrollPresenter.ScrollItem implements Parcelable
    {
        public static final Creator<FeedVideoItem> CREATOR =
            new Creator<FeedVideoItem>()
            {
                @Override
                public FeedVideoItem createFromParcel(final Parcel parcel) { return new FeedVideoItem(parcel); }

                @Override
                public FeedVideoItem[] newArray(final int size) { return new FeedVideoItem[size]; }
            };

        public final ContentVideo video;
        public final String title;

        public FeedVideoItem(final Video video)
        {
            // Only the Video's ContentVideo and title are kept; the Video object itself is neither
            // stored nor parcelled.
            this.video = video.getVideoUrl();
            this.title = video.getTitle();
        }

        public FeedVideoItem(final Parcel in)
        {
            // Needs ContentVideo's class loader to rebuild it; fields are read in the order
            // writeToParcel writes them.
            video = in.readParcelable(ContentVideo.class.getClassLoader());
            title = in.readString();
        }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(final Parcel dest, final int flags)
        {
            dest.writeParcelable(video, flags);
            dest.writeString(title);
        }
    }
}
