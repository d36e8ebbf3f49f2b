package maplisteners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.ui.content.scroll.EventInfoHolder;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;

/**
 * Listener a piu' interfacce (una per host):
 * <ul>
 *     <li>EventInfoHolder, OnMapClickListener: la mappa dell'evento apre il navigatore</li>
 *     <li>BlockPagerFragment, OnRefreshListener: il pull-to-refresh ricarica la home</li>
 * </ul>
 */
public final class MapClickListener implements GoogleMap.OnMapClickListener, SwipeRefreshLayout.OnRefreshListener {
    public final Object target;

    public MapClickListener(Object target) {
        this.target = target;
    }

    @Override // GoogleMap.OnMapClickListener
    public final void onMapClick(LatLng latLng) {
        EventInfoHolder holder = (EventInfoHolder) target;
        if (holder.currentItem != null) {
            holder.openMaps(holder.currentItem.latLng, holder.currentItem.eventInfo);
        }
    }

    @Override // SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        ((BlockPagerFragment) target).getHome();
    }
}
