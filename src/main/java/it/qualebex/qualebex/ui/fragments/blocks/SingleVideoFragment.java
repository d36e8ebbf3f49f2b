/*
 * Shows the first news item of a Block as an autoplaying video with title, cropped HTML subtitle,
 * tinted category, relative date and comment count. bind() builds an AutoVideoPlayer over the
 * player view, wires play clicks and item clicks, then calls onShow() so playback starts once
 * binding is done. The fragment's lifecycle drives the player: onShow() plays, onHide() stops and
 * onDestroy() releases it. resetLayouts() and dpToPx() resize and shift the subtitle, bottom area
 * and image using the view fields that bind() assigns.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.callbacks.ObjectListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import app.ui.listeners2.SingleVideoClickListener;

public class SingleVideoFragment extends BlockFragment {

    /**
     * Weight 0 for the subtitle, plus one for the image layout, in resetLayouts().
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Created anew on each bind; the lifecycle methods check it for null because they may run
     * before any bind.
     */
    public AutoVideoPlayer videoPlayer;
    public QualeBexTextView subtitle;
    public ConstraintLayout imageLayout;
    public View imageContainer;
    public View bottomContainer;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_single_video;
    }

    /**
     * Needs the view fields from bind(). Besides resizing the views, it lifts the bottom container
     * by 24dp and the image layout by 10dp, converted with dpToPx().
     */
    public final void resetLayouts() {
        LinearLayout.LayoutParams subtitleLayoutParams = (LinearLayout.LayoutParams) subtitle.getLayoutParams();
        subtitleLayoutParams.weight = DEFAULT_VALUE;
        subtitleLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        subtitle.setLayoutParams(subtitleLayoutParams);

        LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) bottomContainer.getLayoutParams();
        bottomLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        bottomContainer.setTranslationY(dpToPx(-24));
        bottomContainer.setLayoutParams(bottomLayoutParams);

        ConstraintLayout.LayoutParams imageContainerLayoutParams = (ConstraintLayout.LayoutParams) imageContainer.getLayoutParams();
        imageContainerLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        imageContainerLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        imageContainer.setLayoutParams(imageContainerLayoutParams);

        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
        imageLayoutParams.weight = DEFAULT_VALUE + 1;
        imageLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        imageLayout.setTranslationY(dpToPx(-10));
        imageLayout.setLayoutParams(imageLayoutParams);
    }

    @Override
    public void bind(Block block) {
        // A null block or an empty item list leaves the view untouched and starts no playback.
        if (block == null || block.getNewsItems().isEmpty()) return;

        BlockItemNews singleItem = block.getNewsItems().get(0);

        View view = getView();
        if (view == null) return;

        ((ImageView) getView().findViewById(R.id.bookmark_img)).setColorFilter(ContextCompat.getColor(getView().getContext(), android.R.color.white));

        ContentVideo playerVideo = singleItem.getVideo();
        // With no video, the player gets a null URL and still receives the item image; the SD
        // quality URL is the one chosen.
        videoPlayer = new AutoVideoPlayer(
                view.findViewById(R.id.player_view),
                playerVideo != null ? playerVideo.getUrl(ContentVideo.Quality.SD) : null,
                singleItem.getImage(),
                44
        );
        // The accent colour depends on whether the block is a today block.
        videoPlayer.setAccentColor(block.isToday() ? R.color.todayBlue : R.color.colorAccent);
        videoPlayer.setPayerResizeMode(2);

        QualeBexTextView title = view.findViewById(R.id.item_single_title);
        subtitle = view.findViewById(R.id.item_single_subtitle);
        bottomContainer = view.findViewById(R.id.bottom_container);
        imageContainer = view.findViewById(R.id.image_percent_container);
        imageLayout = getView().findViewById(R.id.image_percent_layout);
        title.setText(singleItem.getTitle());

        subtitle.setCroppedText(Html.fromHtml(singleItem.getDescription()), new QualeBexTextView.OnCroppedListener() {
            @Override
            public void onCrop(boolean isCropped, CharSequence text) {
                // No layout change needed once the text is cropped
            }
        });

        QualeBexTextView category = view.findViewById(R.id.item_single_category);
        if (singleItem.getCategory() != null) {
            if (singleItem.isPremium()) {
                DrawableCompat.setTint(category.getBackground().mutate(), ContextCompat.getColor(getView().getContext(), R.color.dossier_ui_03));
            } else {
                DrawableCompat.setTint(category.getBackground().mutate(), ContextCompat.getColor(getView().getContext(), R.color.colorPrimary));
            }
            category.setText(singleItem.getCategory());
        }

        // Clicks on the bottom container open the item, while clicks on the player's play control
        // go to the SingleVideoClickListener.
        bindClick(bottomContainer, singleItem);

        videoPlayer.setOnPlayClickListener(new SingleVideoClickListener(this, playerVideo, singleItem));

        TextView info = view.findViewById(R.id.block_single_info);
        String itemDate = DateUtils.getRelativeTimeSpanString(singleItem.getDate());
        int commentsCount = singleItem.getCommentsCount();
        // This string is built every time but used only when the count is not zero.
        String commentsString = commentsCount + " " + getString(R.string.comments).toLowerCase();

        if (!itemDate.isEmpty()) {
            // append() adds to any text the view already holds; the date is added only when it is
            // non-empty, and a non-zero count follows it after a space.
            info.append(itemDate);
        }
        if (commentsCount != 0) {
            info.append(" " + commentsString);
        }
        bindLike(view, singleItem, false, false);

        // Calling onShow() here starts playback as soon as the block is bound.
        onShow();
    }

    /**
     * Scales by the screen's horizontal dots per inch over 160. For example, at 320 xdpi, -24dp
     * becomes -48px. Without a context, the dp value is returned unchanged.
     */
    public final int dpToPx(int dp) {
        if (getContext() == null) return dp;

        return Math.round(getContext().getResources().getDisplayMetrics().xdpi / 160.0f * dp);
    }

    @Override
    public void onDestroy() {
        if (videoPlayer != null) {
            // The player is released before the superclass tears the fragment down.
            videoPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onHide() {
        super.onHide();

        if (videoPlayer != null) {
            videoPlayer.stop();
        }
    }

    @Override
    public void onShow() {
        if (getActivity() instanceof ChannelActivity) {
            // The superclass's onShow() runs only inside a ChannelActivity whose channel name is
            // not "video" (compared without regard to case), and never outside one; the player
            // plays in every case.
            if (!((ChannelActivity) getActivity()).getChannel().getName().equalsIgnoreCase("video")) {
                super.onShow();
            }
        }

        if (videoPlayer != null) {
            videoPlayer.play();
        }
    }
}
