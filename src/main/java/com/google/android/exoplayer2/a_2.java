package com.google.android.exoplayer2;

import app.callbacks.PlaybackStateHolder;

/**
 * R8-outlined player helper (not a library class): the player state read by the decompiled
 * listener events (playlist metadata, isPlaying).
 */
public final class a_2 {
    public MediaMetadata Q = MediaMetadata.EMPTY;

    public static boolean m(PlaybackStateHolder holder) {
        return holder.isPlaying();
    }
}
