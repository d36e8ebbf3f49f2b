/*
 * Shows one video with an optional title. Bind releases the player from any earlier bind, sets the
 * title and builds an AutoVideoPlayer on the holder's view from the video's SD url and thumbnail.
 * Play taps go to a ChannelVideoClickListener that is given this holder and the item. VideoItem
 * keeps a ContentVideo and a title taken from a Video body model, and it travels through a Parcel.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.clicklisteners.ChannelVideoClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;

public class VideoHolder extends ItemHolder {

  public final TextView titleView;

  /**
   * Replaced on every bind and kept so the next bind can release it.
   */
  public AutoVideoPlayer player;

  public static int VIDEO_TYPE = newType();

  /**
   * @param parent parent view
   */
  public VideoHolder(final ViewGroup parent) {
    super(parent, R.layout.item_content_video);
    titleView = itemView.findViewById(R.id.video_title);
  }

  /**
   * binds data on layout
   *
   * @param videoItem video to show
   */
  public void bind(final VideoItem videoItem) {
    // A recycled holder still owns the player from its previous item, so that player is released
    // before a new one is built on the same view.
    if(player != null) player.release();

    titleView.setText(videoItem.title);
    // An empty title hides the title view so it takes no space; any other title shows it.
    titleView.setVisibility(videoItem.title.isEmpty() ? View.GONE : View.VISIBLE);

    player = new AutoVideoPlayer(itemView,
                                 videoItem.video.getUrl(ContentVideo.Quality.SD),
                                 videoItem.video.getThumb(),
                                 44);
    player.setOnPlayClickListener(new ChannelVideoClickListener(VideoHolder.this, videoItem, 3));

  }

  //////////////////////// INNER CLASS //////////////////////////

  public static class VideoItem extends ScrollPresenter.ScrollItem implements Parcelable {
    public final ContentVideo video;
    public final String title;

    /**
     * @param video the video to show
     */
    public VideoItem(final Video video) {
      this.video = video.getVideoUrl();
      this.title = video.getTitle();
    }

    ////////////////////////////// PARCELABLE /////////////////////////////////

    public VideoItem(Parcel in) {
      // Read in the order writeToParcel writes: the ContentVideo parcelable first, then the title.
      video = in.readParcelable(ContentVideo.class.getClassLoader());
      title = in.readString();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeParcelable(video, flags);
      dest.writeString(title);
    }

    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
      @Override
      public VideoItem createFromParcel(Parcel in) {
        return new VideoItem(in);
      }

      @Override
      public VideoItem[] newArray(int size) {
        return new VideoItem[size];
      }
    };
  }
}
