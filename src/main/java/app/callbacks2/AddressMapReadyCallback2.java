/*
 * Draws one non-interactive marker for a geocoded address once the map is ready, reusing the
 * fragment's shared marker options. If no map is available it shows a short toast instead. The
 * address coordinates serve as both the marker position and the camera target at zoom 14.
 */
package app.callbacks2;

import android.location.Address;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Centres the static map of {@link UserProfileFragment} on the picked address (as {@link AddressMapReadyCallback} does for the sign-up profile).
 */
public final class AddressMapReadyCallback2 implements OnMapReadyCallback {
    public final UserProfileFragment fragment;
    public final Address address;

    public AddressMapReadyCallback2(UserProfileFragment fragment, Address address) {
        this.fragment = fragment;
        this.address = address;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        Address address = this.address;

        // Show an alert when the map is not available
        if (googleMap == null) {
            Toast.makeText(fragment.getContext(), fragment.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
        } else {
            // Center on the picked address
            LatLng coordinate = new LatLng(address.getLatitude(), address.getLongitude());
            // Clearing first removes any earlier marker, so repeated address picks leave only one
            // pin.
            googleMap.clear();
            // The fragment's marker options are changed in place, so the position set here stays
            // on that object for any later use of it.
            fragment.markerOptions.position(coordinate);
            googleMap.addMarker(fragment.markerOptions);

            // Disable gestures and map controls
            UiSettings uiSettings = googleMap.getUiSettings();
            // With every gesture disabled and every control hidden, the map works only as a static
            // preview.
            uiSettings.setAllGesturesEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setMapToolbarEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setCompassEnabled(false);

            // Camera settings
            CameraPosition cameraPosition = new CameraPosition.Builder().target(coordinate).zoom(14).build();
            // moveCamera jumps straight to the position without animating.
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }
}
