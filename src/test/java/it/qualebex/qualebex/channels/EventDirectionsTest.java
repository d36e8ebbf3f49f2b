/*
 * Opens events in ContentActivity, once straight from an item url and once from the agenda's first
 * event. It checks that the laid-out place box starts an ACTION_VIEW intent with the directions
 * url of that event. The tall-screen config lets the info box be laid out, so the tests can assert
 * isShown and a positive height.
 */
package it.qualebex.qualebex.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.filtered.events.EventsActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The place of an event (also of one from the agenda) opens the directions to it in the maps app. */
@Config(qualifiers = "w400dp-h3000dp") // a tall screen: the event's info box is laid out
public class EventDirectionsTest extends BackendTestCase {

    @Test
    public void thePlaceOfAnEventOpensTheDirectionsInMaps() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.getBottomBarHandler() != null);
        // openUrl starts ContentActivity from main. Robolectric only records the intent, so the
        // next line builds the activity from it.
        ContentActivity.openUrl("https://www.localnews.example/~shared/do/api/mobile-app/item/show/?id=4001", 0, main);
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil("the event's place", () -> find(activity.getWindow().getDecorView(), R.id.place_layout) != null);
        View place = find(activity.getWindow().getDecorView(), R.id.place_layout);
        // Being present in the view tree is not enough: the place box must be shown and have a
        // real height.
        assertTrue(place.isShown() && place.getHeight() > 0);
        assertEquals("Piazza Libertà 1, Bergamo", ((TextView) place.findViewById(R.id.street_text)).getText().toString());

        place.performClick();

        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The exact url that a click on the place of item 4001 must produce.
        assertEquals("http://maps.google.com/maps?daddr=45.6983,9.6773", directions.getDataString());
    }

    @Test
    public void anEventOfTheAgendaShowsItsPlaceAndDirections() {
        // The shared helper from ChannelsTabTest opens the agenda with its two events laid out.
        EventsActivity events = ChannelsTabTest.openEvents();
        events.eventsFragment.getRecyclerView().getChildAt(0).findViewById(R.id.click_view).performClick(); // Concerto di Natale in Duomo
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, shadowOf(events).getNextStartedActivity()).setup().get();
        waitUntil("the event's place", () -> find(activity.getWindow().getDecorView(), R.id.place_layout) != null);
        View place = find(activity.getWindow().getDecorView(), R.id.place_layout);
        assertTrue(place.isShown() && place.getHeight() > 0);

        place.performClick();
        // The directions url of the agenda's first event, which differs from that of item 4001.
        assertEquals("http://maps.google.com/maps?daddr=46.063,13.238", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
