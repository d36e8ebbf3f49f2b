/*
 * Marker and map clicks for several hosts, with kind choosing the host only for marker clicks. A
 * marker click calls onLocationPicker on SignUpProfileFragment for kind 1 and on
 * UserProfileFragment otherwise. A map click ignores kind and always treats target as a
 * NewDiscussionAdapter.ContentMapHolder.
 */
package listeners;

import android.text.InputType;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="1">SignUpProfileFragment</li>
 *     <li value="2">UserProfileFragment</li>
 *     <li value="3">NewDiscussionAdapter.ContentMapHolder (tocco sulla mappa)</li>
 * </ol>
 * Il pin della mappa statica apre la scelta della posizione.
 */
public final class MapMarkerClickListener implements GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {
    public final Object target;
    public final int kind;

    public MapMarkerClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        switch (kind) {
            case 1:
                ((SignUpProfileFragment) target).onLocationPicker();
                // Returning true consumes the marker click, so the map skips its default behaviour
                // of showing the info window and centring on the marker.
                return true;
            default: // 2
                ((UserProfileFragment) target).onLocationPicker();
                return true;
        }
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        // 3: NewDiscussionAdapter.ContentMapHolder
        NewDiscussionAdapter.ContentMapHolder holder = (NewDiscussionAdapter.ContentMapHolder) target;
        // TYPE_NULL keeps the soft keyboard from opening on the form field.
        holder.form.setInputType(InputType.TYPE_NULL);
        // The row view's tag holds its ContentType, which tells the listener which form row was
        // chosen.
        holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
    }
}
