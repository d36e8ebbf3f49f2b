/*
 * Fills the social block layout from the block's first news item. It sets the title and a
 * description header, which is hidden when the description is empty. It builds a subtitle from the
 * relative time and an optional source, then shows either an autoplay video player or a static
 * image. bind stores the player it creates in the player field, and onShow, onHide and onDestroy
 * then drive that player. Each of those lifecycle methods checks for null, because bind may not
 * have run or the item may have had no video.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.clicklisteners.FeedFollowClickListener;
import app.clicklisteners.TagFollowClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;
import it.qualebex.qualebex.utils.ImageLoader;

public class SocialFragment extends BlockFragment {
  public static final int DEFAULT_INDEX = 0;

  /**
   * Set only by bind when the item has a video; otherwise it stays null and the lifecycle hooks
   * skip it.
   */
  public AutoVideoPlayer player;

  @Override public int getLayoutResource() {
    return R.layout.fragment_block_social;
  }

  @Override public void onShow() {
    super.onShow();
    if (player != null) player.play();
  }

  @Override public void onHide() {
    super.onHide();
    if (player != null) player.stop();
  }

  @Override public void onDestroy() {
    // The player is released before the superclass tears the fragment down.
    if (player != null) player.release();
    super.onDestroy();
  }

  @Override public void bind(Block block) {
    // bind does nothing until the fragment's view exists, since every widget is looked up from it.
    if (getView() == null) return;

    TextView topTitleText = getView().findViewById(R.id.text_source);
    TextView title = getView().findViewById(R.id.text_content);
    TextView subTitle = getView().findViewById(R.id.text_subtitle);
    ImageView imageView = getView().findViewById(R.id.image_view);
    View playerView = getView().findViewById(R.id.player_view);

    // Requires at least one news item, and the first must be a BlockItemNews or the cast fails.
    BlockItemNews item = (BlockItemNews) block.getNewsItems().get(DEFAULT_INDEX);
    title.setText(item.getTitle());
    if (!item.getDescription().isEmpty()) {
      topTitleText.setText(item.getDescription());
    } else {
      // INVISIBLE rather than GONE, so the header keeps its space in the layout.
      topTitleText.setVisibility(View.INVISIBLE);
    }

    if (block.isToday()) {
      // The today colour is applied even when the header was made invisible above.
      topTitleText.setBackgroundColor(ContextCompat.getColor(getView().getContext(), R.color.todayBlue));
    }

    String fromTime = DateUtils.getRelativeTimeSpanString(item.getDate());
    // A missing key yields the literal string "null", which the check below filters out together
    // with "undefined" and empty.
    String source = item.getData().optString("source", "null");

    StringBuilder subTitleBuilder = new StringBuilder(fromTime);
    // Example: time "2 hours ago", source "Agency" on a video item gives "2 hours ago    " plus
    // the video_of string, a space and "Agency". With no usable source the subtitle is just the
    // time.
    if (!"null".equals(source) && !"undefined".equals(source) && !source.isEmpty()) {
      subTitleBuilder.append("    ")
          .append(getString(item.getVideo() != null ? R.string.video_of : R.string.photo_of))
          .append(" ")
          .append(source);
    }

    subTitle.setText(subTitleBuilder.toString());

    if (item.getVideo() != null) {
      playerView.setVisibility(View.VISIBLE);
      // The video plays at HD quality, and the item image is passed along with the URL.
      player = new AutoVideoPlayer(playerView, item.getVideo().getUrl(ContentVideo.Quality.HD),
          item.getImage(), 44);
      player.setPayerResizeMode(2);
      player.setOnPlayClickListener(new TagFollowClickListener(this, item, 3));
      // The video and the image are exclusive: whichever one is used, the other view is removed
      // from the layout.
      imageView.setVisibility(View.GONE);
    } else {
      playerView.setVisibility(View.GONE);
      ImageLoader.load(item.getImage().getOriginal(ContentImage.Quality.HIGH), imageView);
      imageView.setOnClickListener(new FeedFollowClickListener(this, item, 3));
    }
  }
 }
