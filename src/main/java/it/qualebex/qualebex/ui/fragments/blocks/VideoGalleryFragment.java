/*
 * Binds a video gallery block: item 0 becomes a large autoplay video, and items 1 and 2 become
 * small preview cards with image, title and click handlers. The block must hold at least three
 * news items, all BlockItemNews. The toolbar setup depends on block.isToday(). Only the large
 * player is kept in the player field, and onShow, onHide and onDestroy play, stop and release it.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.listeners2.VideoGalleryOpenListener;
import app.ui.listeners2.VideoGalleryPlayListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;
import it.qualebex.qualebex.utils.ImageLoader;

public class VideoGalleryFragment extends BlockFragment {

  public static final int DEFAULT_INDEX = 0;
  /**
   * Assigned in bind; it stays null if bind never ran, which the lifecycle methods check for.
   */
  public AutoVideoPlayer player;

  @Override
  public int getLayoutResource() {
    return R.layout.fragment_block_gallery_video;
  }

  @Override
  public void bind(Block block) {

    View root = getView();
    // Returns until the fragment view exists, because every widget is found from it.
    if (root == null) return;
    View fromToday = root.findViewById(R.id.today_toolbar);
    if (block.isToday()) {
      // For today's block the inherited toolbar is hidden and the today_toolbar header stays
      // visible. Other blocks hide that header and show the block title in the toolbar,
      // left-aligned.
      toolbar.hide();
    } else {
      fromToday.setVisibility(View.GONE);
      toolbar.setTitle(block.getTitle(), CNToolbar.GRAVITY_LEFT);
      toolbar.setTitleColor(R.color.light_white);
    }

    // Item video large
    View bigVideoVw = root.findViewById(R.id.item_video_large);
    BlockItemNews bigVideo = (BlockItemNews) block.getNewsItems().get(DEFAULT_INDEX);
    ContentVideo contentVideo = bigVideo.getVideo();
    // When the item has no video, a null URL is passed and the player gets only the item image.
    AutoVideoPlayer bigPlayer = new AutoVideoPlayer(bigVideoVw.findViewById(R.id.autoplay_lay),
                                 contentVideo != null ? contentVideo.getUrl(ContentVideo.Quality.SD) : null,
                                 bigVideo.getImage(), 44);
    TextView title = bigVideoVw.findViewById(R.id.title);
    title.setText(bigVideo.getTitle());
    title.setTextColor(ContextCompat.getColor(title.getContext(),R.color.color_text_white));
    // The title gets the inherited bindClick handling for the item, separate from the player's
    // play listener.
    bindClick(title, bigVideo);
    // The listener receives the video (possibly null) together with the news item.
    bigPlayer.setOnPlayClickListener(new VideoGalleryPlayListener(this, contentVideo, bigVideo));
    // Only this large player is kept, so show, hide and destroy affect only the big video.
    player = bigPlayer;

    // item video small first
    View vsVwFirst = root.findViewById(R.id.first_item_video_small);
    ImageView videoFirpreview =(ImageView) vsVwFirst.findViewById(R.id.image_placeholder);
    // The first small card shows a still image only; it gets no player of its own.
    ImageLoader.load(((BlockItemNews) block.getNewsItems().get(1)).getImage(),videoFirpreview);
    TextView videoFirstTitle = vsVwFirst.findViewById(R.id.title);
    videoFirstTitle.setText(((BlockItemNews) block.getNewsItems().get(1)).getTitle());
    videoFirstTitle.setTextColor(ContextCompat.getColor(vsVwFirst.getContext(),R.color.color_text_white));

    // This is the same item (index 1) read above for the image and title.
    BlockItemNews firVideo = (BlockItemNews) block.getNewsItems().get(1);
    ContentVideo firContentVideo = firVideo.getVideo();
    // A tap on the preview image goes to the open listener, while the whole card gets bindClick
    // below.
    videoFirpreview.setOnClickListener(new VideoGalleryOpenListener(this, firContentVideo, firVideo));
    bindClick(vsVwFirst,(BlockItemNews) block.getNewsItems().get(1));

// item video small second
    View vsVwSecond = root.findViewById(R.id.second_item_video_small);

    ImageView videoSecondPreview =(ImageView) vsVwSecond.findViewById(R.id.image_placeholder);
    ImageLoader.load(((BlockItemNews) block.getNewsItems().get(2)).getImage(),videoSecondPreview);
    TextView videoSecondTitle = vsVwSecond.findViewById(R.id.title);
    videoSecondTitle.setText(((BlockItemNews) block.getNewsItems().get(2)).getTitle());
    videoSecondTitle.setTextColor(ContextCompat.getColor(vsVwSecond.getContext(),R.color.color_text_white));

    BlockItemNews secondVideo = (BlockItemNews) block.getNewsItems().get(2);
    ContentVideo videoSecond = secondVideo.getVideo();
    // The second card is wired exactly like the first, using item index 2.
    videoSecondPreview.setOnClickListener(new VideoGalleryOpenListener(this, videoSecond, secondVideo));
    bindClick(vsVwSecond,(BlockItemNews) block.getNewsItems().get(2));


  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // Here the player is released after super.onDestroy, the reverse of the order in
    // SocialFragment.
    if (player != null) player.release();
  }

  /*Active when fragment visible*/
  @Override
  public void onShow() {
    if (player != null) player.play();
  }

  /*Pause when fragment goes hidden*/
  @Override
  public void onHide() {
    if (player != null) player.stop();
  }
}
