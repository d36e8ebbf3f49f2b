/*
 * Moves a product form row's map preview to a supplied coordinate once the map is ready. It clears
 * the map, places the holder's shared marker options at that position, disables every gesture and
 * control, and centers the camera at zoom 14. It mirrors MapCameraReadyCallback2, but reads
 * NewProductAdapter's holder and its mapView. It attaches no click listeners, so taps keep
 * whatever handlers were set earlier on the same map.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;

public final class ProductMapCameraCallback implements OnMapReadyCallback {

    public ProductMapCameraCallback(NewProductAdapter.ContentMapHolder holder, LatLng position) {
        this.holder = holder;
        this.position = position;
    }

    public final NewProductAdapter.ContentMapHolder holder;
    public final LatLng position;

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // A null map only produces a toast and leaves the marker options unchanged.
        if (googleMap == null) {
            Toast.makeText(holder.mapView.getContext(), holder.mapView.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
        } else {
            // clear removes any earlier marker, so repeated calls for new positions leave a single
            // marker.
            googleMap.clear();
            holder.markerOptions.position(position);
            googleMap.addMarker(holder.markerOptions);

            UiSettings uiSettings = googleMap.getUiSettings();
            uiSettings.setAllGesturesEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setMapToolbarEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setCompassEnabled(false);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(position)
                    .zoom(14)
                    .build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }
}
