/*
 * Robolectric tests of the map screen reached from the Channels tab. openMap clicks the map row,
 * builds ChannelMapActivity from the captured intent, turns GPS off and passes the StandInMap's
 * map to onMapReady, so the markers come from the server's item/list/map answer for the default
 * position. The tests read map.pins and the activity's list and card to check that three contents
 * appear, that tapping a marker shows its card and hides the list, and that moving the camera to
 * an area with no contents clears both.
 */
package it.qualebex.qualebex.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.qualebex.ui.map.ChannelMapActivity;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import stubs.maps.StandInMap;

/** The map row of the Channels tab opens the map of the contents around the shown area. */
public class ChannelMapTest extends BackendTestCase {

    /**
     * A new StandInMap for each test instance; its pins, marker titles and camera moves are what
     * the assertions read.
     */
    private StandInMap map = new StandInMap();

    /** Opens the map from the Channels tab and hands it the stand-in map, as the renderer would once ready. */
    private ChannelMapActivity openMap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChannelsFragment fragment = ChannelsTabTest.openChannelsTab(main);
        // Adapter position 3 holds the map row; clicking its first subtitle makes MainActivity
        // start the map screen.
        fragment.recyclerView.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.channel_map_subtitle_1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelMapActivity.class.getName(), intent.getComponent().getClassName());
        ChannelMapActivity activity = Robolectric.buildActivity(ChannelMapActivity.class, intent).setup().get();
        // a device with the GPS off: the map starts on the city's default position
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // onMapReady comes after the GPS provider is disabled, so the first query uses the city's
        // default position and not a location fix.
        activity.mapFragment.onMapReady(map.map);
        return activity;
    }

    @Test
    public void theMapShowsTheNearbyContentsAndAMarkerOpensItsCard() throws Exception {
        ChannelMapActivity activity = openMap();
        waitUntil("the markers", () -> map.pins.size() == 3);

        assertTrue(map.markerTitles().containsAll(List.of("Incidente in viale Venezia", "Furto in centro storico", "Concerto di Natale in Duomo")));
        assertEquals(3, activity.listView.getAdapter().getItemCount());
        // The coordinates in the query show that the first request used the default position.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET item/list/map?latitude=46.0711&longitude=13.2346")));

        map.tapMarker("Concerto di Natale in Duomo");
        // Tapping a marker must make the card visible with that content's title and also hide the
        // list, so both states are checked.
        assertEquals(View.VISIBLE, activity.viewCtrl.root.getVisibility());
        assertEquals("Concerto di Natale in Duomo", activity.viewCtrl.titleView.getText().toString());
        assertEquals(View.GONE, activity.listView.getVisibility());
    }

    @Test
    public void anAreaWithNoContentsShowsNoMarkers() throws Exception {
        ChannelMapActivity activity = openMap();
        waitUntil("the markers", () -> map.pins.size() == 3);

        // The test expects the camera move to a far point to trigger a new query whose empty
        // answer removes all three pins and empties contents.
        map.moveTo(new CameraPosition(new LatLng(41.9028, 12.4964), 14, 0, 0)); // the user pans far away
        waitUntil("the empty area", () -> map.pins.isEmpty() && activity.contents.isEmpty());

        assertEquals(0, activity.listView.getAdapter().getItemCount());
    }
}
