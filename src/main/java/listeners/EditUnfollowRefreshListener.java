package listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;

public final class EditUnfollowRefreshListener implements SwipeRefreshLayout.OnRefreshListener, GoogleMap.OnMapClickListener {
    public final Object target;

    public EditUnfollowRefreshListener(Object target) {
        this.target = target;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        // EditFollowSearchAdapter: lo SwipeRefreshLayout della pagina "non seguiti / ignorati" fa solo da
        // indicatore di caricamento (il gesto e' disabilitato), quindi il refresh lo spegne.
        EditFollowSearchAdapter adapter = (EditFollowSearchAdapter) this.target;
        adapter.showDislikeProgress(false);
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMapClickListener
    public final void onMapClick(LatLng latLng) {
        // FeedEventHolder: il tocco sulla mappa dell'evento nel feed apre le indicazioni stradali.
        FeedEventHolder holder = (FeedEventHolder) this.target;
        holder.openDirections(holder.eventItem.location, holder.eventItem.eventInfo);
    }
}
