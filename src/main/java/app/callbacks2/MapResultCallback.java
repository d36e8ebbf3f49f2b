/*
 * Handles the result of a location-picking screen. It reads the latitude and longitude extras,
 * reverse-geocodes them to at most one address, and stores that address's locality, thoroughfare
 * and number on the fragment. If a locality is found, the address goes to the fragment's map
 * display. Otherwise a toast is shown, the address and map-button containers are revealed, the map
 * is hidden and the address text is blanked. A non-OK result, missing data, a geocoding failure or
 * an empty result leaves everything unchanged.
 */
package app.callbacks2;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.location.Address;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.IOException;
import java.util.List;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Result of the location picker ({@code MapActivity}) opened from {@link UserProfileFragment}:
 * geocodes the picked position and shows the address on the map
 * (as {@link LocationPickerResultCallback} does for the sign-up profile).
 */
public final class MapResultCallback implements ActivityResultCallback {
    public final UserProfileFragment fragment;

    public MapResultCallback(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object arg0) {
        ActivityResult result = (ActivityResult) arg0;

        if (result.getResultCode() != RESULT_OK) {
            return;
        }

        Intent data = result.getData();

        if (data == null) {
            return;
        }

        // Each coordinate falls back to 0 when its extra is absent, instead of failing.
        double lat = data.getDoubleExtra("activity.loc.picker.latitude", 0);
        double lon = data.getDoubleExtra("activity.loc.picker.longitude", 0);
        List<Address> addresses = null;

        try {
            // Asks for at most one match.
            addresses = fragment.geocoder.getFromLocation(lat, lon, 1);
        } catch (IOException e) {
            // A failure is only logged: addresses stays null, so the checks below leave the UI as
            // it was.
            Log.d(fragment.getClass().getSimpleName(), String.format("Failed to get geocode position %s", e.getLocalizedMessage()));
        }

        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);

            if (address != null) {
                // All three fields are assigned before the locality check, so street and number
                // are overwritten even when the fallback path runs.
                fragment.city = address.getLocality();
                fragment.street = address.getThoroughfare();
                fragment.streetNumber = address.getSubThoroughfare();

                // Only the locality decides the path, so an address without a street still appears
                // on the map.
                if (fragment.city != null) {
                    fragment.showAddressOnMap(address);
                } else {
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.new_content_location_missing), Toast.LENGTH_SHORT).show();

                    fragment.addressContainer.setVisibility(View.VISIBLE);
                    fragment.mapButtonContainer.setVisibility(View.VISIBLE);
                    fragment.mapContainer.setVisibility(View.GONE);
                    fragment.mapAddressText.setText("");
                }
            }
        }
    }
}
