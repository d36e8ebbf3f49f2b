/*
 * When the holder's map is ready, places a pin marker at a fixed default position and locks the
 * map into a static view at zoom 14. It then hands marker clicks to a UiEventListener and map
 * clicks to a MapMarkerClickListener, both built on the same holder. A null map only produces a
 * toast.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import app.callbacks.UiEventListener;
import listeners.MapMarkerClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;

public final class MapReadyInitializer implements OnMapReadyCallback {
	public final NewDiscussionAdapter.ContentMapHolder holder;


	@Override
	public final void onMapReady(GoogleMap googleMap) {

		NewDiscussionAdapter.ContentMapHolder progressDialogUi =this.holder;
		// Non-null only when no map arrived; the early return keeps the null map from being used
		// below.
		String redirection = googleMap != null ? null : progressDialogUi.mapView.getContext().getString(R.string.gps_dialog_alert);
		if (redirection != null) {
			Toast.makeText(progressDialogUi.mapView.getContext(), redirection, Toast.LENGTH_SHORT).show();
			return;
		}
		// fixed default position shown before a location is chosen
		LatLng latLng = new LatLng(Double.parseDouble("46.0711"), Double.parseDouble("13.2346"));
		progressDialogUi.markerOptions.position(latLng);
		progressDialogUi.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
		// Position and icon are set first because addMarker builds the marker from the options as
		// they stand at this call.
		googleMap.addMarker(progressDialogUi.markerOptions);
		UiSettings uiSettings = googleMap.getUiSettings();
		uiSettings.setAllGesturesEnabled(false);
		uiSettings.setMyLocationButtonEnabled(false);
		uiSettings.setMapToolbarEnabled(false);
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setCompassEnabled(false);
		googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(14.0f).build()));
		// Both listeners receive the same holder that supplied the marker options.
		googleMap.setOnMarkerClickListener(new UiEventListener(progressDialogUi));
		googleMap.setOnMapClickListener(new MapMarkerClickListener(progressDialogUi, 3));

	}


	public MapReadyInitializer(NewDiscussionAdapter.ContentMapHolder holder1) {
		this.holder = holder1;
	}
}
