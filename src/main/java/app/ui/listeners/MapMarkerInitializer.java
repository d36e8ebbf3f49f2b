/*
 * When the map is ready, turns it into a fixed, non-interactive preview centred on the given
 * coordinates at zoom 14, after writing those coordinates into the holder's marker options; if no
 * map is delivered it only shows a short toast.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;

public final class MapMarkerInitializer implements OnMapReadyCallback {
	public final NewDiscussionAdapter.ContentMapHolder holder;
	public final LatLng latLng;

	@Override
	public final void onMapReady(GoogleMap googleMap) {

		NewDiscussionAdapter.ContentMapHolder holder = this.holder;
		LatLng latLng = this.latLng;
		// A null map yields the alert text and any real map yields null, so the toast branch runs
		// only when no map arrived, and the early return keeps the code below from dereferencing a
		// null map.
		String res = googleMap != null ? null : holder.mapView.getContext().getString(R.string.gps_dialog_alert);
		if (res != null) {
			Toast.makeText(holder.mapView.getContext(), res, Toast.LENGTH_SHORT).show();
			return;
		}
		holder.markerOptions.position(latLng);
		UiSettings uiSettings = googleMap.getUiSettings();
		uiSettings.setAllGesturesEnabled(false);
		uiSettings.setMyLocationButtonEnabled(false);
		uiSettings.setMapToolbarEnabled(false);
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setCompassEnabled(false);
		googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(14.0f).build()));

	}

	public MapMarkerInitializer(NewDiscussionAdapter.ContentMapHolder contentMapHolder, LatLng latLng) {
		this.holder = contentMapHolder;
		this.latLng = latLng;
	}
}
