/*
 * Wraps one ExoPlayer, built at construction, for display in a StyledPlayerView. Call setSource,
 * or play with a path, before play() so that prepare has media. After release the player cannot be
 * used again, so create a new VideoPlayer instead.
 */
package it.qualebex.qualebex.utils;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

public class VideoPlayer {

    public final ExoPlayer player;
    @NonNull
    public final Context context;

    public VideoPlayer(@NonNull Context context) {
        this.context = context;
        player = new ExoPlayer.Builder(context).build();
    }

    public static VideoPlayer newInstance(@NonNull Context context) {
        return new VideoPlayer(context);
    }

    public void attach (@NonNull StyledPlayerView playerView) {
        playerView.setPlayer(player);
    }

    public void pause() {
        // pause and play both check the play-when-ready flag, so repeated calls do nothing.
        if (player.getPlayWhenReady())
            player.setPlayWhenReady(false);
    }

    public void play() {
        if (!player.getPlayWhenReady()) {
            // Preparing before setting play-when-ready starts loading the source given to
            // setSource.
            player.prepare();
            player.setPlayWhenReady(true);
        }
    }

    public void play(@NonNull String mediaPath) {
        setSource(mediaPath, false);
        play();
    }

    public void release() {
        player.stop();
        player.release();
    }

    public void setSource(@NonNull String mediaPath, boolean loop) {
        // Builds an HTTP data source with an app-derived user agent, 8 second connect and read
        // timeouts, and redirects allowed between http and https.
        String userAgent = Util.getUserAgent(context, Util.getUserAgent(context, "PortalApp"));
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        httpDataSourceFactory.setUserAgent(userAgent).setConnectTimeoutMs(8000).setReadTimeoutMs(8000).setAllowCrossProtocolRedirects(true);
        HttpDataSourceFactory dataSourceFactory = new HttpDataSourceFactory(httpDataSourceFactory);
        // The path goes through CoreRest.rewriteUrl before parsing; ProgressiveMediaSource plays
        // single-file formats such as mp4.
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(it.qualebex.network.rest.CoreRest.rewriteUrl(mediaPath))));
        player.setMediaSource(videoSource);

        // Passing false leaves any repeat mode set by an earlier call in place.
        if (loop)
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
    }

    public void setVolume(float value) {
        player.setVolume(value);
    }

}
