/*
 * Opens the events and films screens from the Channels tab's row at adapter position 2, narrows
 * each with FilterChoiceActivity, and checks both the narrowed list and the request the test
 * server received. openFromEventsRow clicks a view of that row, checks the started intent's target
 * and builds the activity from it. chooseFilters clicks the filter button and builds the choice
 * screen from the recorded request. It then clicks the matching rows, confirms, and feeds the
 * result back with receiveResult. Each test clears the recorded requests just before filtering, so
 * its assertion sees only the requests the filter made.
 */
package it.qualebex.qualebex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.channels.ChannelsTabTest;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.filtered.events.EventsActivity;
import it.qualebex.qualebex.ui.filtered.films.FilmsActivity;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The events and films lists of the Channels tab, narrowed with the filter screen. */
public class FilteredListsTest extends BackendTestCase {

    /** Clicks a view of the events row of the Channels tab and starts the screen it asks for. */
    private <T extends FilteredActivity> T openFromEventsRow(int viewId, Class<T> type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChannelsFragment fragment = ChannelsTabTest.openChannelsTab(main);
        // Adapter position 2 is the events row. findViewHolderForAdapterPosition returns null if
        // that row is not laid out.
        fragment.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(viewId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent. Building the activity from it runs the real
        // screen with the same extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the filter screen, clicks the filter rows titled {@code titles}, confirms, and hands the choice back. */
    private void chooseFilters(FilteredActivity activity, int recyclerId, String... titles) {
        activity.findViewById(R.id.filtered_filter_button).performClick();
        // The filter screen is started for a result, and the recorded request keeps the intent
        // needed to hand the answer back.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        FilterChoiceActivity choice = Robolectric.buildActivity(FilterChoiceActivity.class, request.intent).setup().get();
        RecyclerView list = choice.findViewById(recyclerId);
        // Lays the list out so its rows exist as children before their texts are searched.
        ChannelsTabTest.layout(list);
        // For each wanted title, every laid-out row whose texts contain it is clicked. A title
        // matching no row clicks nothing, and a title matching two rows clicks both.
        for (String title : titles)
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                collectTexts(list.getChildAt(i), texts);
                if (texts.contains(title))
                    clickable(list.getChildAt(i)).performClick();
            }
        // Advances the main looper's clock by 300 ms, past the 200 ms delay, so the list holds the
        // choice before confirm is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the badge tells the list after 200 ms
        choice.findViewById(R.id.filter_choice_confirm).performClick();
        // Hands the choice screen's result code and intent to the filtered activity, the way a
        // real result would arrive.
        shadowOf(activity).receiveResult(request.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
    }

    /** The row's view that takes the click: the radio's text, or the badge itself. */
    private static View clickable(View row) {
        View text = row.findViewById(R.id.search_filter_radio_text);
        // Rows without the radio text are badges, so the whole row takes the click.
        return text != null ? text : row;
    }

    private static List<String> titles(List<?> contents) {
        List<String> titles = new ArrayList<>();
        // The cast throws ClassCastException if an adapter holds anything other than
        // ContentDetails.
        for (Object c : contents) titles.add(((ContentDetails) c).getTitle());
        return titles;
    }

    @Test
    public void theEventsOfTheChannelsTabFilteredByType() {
        EventsActivity activity = openFromEventsRow(R.id.channel_events_subtitle_1, EventsActivity.class);
        waitUntil("the events", () -> activity.eventsFragment.adapter != null && activity.eventsFragment.adapter.contents.size() == 2);

        // Drops the requests made while loading the unfiltered page, so only requests made after
        // filtering can match.
        server.clearRequests();
        chooseFilters(activity, R.id.filter_choice_types, "Mostre");
        waitUntil("the filtered events", () -> activity.eventsFragment.adapter.contents.size() == 1);

        assertEquals(List.of("Mostra dei presepi"), titles(activity.eventsFragment.adapter.contents));
        // Expects page 1 of events with type[0]=mostre and children=0. The request list serves as
        // the failure message.
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("GET item/list/events?pag=1&type[0]=mostre&children=0")));
    }

    @Test
    public void theFilmsOfTheChannelsTabFilteredByTheater() {
        FilmsActivity activity = openFromEventsRow(R.id.channel_events_subtitle_2, FilmsActivity.class);
        waitUntil("the films", () -> activity.filmsFragment.adapter != null && activity.filmsFragment.adapter.items.size() == 2);

        server.clearRequests();
        chooseFilters(activity, R.id.filter_choice_single, "Cinema Centrale");
        waitUntil("the filtered films", () -> activity.filmsFragment.adapter.items.size() == 1);

        assertEquals(List.of("Notte sul Carso"), titles(activity.filmsFragment.adapter.items));
        // For films, the single-choice theater row becomes a theater parameter on the page 1
        // request.
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("GET item/list/films?pag=1&theater=centrale")));
    }
}
