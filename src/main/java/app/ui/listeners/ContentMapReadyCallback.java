package app.ui.listeners;

import android.widget.Toast;

import app.ui.maps.MapClickListener;
import app.ui.markers.ContentMapClickListener;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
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
public final class ContentMapReadyCallback implements OnMapReadyCallback {
	/**
	 * The holder supplies the map view and the markerOptions used here, and is passed on to both
	 * the marker and map click listeners.
	 */
	public final NewEventAdapter.ContentMapHolder holder;

	public ContentMapReadyCallback(NewEventAdapter.ContentMapHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onMapReady(GoogleMap googleMap) {
		// A null map only shows a short toast, and no marker, camera or click listener is set.
		// Otherwise the marker always goes to the same fixed coordinate.
		if (googleMap == null) {
			Toast.makeText(holder.mapView.getContext(), holder.mapView.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
		} else {
			// Create a latitude/longitude latLng
			LatLng latLng = new LatLng(Double.parseDouble("46.0711"), Double.parseDouble("13.2346"));

			// Set up marker position and icon
			holder.markerOptions.position(latLng);
			// markerOptions belongs to the holder and is changed in place, so this position and
			// icon stay on it for any later addMarker call with the same options.
			holder.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));

			// Add new marker at latLng position
			googleMap.addMarker(holder.markerOptions);

			// Creates UISettings instance for the GoogleMap
			UiSettings uiSettings = googleMap.getUiSettings();

			// Disable Gestures and Tools
			uiSettings.setAllGesturesEnabled(false);
			// setAllGesturesEnabled covers only touch gestures. The location button, toolbar, zoom
			// controls and compass are switched off separately, which leaves a static preview.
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

			// Sets a callback to receive notification of marker clicks
			googleMap.setOnMarkerClickListener(new ContentMapClickListener(holder));

			// Sets a callback to receive notifications of taps on the map
			googleMap.setOnMapClickListener(new MapClickListener(holder));
		}
	}
}
