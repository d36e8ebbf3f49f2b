/*
 * Forwards a tap on the map to the location picker of the fragment held as target, ignoring the
 * tapped coordinates.
 */
package handlers;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="2">SignUpProfileFragment</li>
 *     <li value="3">UserProfileFragment</li>
 * </ol>
 * Il tocco sulla mappa statica apre la scelta della posizione.
 */
public final class MapClickListener implements GoogleMap.OnMapClickListener {
    public final Object target;
    public final int kind;

    public MapClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        // Kind 2 casts the target to SignUpProfileFragment, and every other kind, 3 included,
        // casts it to UserProfileFragment. A target of the other class throws ClassCastException.
        switch (kind) {
            case 2:
                ((SignUpProfileFragment) target).onLocationPicker();
                break;
            default: // 3
                ((UserProfileFragment) target).onLocationPicker();
                break;
        }
    }
}
