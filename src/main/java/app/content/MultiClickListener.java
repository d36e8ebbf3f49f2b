/*
 * One click listener shared by three screens and chosen by kind, with target cast to the matching
 * type, so kind and target must agree or a ClassCastException follows. Kind 0 sends a back press
 * to the toolbar's activity and 1 opens preferences from the settings fragment. Any other value
 * centres the channel map on the user's position.
 */
package app.content;

import android.view.View;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import app.ui.listeners.ChannelMapMarkerAndLocationListener;

import it.qualebex.qualebex.ui.content.ToolbarViewController;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.map.ChannelMapFragment;
import it.qualebex.qualebex.ui.settings.PreferenceActivity;
import it.qualebex.network.uielements.CoreFragment;

public final class MultiClickListener implements View.OnClickListener {

    // Selects which screen this listener serves: 0 toolbar back, 1 settings, otherwise the channel map
    public final int kind;

    public final Object target;

    public MultiClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                ((ToolbarViewController) target).activity.onBackPressed();
                break;
            case 1: {
                // Does nothing when the fragment has no context, for example after it is detached.
                CoreFragment fragment = (SettingsFragment) target;
                if (fragment.getContext() != null) {
                    PreferenceActivity.start(fragment.getContext());
                }
                break;
            }
            default: {
                ChannelMapFragment fragment = (ChannelMapFragment) target;
                // With GPS off, the GPS dialog is shown and the user position falls back to a copy
                // of the default position.
                if (!fragment.gpsHelper.isGpsEnabled()) {
                    fragment.gpsHelper.showGpsDialog(null);
                    LatLng defaultLatLng = fragment.defaultLatLng;
                    fragment.userLatLng = new LatLng(defaultLatLng.latitude, defaultLatLng.longitude);
                } else if (fragment.getActivity() != null) {
                    // With GPS on, the last known location is requested from the fused provider
                    // and handled later by ChannelMapMarkerAndLocationListener.
                    LocationServices.getFusedLocationProviderClient(fragment.getActivity()).getLastLocation()
                            .addOnSuccessListener(fragment.getActivity(), new ChannelMapMarkerAndLocationListener(fragment));
                }
                // Runs right away in both branches, so with GPS on the camera moves to the stored
                // userLatLng before the location callback arrives.
                fragment.moveCamera(fragment.userLatLng);
                break;
            }
        }
    }
}
