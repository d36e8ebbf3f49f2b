/*
 * Packs three unrelated callbacks into one class, and the int type set at construction picks the
 * branch taken. As an ExoPlayer Consumer it either reports removed DRM keys or releases a sample's
 * shared DRM session reference. As a Firebase version extractor it hands a Context to
 * FirebaseCommonRegistrar.a. As a Bundleable creator it rebuilds a MediaItem from a Bundle. The
 * three static instances are shared instead of being allocated per call; types 0 and 2 behave the
 * same in accept, and type 1 has no shared instance, so it must be built with new.
 */
package app.callbacks;

import android.content.Context;
import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.SampleQueue;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Consumer;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

public final class MediaItemBundleCreator implements Bundleable.Creator, Consumer, LibraryVersionComponent.VersionExtractor {
    public static final MediaItemBundleCreator SAMPLE_QUEUE_RELEASER = new MediaItemBundleCreator(0);
    public static final MediaItemBundleCreator SAMPLE_QUEUE_RELEASER_SECONDARY = new MediaItemBundleCreator(2);
    public static final MediaItemBundleCreator VERSION_EXTRACTOR = new MediaItemBundleCreator(3);
    public final int type;

    public MediaItemBundleCreator(int i) {
        this.type = i;
    }

    @Override // com.google.android.exoplayer2.util.Consumer
    public final void accept(Object oErrorAction) {
        // Only type 1 treats the argument as a DRM event dispatcher. Every other type, including 0
        // and 2, falls to the default and expects a SampleQueue.SharedSampleMetadata, so any other
        // argument type throws ClassCastException.
        switch (this.type) {
            case 1:
                ((DrmSessionEventListener.EventDispatcher) oErrorAction).drmKeysRemoved();
                return;
            default:
                ((SampleQueue.SharedSampleMetadata) oErrorAction).drmSessionReference.release();
                return;
        }
    }

    @Override // com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor
    public final String extract(Object context) {
        // Ignores type entirely, so any instance extracts the same way; the argument must be a
        // Context.
        return FirebaseCommonRegistrar.a((Context) context);
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        // Keys 0 to 4 come from MediaItem.keyForField. An absent id key yields the supplied
        // default, so checkNotNull guards a value that getString has already replaced.
        String uriString = Assertions.checkNotNull(bundle.getString(MediaItem.keyForField(0), ""));
        Bundle bundle2 = bundle.getBundle(MediaItem.keyForField(1));
        // Each nested part is optional: a missing sub-bundle maps to the UNSET or EMPTY constant
        // rather than null before the MediaItem is constructed.
        MediaItem.LiveConfiguration liveConfiguration = bundle2 == null ? MediaItem.LiveConfiguration.UNSET : MediaItem.LiveConfiguration.CREATOR.fromBundle(bundle2);
        Bundle bundle3 = bundle.getBundle(MediaItem.keyForField(2));
        MediaMetadata mediaMetadataFromBundle = bundle3 == null ? MediaMetadata.EMPTY : MediaMetadata.CREATOR.fromBundle(bundle3);
        Bundle bundleClip = bundle.getBundle(MediaItem.keyForField(3));
        MediaItem.ClippingProperties clippingPropertiesFromBundle = bundleClip == null ? MediaItem.ClippingProperties.UNSET : MediaItem.ClippingConfiguration.CREATOR.fromBundle(bundleClip);
        Bundle bundleRequestMetadata = bundle.getBundle(MediaItem.keyForField(4));
        return new MediaItem(uriString, clippingPropertiesFromBundle, liveConfiguration, mediaMetadataFromBundle, bundleRequestMetadata == null ? MediaItem.RequestMetadata.EMPTY : MediaItem.RequestMetadata.CREATOR.fromBundle(bundleRequestMetadata));
    }
}
