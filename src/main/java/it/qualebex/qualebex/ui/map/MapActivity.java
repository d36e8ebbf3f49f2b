/*
 * Lets the user pick a position by panning a map and confirming its centre. The map fragment is
 * added at runtime and, once ready, starts at DEFAULT_POSITION. Confirming returns the latitude
 * and longitude of the camera target as result extras under UploadFragment's keys, then finishes.
 */
package it.qualebex.qualebex.ui.map;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Scelta di una posizione sulla mappa: restituisce latitudine e longitudine del centro della mappa
 */
public class MapActivity extends CoreActivity implements OnMapReadyCallback {

    // Udine
    public static final LatLng DEFAULT_POSITION = new LatLng(46.0711, 13.2346);
    public static final float DEFAULT_ZOOM = 14f;

    public GoogleMap googleMap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_picker);

        CNToolbar.build(this).showBack().setTitle(R.string.map_pick_position);

        SupportMapFragment mapFragment = new SupportMapFragment();
        // The fragment is created and committed here, and getMapAsync then calls onMapReady once
        // the map is available.
        getSupportFragmentManager().beginTransaction().replace(R.id.map_picker_container, mapFragment).commit();
        mapFragment.getMapAsync(this);

        findViewById(R.id.map_picker_confirm).setOnClickListener(v -> confirmPosition());
    }

    @Override
    public void onMapReady(@NonNull GoogleMap map) {
        googleMap = map;
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_POSITION, DEFAULT_ZOOM));
    }

    public final void confirmPosition() {
        // A confirm click that comes before the map is ready is ignored, and the activity stays
        // open.
        if (googleMap == null) {
            return;
        }
        // The picked point is the current camera target, that is, the centre of the visible map.
        LatLng position = googleMap.getCameraPosition().target;
        Intent data = new Intent();
        data.putExtra(UploadFragment.LOCATION_PICK_LATITUDE, position.latitude);
        data.putExtra(UploadFragment.LOCATION_PICK_LONGITUDE, position.longitude);
        // Leaving through back instead returns the default RESULT_CANCELED with no data.
        setResult(RESULT_OK, data);
        finish();
    }
}
