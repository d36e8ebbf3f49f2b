/*
 * Adapts one stored target object to five unrelated callback interfaces and casts target to
 * whatever type the invoked callback needs. An instance therefore works only for the callback that
 * matches the object it was built with, and a non-null target of another type throws
 * ClassCastException. The callbacks forward a media metadata change to a player listener, turn
 * cache-write progress into download progress with a percentage, and place a loaded native ad into
 * a scroll list. They also add a resolved video to an upload fragment's media list and reset a
 * news fragment's layouts when its text is expanded.
 */
package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.offline.Downloader;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.ads.nativead.NativeAd;

import app.callbacks2.GalleryPermissionRequest;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.ui.content.scroll.AdmobHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.fragments.blocks.NewsSingleFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.UriResolver;

import java.util.List;
import java.util.Objects;

public final class ObjectListener implements ListenerSet.Event, CacheWriter.ProgressListener, NativeAd.OnNativeAdLoadedListener, UriResolver.OnResolveEnds, QualeBexTextView.OnCroppedListener {
    public final Object target;

    public ObjectListener(Object target) {
        this.target = target;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object listener) {
        // Target must be the MediaMetadata being announced; the same value is handed to each
        // listener this event is invoked on.
        MediaMetadata mediaMetadata = (MediaMetadata) this.target;
        ((Player.Listener) listener).onMediaMetadataChanged(mediaMetadata);
    }

    @Override // com.google.android.exoplayer2.upstream.cache.CacheWriter.ProgressListener
    public final void onProgress(long requestLength, long bytesCached, long newBytesCached) {
        Downloader.ProgressListener downloadProgressListener;
        downloadProgressListener = (Downloader.ProgressListener) this.target;
        // A null target makes progress reports a no-op rather than failing.
        if (downloadProgressListener != null) {
            // Percentage is bytes cached over request length times 100, so 50 of 200 bytes gives
            // 25.0. A length of -1 or 0 yields -1.0 instead, which also avoids dividing by zero;
            // newBytesCached is not forwarded.
            float percentComplete = (requestLength == -1 || requestLength == 0) ? -1.0f : (bytesCached * 100.0f) / requestLength;
            downloadProgressListener.onProgress(requestLength, bytesCached, percentComplete);
        }
    }

    @Override // com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        ScrollPresenter.ScrollItems verticalItemsList = (ScrollPresenter.ScrollItems) this.target;
        // Ads without body text are dropped. When a body is present, it is logged and the ad
        // replaces the entry at position 5 of the list.
        if (nativeAd.getBody() != null) {
            Log.d("adLoader", nativeAd.getBody());
            AdmobHolder.AdmobItem adItem = new AdmobHolder.AdmobItem(nativeAd);
            verticalItemsList.set(5, adItem);
        }
    }

    @Override // it.qualebex.qualebex.utils.UriResolver.OnResolveEnds
    public final void onResolve(List list) {
        GalleryPermissionRequest galleryPermissionRequest = (GalleryPermissionRequest) this.target;
        Objects.requireNonNull(galleryPermissionRequest);
        // The whole list's string form is compared, ignoring case, with the unsupported-file
        // marker; a match shows an error toast and returns at once.
        if (list.toString().equalsIgnoreCase("FILE_NOT_SUPPORTED")) {
            Toast.makeText(galleryPermissionRequest.fragment.getContext(), R.string.error_generic_file_type, Toast.LENGTH_LONG).show();
            return;
        }
        // An empty result only hides the progress indicator.
        if (list.size() == 0) {
            galleryPermissionRequest.fragment.uploadListener.showProgress(false);
            return;
        }
        // Entries of type 1 are videos, as the add below shows. Finding one means a video is
        // already queued, so the new one is rejected, the slot one past the last item is refreshed
        // and progress is hidden.
        for (int i = 0; i < galleryPermissionRequest.fragment.newMediaList.size(); i++) {
            if (galleryPermissionRequest.fragment.newMediaList.get(i).type == 1) {
                Toast.makeText(galleryPermissionRequest.fragment.getContext(), R.string.max_video_upload, Toast.LENGTH_LONG).show();
                UploadFragment uploadFragment = galleryPermissionRequest.fragment;
                uploadFragment.mediaAdapter.notifyItemChanged(uploadFragment.newMediaList.size());
                uploadFragment.uploadListener.showProgress(false);
                return;
            }
        }
        // Only the first resolved path is used, and it is checked against the marker again on its
        // own.
        galleryPermissionRequest.fragment.videoPath = (String) list.get(0);
        if (galleryPermissionRequest.fragment.videoPath.equalsIgnoreCase("FILE_NOT_SUPPORTED")) {
            Toast.makeText(galleryPermissionRequest.fragment.getContext(), R.string.error_generic_file_type, Toast.LENGTH_LONG).show();
        } else {
            UploadFragment uploadFragment2 = galleryPermissionRequest.fragment;
            uploadFragment2.newMediaList.add(new NewContentMediaAdapter.NewMedia(uploadFragment2.videoPath, 1));
            UploadFragment uploadFragment3 = galleryPermissionRequest.fragment;
            // The list was just appended to, so isEmpty passes false here.
            uploadFragment3.uploadListener.onShowEditMedia(uploadFragment3.newMediaList.isEmpty());
            UploadFragment uploadFragment4 = galleryPermissionRequest.fragment;
            uploadFragment4.mediaAdapter.notifyDataSetChanged();
        }
        // Reached after both the error toast and a successful add, so progress is hidden either
        // way.
        galleryPermissionRequest.fragment.uploadListener.showProgress(false);
    }

    @Override // it.qualebex.qualebex.ui.views.QualeBexTextView.OnCroppedListener
    public final void onCrop(boolean collapsed, CharSequence planted) {
        NewsSingleFragment newsSingleFragment = (NewsSingleFragment) this.target;
        Objects.requireNonNull(newsSingleFragment);
        // Only an expanded, not collapsed, text triggers a layout reset; the cropped text itself
        // is ignored.
        if (!collapsed) {
            newsSingleFragment.resetLayouts();
        }
    }
}
