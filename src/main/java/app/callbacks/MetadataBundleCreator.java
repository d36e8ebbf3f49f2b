/*
 * Rebuilds one of two ExoPlayer bundleable types from a Bundle, and the int type set at
 * construction chooses the creator; the two static instances cover both cases.
 */
package app.callbacks;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;

public final class MetadataBundleCreator implements Bundleable.Creator {
    public static final MetadataBundleCreator REQUEST_METADATA_CREATOR = new MetadataBundleCreator(0);
    public static final MetadataBundleCreator AD_PLAYBACK_CREATOR = new MetadataBundleCreator(1);
    public final int type;

    public MetadataBundleCreator(int i) {
        this.type = i;
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        switch (this.type) {
            // Type 0 parses request metadata; any other value, not just 1, parses an ad playback
            // state.
            case 0:
                MediaItem.RequestMetadata requestMetadata = MediaItem.RequestMetadata.EMPTY;
                return MediaItem.RequestMetadata.CREATOR.fromBundle(bundle);
            default:
                return AdPlaybackState.CREATOR.fromBundle(bundle);
        }
    }
}
