/*
 * Adapts one stored target to three callbacks by casting it on each call. It reports a player's
 * playing state to a player listener, passes a stored exception to a DRM event dispatcher, and
 * opens the article tied to a tapped map marker.
 */
package app.callbacks;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import it.qualebex.qualebex.ui.map.ChannelMapActivity;
import it.qualebex.qualebex.ui.map.ChannelMapFragment;

import java.util.Iterator;

public final class PlaybackListener implements ListenerSet.Event, Consumer, GoogleMap.OnMarkerClickListener {
    public final Object target;

    public PlaybackListener(Object target) {
        this.target = target;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object listener) {
        PlaybackStateHolder playbackStateHolder = (PlaybackStateHolder) this.target;
        ((Player.Listener) listener).onIsPlayingChanged(playbackStateHolder.isPlaying());
    }

    @Override // com.google.android.exoplayer2.util.Consumer
    public final void accept(Object listenerconsumer) {
        Exception exception = (Exception) this.target;
        ((DrmSessionEventListener.EventDispatcher) listenerconsumer).drmSessionManagerError(exception);
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
    public final boolean onMarkerClick(Marker marker) {
        ChannelMapFragment channelMapFragment = (ChannelMapFragment) this.target;
        // The flag is set before the marker is looked up, so taps on markers not in the map still
        // set it.
        channelMapFragment.markerClicked = true;
        if (!channelMapFragment.markers.containsValue(marker)) {
            return false;
        }
        // Scans keys for the first one whose marker equals the tapped one, then asks the activity
        // behind the fragment's map listener to show that key's article.
        Iterator<String> iterator = channelMapFragment.markers.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (marker.equals(channelMapFragment.markers.get(key))) {
                ChannelMapActivity channelMapActivity = (ChannelMapActivity) ((ChannelMapHolder2) channelMapFragment.mapListener).target;
                channelMapActivity.showArticle(key, false);
                // Every path returns false, so the map also runs its default marker behaviour.
                return false;
            }
        }
        return false;
    }
}
