/*
 * Holds an immutable snapshot of three player state values and derives isPlaying from them.
 */
package app.callbacks;

import com.google.android.exoplayer2.Player;

/**
 * Player playback state (ExoPlayer PlaybackInfo) handed to the isPlaying-changed listener event.
 */
public final class PlaybackStateHolder {
    public final int playbackState;
    public final boolean playWhenReady;
    public final int playbackSuppressionReason;

    public PlaybackStateHolder(int playbackState, boolean playWhenReady, int playbackSuppressionReason) {
        this.playbackState = playbackState;
        this.playWhenReady = playWhenReady;
        this.playbackSuppressionReason = playbackSuppressionReason;
    }

    /**
     * All three conditions must hold. STATE_BUFFERING with playWhenReady true gives false, and so
     * does STATE_READY with any suppression reason other than none.
     */
    public boolean isPlaying() {
        return playbackState == Player.STATE_READY && playWhenReady
                && playbackSuppressionReason == Player.PLAYBACK_SUPPRESSION_REASON_NONE;
    }
}
