/*
 * Places a pin-icon marker at the stored position once the map is ready, makes the map static and
 * centres the camera there at zoom 14. If no map is available it shows a short toast instead.
 */
package app.callbacks2;

import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Centres the static map of {@link UserProfileFragment} on the address loaded with the user profile.
 */
public final class MapReadyListener implements OnMapReadyCallback {
    public final UserProfileFragment fragment;
    public final LatLng position;

    public MapReadyListener(UserProfileFragment fragment, LatLng position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {

        // Show an alert when the map is not available
        if (googleMap == null) {
            Toast.makeText(fragment.getContext(), fragment.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
        } else {
            // Clearing first keeps a single marker if this callback runs again.
            googleMap.clear();
            // The position and icon are set on the fragment's shared marker options, so both
            // values stay on that object after this call.
            fragment.markerOptions.position(position);
            fragment.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
            googleMap.addMarker(fragment.markerOptions);

            // Disable gestures and map controls
            UiSettings uiSettings = googleMap.getUiSettings();
            // Gestures and all controls are disabled, so the map only displays.
            uiSettings.setAllGesturesEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setMapToolbarEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setCompassEnabled(false);

            // Camera settings
            CameraPosition cameraPosition = new CameraPosition.Builder().target(position).zoom(14).build();
            // moveCamera jumps to the target without animating.
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }
}
