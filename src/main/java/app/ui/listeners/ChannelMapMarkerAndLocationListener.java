/*
 * Reacts to two unrelated events through one untyped target: a marker tap on a product form's map,
 * and a successful location lookup for the channel map. Each callback casts target to the type it
 * needs. Marker clicks need a NewProductAdapter.ContentMapHolder, and location results need a
 * ChannelMapFragment; any other type throws ClassCastException.
 */
package app.ui.listeners;

import android.text.InputType;
import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnSuccessListener;

import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.map.ChannelMapFragment;

public final class ChannelMapMarkerAndLocationListener implements GoogleMap.OnMarkerClickListener, OnSuccessListener {

    public ChannelMapMarkerAndLocationListener(Object mapInstance) {
        target = mapInstance;
    }

    public final Object target;

    /**
     * Blocks keyboard entry on the form field, then reports the row's content type, read from the
     * item view's tag. Returning true consumes the tap, so the map does not run its own default
     * marker handling.
     */
    @Override
    public final boolean onMarkerClick(Marker marker) {
        final NewProductAdapter.ContentMapHolder holder = ((NewProductAdapter.ContentMapHolder) this.target);
        holder.formInput.setInputType(InputType.TYPE_NULL);
        holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
        return true;
    }

    @Override
    public final void onSuccess(Object location) {
        final ChannelMapFragment googleMap = (ChannelMapFragment) this.target;
        // A null location means there was no fix, so the fragment's default coordinates are copied
        // instead; userLatLng is set on both paths before the camera moves.
        if (location != null) {
            googleMap.userLatLng = new LatLng(((Location) location).getLatitude(), ((Location) location).getLongitude());
        } else {
            googleMap.userLatLng = new LatLng(googleMap.defaultLatLng.latitude, googleMap.defaultLatLng.longitude);
        }
        googleMap.moveCamera(googleMap.userLatLng);
    }
}
