/*
 * Drives the Channels tab of MainActivity as a user would and checks its rows: the header with the
 * newest item, the featured row that opens its item in ContentActivity, and the channel list whose
 * rows open ChannelActivity. openChannelsTab and openEvents are public and static so that other
 * test classes, such as EventDirectionsTest, can reuse them. layout gives a list a fixed size so
 * its rows are bound before a test looks them up. Robolectric only records started activities, so
 * each next screen is built from the recorded intent.
 */
package it.qualebex.qualebex.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.filtered.events.EventsActivity;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The Channels tab shows the latest item, the featured channels (which open their item) and the channel list. */
public class ChannelsTabTest extends BackendTestCase {

    /** Starts the app and opens the Channels tab as a user does, waiting for its lists. */
    public static ChannelsFragment openChannelsTab(MainActivity activity) {
        waitUntil("the main screen", () -> activity.getBottomBarHandler() != null);
        // Clicks the tab's own view, so the app's tab listener performs the switch.
        activity.getBottomBarHandler().tabLayout.getTabAt(BottomBarHandler.CHANNEL_INDEX).view.performClick();
        waitUntil("the Channels tab", () -> activity.getCurrentFragment() instanceof ChannelsFragment);
        ChannelsFragment fragment = (ChannelsFragment) activity.getCurrentFragment();
        // Waits for the adapter's data as well as for the fragment, because the lists arrive from
        // the server after the tab opens.
        waitUntil("the channels", () -> fragment.adapter != null && !fragment.adapter.data.isEmpty());
        // Without a size, the RecyclerView lays out no children and
        // findViewHolderForAdapterPosition would return null.
        layout(fragment.recyclerView);
        return fragment;
    }

    /** The agenda's events, from the Channels tab's events row, laid out: two events. */
    public static EventsActivity openEvents() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 2 holds the events row. The click only records an intent, which the next line
        // turns into a running EventsActivity.
        openChannelsTab(main).recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.channel_events_subtitle_1).performClick();
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits for both events so that callers can address either row.
        waitUntil("the events", () -> events.eventsFragment.adapter != null && events.eventsFragment.adapter.contents.size() == 2);
        layout(events.eventsFragment.getRecyclerView());
        return events;
    }

    public static void layout(View view) {
        // Exact measure specs of 1080 by 4000 pixels, followed by a matching layout; without both
        // steps the view keeps a zero size.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    @Test
    public void theChannelsTabShowsLatestFeaturedAndChannels() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChannelsFragment fragment = openChannelsTab(activity);

        List<String> texts = new ArrayList<>();
        collectTexts(fragment.recyclerView, texts);
        assertEquals("L'Udinese vince il derby", // the newest item of the store
                ((TextView) fragment.recyclerView.findViewById(R.id.channel_header_subtitle)).getText().toString());
        // The texts come from the whole list, so a title shown in any row counts.
        assertTrue(texts.toString(), texts.contains("Speciale elezioni"));
        assertTrue(texts.toString(), texts.contains("Cronaca"));
        // The featured row asks for two items, and the latest list starts at page 1.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET item/featured/list?limit=2")));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET item/list/latest/?pag=1")));
    }

    @Test
    public void aFeaturedChannelOpensItsItem() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChannelsFragment fragment = openChannelsTab(activity);
        // Position 1 is the featured row; the click on its first entry records the intent for that
        // item.
        fragment.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.channel_events_subtitle_1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();

        waitUntil("the featured item", () -> {
            List<String> texts = new ArrayList<>();
            collectTexts(content.getWindow().getDecorView(), texts);
            return texts.contains("Speciale elezioni");
        });
        // The item is reached through the url extra, so its id shows which item was opened.
        assertTrue(intent.getStringExtra(ContentActivity.URL_KEY).endsWith("id=2001"));
    }

    /** On a phone, the channel list lays out its rows and a finger's tap on one opens that channel. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneTheChannelListShowsItsRowsAndATapOpensTheChannel() {
        // A phone-sized screen, so the channel list lies below the cards and has to be scrolled
        // into view.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> activity.getBottomBarHandler() != null);
        // The tap goes through the base class helper instead of performClick.
        tap(activity.getBottomBarHandler().tabLayout.getTabAt(BottomBarHandler.CHANNEL_INDEX).view);
        waitUntil("the Channels tab", () -> activity.getCurrentFragment() instanceof ChannelsFragment);
        ChannelsFragment fragment = (ChannelsFragment) activity.getCurrentFragment();
        waitUntil("the channels", () -> fragment.adapter != null && !fragment.adapter.data.isEmpty());
        fragment.recyclerView.scrollToPosition(4); // the channel list, below the cards
        // Waits until the nested channel list exists and has laid out three rows.
        waitUntil("the channel rows", () -> fragment.recyclerView.findViewById(R.id.channel_list_recycler) != null
                && ((RecyclerView) fragment.recyclerView.findViewById(R.id.channel_list_recycler)).getChildCount() == 3);
        fragment.recyclerView.scrollBy(0, 1000); // on to the end of the list

        RecyclerView list = fragment.recyclerView.findViewById(R.id.channel_list_recycler);
        // The second laid-out row; its label is checked before the tap, so the tap is known to hit
        // Sport.
        View sport = list.getChildAt(1);
        assertEquals("Sport", ((TextView) sport.findViewById(R.id.channel_list_item)).getText().toString());
        tap(sport);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), intent.getComponent().getClassName());
        // The channel travels as a Parcelable extra under CHANNEL_KEY.
        assertEquals("Sport", ((Channel) intent.getParcelableExtra(ChannelActivity.CHANNEL_KEY)).getTitle());
    }
}
