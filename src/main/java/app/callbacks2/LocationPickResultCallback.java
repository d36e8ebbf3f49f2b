/*
 * Turns the coordinates returned by a location picker into an address for an UploadFragment. On
 * RESULT_OK with data, it reads the latitude and longitude extras and reverse-geocodes them
 * through the fragment's geocoder, asking for at most one match. The first address goes to
 * uploadListener.setPosition only when it has a locality. A cancelled result, missing data, a
 * geocoder IOException or an empty match list ends without calling the listener.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.ui.fragments.UploadFragment;

import java.io.IOException;
import java.util.List;

public final class LocationPickResultCallback implements ActivityResultCallback {
    public final UploadFragment fragment;

    public LocationPickResultCallback(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object object) {
        ActivityResult result = (ActivityResult) object;
        if (result.getResultCode() == Activity.RESULT_OK) {
            // When the result code is OK we retrieve the latitude and longitude extras from our data intent.
            Intent data = result.getData();
            if (data != null) {
                // Missing extras fall back to 0.0, so a result without coordinates is still
                // geocoded at latitude 0, longitude 0.
                Double latitude = data.getDoubleExtra("activity.loc.picker.latitude", 0.0);
                Double longitude = data.getDoubleExtra("activity.loc.picker.longitude", 0.0);
                // Stays null if the geocoder throws, which the check below treats the same as no
                // match.
                List<Address> addresses = null;
                try {
                    addresses = fragment.geocoder.getFromLocation(latitude, longitude, 1);
                } catch (IOException e) {
                    Log.d(fragment.getClass().getSimpleName(), String.format("Failed to get geocode position %s", e.getLocalizedMessage()));
                }
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    // An address without a locality is dropped and no position is set.
                    if (addresses.get(0).getLocality() != null)
                        fragment.uploadListener.setPosition(address);
                }
            }
        }
    }
}
