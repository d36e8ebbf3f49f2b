/*
 * Builds a muted autoplay video inside an existing container by stacking three children: the
 * player surface, a preview image over it and an optional centered play button on top. The
 * constructor wires everything. The preview is hidden once the player renders its first frame and
 * is shown again by stop and release. play, pause and stop act only while a VideoPlayer exists, so
 * with a null URL or after release they change nothing but preview visibility.
 */
package it.qualebex.qualebex.ui.utils.videoplayer;

import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.VideoPlayer;

/**
 * Video in autoplay (muto e in loop) dentro una view: sopra c'è l'immagine di anteprima, tolta al primo frame,
 * e il pulsante play (grande playButtonSize dp, 0 = nessun pulsante) che apre il video.
 */
public class AutoVideoPlayer {

    public final View root;
    public final String videoUrl;
    public final StyledPlayerView playerView;
    public final ImageView previewImage;
    public final ImageView playButton;
    public VideoPlayer videoPlayer;

    public AutoVideoPlayer(View root, String videoUrl, ContentImage image, int playButtonSize) {
        this.root = root;
        this.videoUrl = videoUrl;
        // root must be a ViewGroup, and the children get FrameLayout params, so a FrameLayout
        // container is expected. Adding order sets drawing order, with later children on top.
        ViewGroup container = (ViewGroup) root;

        playerView = new StyledPlayerView(root.getContext());
        playerView.setUseController(false);
        container.addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        previewImage = new ImageView(root.getContext());
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(previewImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoader.load(image, previewImage);

        playButton = new ImageView(root.getContext());
        playButton.setImageResource(R.drawable.play_circle);
        // playButtonSize is in dp and is converted to pixels, so 48 dp at density 2.0 gives 96 px.
        // A size of 0 gives a zero-size button that is also set to GONE.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, playButtonSize, root.getResources().getDisplayMetrics());
        container.addView(playButton, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        playButton.setVisibility(playButtonSize > 0 ? View.VISIBLE : View.GONE);

        // With no URL no player is created, so the preview image stays as the only content.
        if (videoUrl != null) {
            videoPlayer = VideoPlayer.newInstance(root.getContext());
            videoPlayer.setSource(videoUrl, true);
            // Volume 0 keeps the autoplay silent.
            videoPlayer.setVolume(0f);
            videoPlayer.attach(playerView);
            videoPlayer.player.addListener(new Player.Listener() {
                @Override
                public void onRenderedFirstFrame() {
                    previewImage.setVisibility(View.GONE);
                }
            });
        }
    }

    public void play() {
        if (videoPlayer != null) {
            videoPlayer.play();
        }
    }

    public void pause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    public void stop() {
        if (videoPlayer != null) {
            videoPlayer.pause();
            // Rewinding to the start and showing the preview again puts the view back in its
            // initial look.
            videoPlayer.player.seekTo(0);
        }
        previewImage.setVisibility(View.VISIBLE);
    }

    public void release() {
        if (videoPlayer != null) {
            videoPlayer.release();
            // Clearing the reference makes later play, pause and stop calls no-ops instead of
            // touching a released player.
            videoPlayer = null;
        }
        previewImage.setVisibility(View.VISIBLE);
    }

    public void setAccentColor(@ColorRes int color) {
        playButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(root.getContext(), color)));
    }

    /**
     * @param resizeMode uno degli AspectRatioFrameLayout.RESIZE_MODE_*
     */
    public void setPayerResizeMode(int resizeMode) {
        playerView.setResizeMode(resizeMode);
    }

    public void setOnPlayClickListener(View.OnClickListener listener) {
        // The same listener goes on root and on both overlays, because the overlays cover root
        // and, once given a click listener, take the touches in their own area.
        root.setOnClickListener(listener);
        playButton.setOnClickListener(listener);
        previewImage.setOnClickListener(listener);
    }
}
