package app.ui.listeners;

import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>NewEventAdapter.ContentMapHolder</li>
 * </ol>
 */
public final class MapCameraReadyCallback implements OnMapReadyCallback {
	/**
	 * The same position is used for the marker and for the camera target.
	 */
	public final LatLng latLng;
	public final NewEventAdapter.ContentMapHolder holder;

	public MapCameraReadyCallback(NewEventAdapter.ContentMapHolder holder, LatLng latLng) {
		this.holder = holder;
		this.latLng = latLng;
	}

	@Override
	public final void onMapReady(GoogleMap googleMap) {
		// A null map only shows a short toast and leaves the map untouched.
		if (googleMap == null) {
			Toast.makeText(holder.mapView.getContext(), holder.mapView.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
		} else {
			// Set up marker position
			googleMap.clear();
			// Clearing the map first means repeated calls leave one marker. Only the position of
			// the holder's markerOptions changes, so any icon set on it earlier is kept.
			holder.markerOptions.position(latLng);
			googleMap.addMarker(holder.markerOptions);

			// Creates UISettings instance for the GoogleMap
			UiSettings uiSettings = googleMap.getUiSettings();

			// Disable Gestures and Tools
			uiSettings.setAllGesturesEnabled(false);
			// This is the same static preview setup as ContentMapReadyCallback, but no marker or
			// map click listeners are attached here.
			uiSettings.setMyLocationButtonEnabled(false);
			uiSettings.setMapToolbarEnabled(false);
			uiSettings.setZoomControlsEnabled(false);
			uiSettings.setCompassEnabled(false);

			// We create an instance of CameraPosition, and pass in the target and zoom
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(latLng)
					.zoom(14)
					.build();

			// Move the GoogleMap Camera
			googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		}
	}
}
