/*
 * Sets up a static preview map once it is ready, on either the sign-up or the user profile
 * fragment, chosen by kind. Both branches do the same steps. They place the fragment's marker with
 * the pin icon on a fixed coordinate and switch off gestures and controls. They move the camera
 * there at zoom 14 and install marker-click and map-click listeners. Only the kind codes given to
 * those listeners differ between the branches. A null map only shows a toast.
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

import listeners.MapMarkerClickListener;
import handlers.MapClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.network.uielements.CoreFragment;

public final class MapReadyCallback implements OnMapReadyCallback {
    /**
     * 0 selects the sign-up branch and any other value the profile branch; the fragment must be of
     * the matching type or the cast throws.
     */
    public final int kind;
    public final CoreFragment fragment;

    public MapReadyCallback(CoreFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        switch (kind) {
            case 0: {
                SignUpProfileFragment signUpFragment = (SignUpProfileFragment) fragment;

                // Show an alert when the map is not available
                if (googleMap == null) {
                    Toast.makeText(signUpFragment.getContext(), signUpFragment.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
                } else {
                    // Center on a fixed default coordinate
                    LatLng coordinate = new LatLng(Double.parseDouble("46.0711"), Double.parseDouble("13.2346"));
                    signUpFragment.markerOptions.position(coordinate);
                    // The icon is set on the fragment's shared options, so later markers built
                    // from them, such as the address preview, also carry the pin.
                    signUpFragment.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
                    googleMap.addMarker(signUpFragment.markerOptions);

                    // Disable gestures and map controls
                    UiSettings uiSettings = googleMap.getUiSettings();
                    // Only gestures are turned off; the click listeners set below still receive
                    // taps.
                    uiSettings.setAllGesturesEnabled(false);
                    uiSettings.setMyLocationButtonEnabled(false);
                    uiSettings.setMapToolbarEnabled(false);
                    uiSettings.setZoomControlsEnabled(false);
                    uiSettings.setCompassEnabled(false);

                    // Camera settings
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(coordinate).zoom(14).build();
                    // moveCamera applies at once without animation, before the listeners are
                    // installed.
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    // The sign-up branch passes kind codes 1 and 2, while the profile branch
                    // passes 2 and 3 to the same listener classes.
                    googleMap.setOnMarkerClickListener(new MapMarkerClickListener(signUpFragment, 1));
                    googleMap.setOnMapClickListener(new MapClickListener(signUpFragment, 2));
                }
                break;
            }
            default: {
                UserProfileFragment profileFragment = (UserProfileFragment) fragment;

                // Show an alert when the map is not available
                if (googleMap == null) {
                    Toast.makeText(profileFragment.getContext(), profileFragment.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
                } else {
                    // Center on a fixed default coordinate
                    LatLng coordinate = new LatLng(Double.parseDouble("46.0711"), Double.parseDouble("13.2346"));
                    profileFragment.markerOptions.position(coordinate);
                    profileFragment.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
                    googleMap.addMarker(profileFragment.markerOptions);

                    // Disable gestures and map controls
                    UiSettings uiSettings = googleMap.getUiSettings();
                    uiSettings.setAllGesturesEnabled(false);
                    uiSettings.setMyLocationButtonEnabled(false);
                    uiSettings.setMapToolbarEnabled(false);
                    uiSettings.setZoomControlsEnabled(false);
                    uiSettings.setCompassEnabled(false);

                    // Camera settings
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(coordinate).zoom(14).build();
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    // The kind codes here are 2 and 3, unlike the 1 and 2 of the sign-up branch.
                    googleMap.setOnMarkerClickListener(new MapMarkerClickListener(profileFragment, 2));
                    googleMap.setOnMapClickListener(new MapClickListener(profileFragment, 3));
                }
                break;
            }
        }
    }
}
