package eventlisteners;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;

/**
 * Il tocco sulla mappa dell'evento nel feed apre le indicazioni stradali.
 */
public final class EditUnfollowRefreshListener implements GoogleMap.OnMapClickListener {
    public final FeedEventHolder holder;

    public EditUnfollowRefreshListener(FeedEventHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        this.holder.openDirections(this.holder.eventItem.location, this.holder.eventItem.eventInfo);
    }
}
