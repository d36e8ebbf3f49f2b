/*
 * Plays the path passed in the "videoPath" extra in a full-screen StyledPlayerView, with a close
 * button that finishes the activity. The VideoPlayer is created and attached in onCreate, paused
 * in onPause and released in onDestroy.
 */
package it.qualebex.qualebex.ui.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.utils.VideoPlayer;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Riproduzione a tutto schermo del video passato in "videoPath".
 */
public class VideoFullscreenActivity extends CoreActivity {

    public static final String VIDEO_PATH = "videoPath";

    public VideoPlayer videoPlayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act2_activity_video_fullscreen);

        StyledPlayerView playerView = findViewById(R.id.act2_video_fullscreen_player);
        findViewById(R.id.act2_video_fullscreen_close).setOnClickListener(v -> finish());

        videoPlayer = VideoPlayer.newInstance(this);
        videoPlayer.attach(playerView);
        String videoPath = getIntent().getStringExtra(VIDEO_PATH);
        // Without a path the player stays attached but nothing plays.
        if (videoPath != null) {
            videoPlayer.play(videoPath);
        }
    }

    @Override
    protected void onPause() {
        // Pausing before super.onPause stops playback whenever the screen leaves the foreground.
        videoPlayer.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Release happens only here, so the player lives for the whole activity lifetime.
        videoPlayer.release();
        super.onDestroy();
    }
}
