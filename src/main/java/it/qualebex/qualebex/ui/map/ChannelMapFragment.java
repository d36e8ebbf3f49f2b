/*
 * Shows a Google map of contents, with one marker for each content that has a location. Once the
 * map is ready, it wires a marker click listener and a camera idle listener, then centres on the
 * user through the host's PermissionRequestListener, or on the default position. When the camera
 * settles and markerClicked is not set, it asks the target of mapListener to load contents around
 * the new centre, and setContents redraws the markers. googleMap stays null until onMapReady.
 */
package it.qualebex.qualebex.ui.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.callbacks.ChannelMapHolder2;
import app.callbacks.PlaybackListener;
import app.content.MultiClickListener;
import app.ui.listeners.ChannelMapMarkerAndLocationListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;

import java.util.HashMap;
import java.util.List;

/**
 * Mappa dei contenuti vicini: un marker per contenuto (chiave = id del contenuto)
 */
public class ChannelMapFragment extends SupportMapFragment implements OnMapReadyCallback {

    public static final float DEFAULT_ZOOM = 14f;

    public final LatLng defaultLatLng = MapActivity.DEFAULT_POSITION;
    public LatLng userLatLng;

    public GoogleMap googleMap;
    public PermissionRequestListener gpsHelper;
    public ChannelMapHolder2 mapListener;

    // la camera si muove per il click su un marker: non ricaricare i contenuti
    public boolean markerClicked;
    /**
     * Rebuilt from scratch by setContents, so it holds only the markers currently on the map.
     */
    public final HashMap<String, Marker> markers = new HashMap<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement PermissionRequestListener, otherwise this cast throws
        // ClassCastException on attach.
        gpsHelper = (PermissionRequestListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.fragment_channel_map, container, false);
        // Index 0 makes the map the first child, so it is drawn beneath the layout's own views,
        // such as the location button.
        root.addView(mapView, 0);
        root.findViewById(R.id.channel_map_location_button).setOnClickListener(new MultiClickListener(this, 2));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMapAsync(this);
    }

    @Override
    public void onMapReady(@NonNull GoogleMap map) {
        googleMap = map;
        map.setOnMarkerClickListener(new PlaybackListener(this));
        map.setOnCameraIdleListener(() -> {
            // A marker click consumes exactly one idle event: the flag is cleared and no reload
            // happens.
            if (markerClicked) {
                markerClicked = false;
                return;
            }
            if (mapListener != null) {
                mapListener.target.loadContents(map.getCameraPosition().target);
            }
        });
        // Called here so that googleMap is already set when the camera is moved.
        locateUser();
    }

    /**
     * Centra la mappa sulla posizione dell'utente (o su quella di default)
     */
    public void locateUser() {
        // With GPS off, no permission is requested and the camera goes straight to a copy of the
        // default position.
        if (!gpsHelper.isGpsEnabled()) {
            userLatLng = new LatLng(defaultLatLng.latitude, defaultLatLng.longitude);
            moveCamera(userLatLng);
            return;
        }
        gpsHelper.requestPermissionCallback(new PermissionsActivity.PermissionRequest(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}) {
            @SuppressLint("MissingPermission")
            @Override
            public void onPermissionsResult(boolean granted) {
                // getActivity can be null if the result arrives after the fragment is detached,
                // and then the default position is used as if permission were refused.
                if (granted && getActivity() != null) {
                    // The last known location is delivered to a listener bound to this fragment.
                    // Passing the activity ties the success callback to that activity's lifecycle.
                    LocationServices.getFusedLocationProviderClient(getActivity()).getLastLocation()
                            .addOnSuccessListener(getActivity(), new ChannelMapMarkerAndLocationListener(ChannelMapFragment.this));
                } else {
                    userLatLng = new LatLng(defaultLatLng.latitude, defaultLatLng.longitude);
                    moveCamera(userLatLng);
                }
            }
        });
    }

    public void moveCamera(LatLng latLng) {
        // Does nothing before onMapReady or for a null position, and always zooms to DEFAULT_ZOOM.
        if (googleMap != null && latLng != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
        }
    }

    public void setContents(List<ContentDetails> contents) {
        if (googleMap == null) {
            return;
        }
        // clear removes everything drawn on the map, so the marker table is emptied too, to stay
        // in step. An empty list leaves a blank map.
        googleMap.clear();
        markers.clear();
        for (ContentDetails details : contents) {
            // Contents without a location get no marker. A repeated id keeps only the last marker
            // in the table, though both markers stay on the map.
            if (details.getLocation() != null) {
                Marker marker = googleMap.addMarker(new MarkerOptions().position(details.getLocation()).title(details.getTitle()));
                markers.put(details.getId(), marker);
            }
        }
    }
}
