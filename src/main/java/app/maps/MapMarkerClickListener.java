package app.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>NewDiscussionAdapter.ContentMapHolder (3)</li>
 * </ol>
 */
public final class MapMarkerClickListener implements GoogleMap.OnMapClickListener {
    public final Object target;
    public final int kind;

    public MapMarkerClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        switch (kind) {
            default: { // NewDiscussionAdapter.ContentMapHolder
                NewDiscussionAdapter.ContentMapHolder holder = (NewDiscussionAdapter.ContentMapHolder) target;
                holder.form.setInputType(0);
                holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
                break;
            }
        }
    }
}
