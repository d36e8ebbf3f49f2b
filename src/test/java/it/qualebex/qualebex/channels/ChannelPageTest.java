/*
 * Robolectric tests of ChannelActivity opened from a row of the Channels tab's nested channel
 * list. clickChannelRow lays out that list, clicks every row whose texts include the title and
 * returns the intent MainActivity started, and openChannel builds the channel screen from it. The
 * tests treat loading turning false as the first page being done. They then compare the titles of
 * each block's first item with the backend's items, check an empty channel, and check the error
 * toast when item/list is made to fail. titles is also used by other tests to read a channel's
 * items.
 */
package it.qualebex.qualebex.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A channel row of the Channels tab opens the channel's page, loaded page by page. */
public class ChannelPageTest extends BackendTestCase {

    /** Clicks the row of the channel list titled {@code title} and starts the screen it asks for. */
    static Intent clickChannelRow(MainActivity activity, String title) {
        ChannelsFragment fragment = ChannelsTabTest.openChannelsTab(activity);
        // The channel rows live in a RecyclerView inside a row of the outer list, so it must be
        // laid out before it has any children.
        RecyclerView list = fragment.recyclerView.findViewById(R.id.channel_list_recycler);
        ChannelsTabTest.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(list.getChildAt(i), texts);
            // Texts are gathered from the whole row, so a title nested deep in the row's views
            // still matches; every matching row is clicked, not just the first.
            if (texts.contains(title))
                list.getChildAt(i).performClick();
        }
        // Robolectric returns null here if no row matched and nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    static ChannelActivity openChannel(String title) {
        Intent intent = clickChannelRow(Robolectric.buildActivity(MainActivity.class).setup().get(), title);
        assertEquals(ChannelActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
    }

    static List<String> titles(ChannelActivity channel) {
        List<String> titles = new ArrayList<>();
        for (Block block : channel.adapter.blocks)
            titles.add(((BlockItemNews) block.items.get(0)).getTitle());
        return titles;
    }

    @Test
    public void aChannelRowOpensTheChannelWithItsItems() {
        ChannelActivity channel = openChannel("Cronaca");
        waitUntil("the channel's items", () -> !channel.loading);

        assertEquals(List.of("Incidente in viale Venezia", "Furto in centro storico"), titles(channel));
        assertEquals(View.GONE, channel.progressContainer.getVisibility());
        // The tag from the clicked row, page=1 and the guest token must all appear in the first
        // page query.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET item/list/?tag=cronaca&page=1&token=" + storedGuestToken())));
    }

    @Test
    public void anEmptyChannelShowsNoItemsAndStopsLoading() {
        ChannelActivity channel = openChannel("Archivio");
        waitUntil("the channel's first page", () -> !channel.loading);

        assertTrue(channel.adapter.blocks.isEmpty());
        // With no blocks the adapter reports no rows at all.
        assertEquals(0, channel.adapter.getItemCount());
        assertEquals(View.GONE, channel.progressContainer.getVisibility());
    }

    @Test
    public void aChannelThatFailsToLoadShowsTheError() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = clickChannelRow(main, "Sport");
        // The failure is set after the row click but before the channel screen is built, so the
        // Channels tab loads normally and only the channel's item request fails.
        server.failPath("item/list");
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
        waitUntil("the error", () -> ShadowToast.getLatestToast() != null);

        assertEquals(app().getString(R.string.error_loading), ShadowToast.getTextOfLatestToast());
        assertTrue(channel.adapter.blocks.isEmpty());
    }
}
