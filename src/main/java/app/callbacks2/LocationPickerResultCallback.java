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
        SignUpProfileFragment this_ = fragment;
        ActivityResult result = (ActivityResult) arg0;

        if (result.getResultCode() != RESULT_OK) {
            return;
        }

        Intent data = result.getData();

        if (data == null) {
            return;
        }

        Double lat = data.getDoubleExtra("activity.loc.picker.latitude", 0);
        Double lon = data.getDoubleExtra("activity.loc.picker.longitude", 0);
        List<Address> addresses = null;

        try {
            addresses = this_.geocoder.getFromLocation(lat, lon, 1);
        } catch (IOException e) {

            Log.d(this_.getClass().getSimpleName(), String.format("Failed to get geocode position %s", e.getLocalizedMessage()));
        }

        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);

            if (address != null) {
                this_.city = address.getLocality();
                this_.street = address.getThoroughfare();
                this_.streetNumber = address.getSubThoroughfare();
                this_.addressText.setText("");

                if (this_.street == null || this_.street.isEmpty()) {
                    this_.addressText.setText(this_.getString(R.string.new_content_street_missing));
                }
                if (this_.streetNumber == null || this_.streetNumber.isEmpty()) {
                    this_.addressText.setText(this_.getString(R.string.new_content_street_code_missing));
                }

                if (this_.city != null) {
                    this_.showAddress(address);
                } else {
                    Toast.makeText(this_.getContext(), this_.getString(R.string.new_content_location_missing), Toast.LENGTH_SHORT).show();

                    this_.adressCon.setVisibility(View.VISIBLE);
                    this_.adressInfo.setVisibility(View.VISIBLE);
                    this_.mapAdressBtn.setVisibility(View.VISIBLE);
                    this_.mapView.setVisibility(View.GONE);
                    this_.mapAdress.setText("");
                }
            }
        }
    }
}
