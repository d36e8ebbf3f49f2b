/*
 * Turns the coordinates returned by the location picker screen into an address for the sign-up
 * form. It reverse-geocodes the point with the fragment's geocoder and stores city, street and
 * street number on the fragment. It writes a hint when the street or the number is missing. Then
 * it either shows the address or, when there is no city, shows the manual address controls and
 * hides the map.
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

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

import java.io.IOException;
import java.util.List;

public final class LocationPickerResultCallback implements ActivityResultCallback {
    public final SignUpProfileFragment fragment;

    public LocationPickerResultCallback(SignUpProfileFragment fragment) {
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

        // A missing extra defaults to 0, so a result without coordinates geocodes the point 0, 0.
        Double lat = data.getDoubleExtra("activity.loc.picker.latitude", 0);
        Double lon = data.getDoubleExtra("activity.loc.picker.longitude", 0);
        List<Address> addresses = null;

        try {
            // At most one result is asked for, and getFromLocation is synchronous, so this call
            // waits for the lookup.
            addresses = fragment.geocoder.getFromLocation(lat, lon, 1);
        } catch (IOException e) {

            // After an IOException, addresses stays null and the method ends without changing the
            // form.
            Log.d(fragment.getClass().getSimpleName(), String.format("Failed to get geocode position %s", e.getLocalizedMessage()));
        }

        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);

            if (address != null) {
                fragment.city = address.getLocality();
                fragment.street = address.getThoroughfare();
                fragment.streetNumber = address.getSubThoroughfare();
                // The text is cleared first, so a hint from an earlier pick does not linger.
                fragment.addressText.setText("");

                if (fragment.street == null || fragment.street.isEmpty()) {
                    fragment.addressText.setText(fragment.getString(R.string.new_content_street_missing));
                }
                // This check runs after the street check, so when both are missing the
                // street-number message replaces the street one.
                if (fragment.streetNumber == null || fragment.streetNumber.isEmpty()) {
                    fragment.addressText.setText(fragment.getString(R.string.new_content_street_code_missing));
                }

                // A missing street or number still lets the address be shown; only a null city
                // rejects the pick.
                if (fragment.city != null) {
                    fragment.showAddress(address);
                } else {
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.new_content_location_missing), Toast.LENGTH_SHORT).show();

                    fragment.adressCon.setVisibility(View.VISIBLE);
                    fragment.adressInfo.setVisibility(View.VISIBLE);
                    fragment.mapAdressBtn.setVisibility(View.VISIBLE);
                    fragment.mapView.setVisibility(View.GONE);
                    fragment.mapAdress.setText("");
                }
            }
        }
    }
}
