package com.google.android.exoplayer2;

/**
 * R8-outlined player helper (not a library class): the player state read by the decompiled
 * listener events (playlist metadata).
 */
public final class PlayerState {
    /**
     * Starts as MediaMetadata.EMPTY, so it is not null before any playlist metadata is set.
     */
    public MediaMetadata playlistMetadata = MediaMetadata.EMPTY;
}
