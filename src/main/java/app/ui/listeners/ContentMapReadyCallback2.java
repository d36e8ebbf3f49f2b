/*
 * Sets up the preview map of a content form row once the map is ready. It places the holder's
 * marker with the pin icon at a fixed starting point, turns off all user interaction controls,
 * centers the camera at zoom 14 and wires tap handlers. Marker taps go to
 * ContentMapMarkerClickListener and map taps go to ContentMapClickListener, both built with the
 * same holder.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import app.map.listeners.ContentMapClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;

public final class ContentMapReadyCallback2 implements OnMapReadyCallback {

    public ContentMapReadyCallback2(NewContentAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    public final NewContentAdapter.ContentMapHolder holder;

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // If the map is unavailable, only a short toast is shown, using the map view's context; no
        // marker or listener is attached.
        if (googleMap == null) {
            Toast.makeText(holder.map.getContext(), holder.map.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
        } else {
            // The coordinates are parsed from string literals; ProductMapReadyCallback uses the
            // same starting point.
            LatLng position =  new LatLng(Double.parseDouble("46.0711"), Double.parseDouble("13.2346"));
            // The holder's shared MarkerOptions is changed in place, so MapCameraReadyCallback2,
            // which reuses it and sets no icon, keeps this pin.
            holder.markerOptions.position(position);
            holder.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
            googleMap.addMarker(holder.markerOptions);

            // With every gesture and control disabled the map stays a fixed preview, and the tap
            // listeners set below are the only interaction left.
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
            googleMap.setOnMarkerClickListener(new ContentMapMarkerClickListener(holder));
            googleMap.setOnMapClickListener(new ContentMapClickListener(holder));
        }
    }
}
