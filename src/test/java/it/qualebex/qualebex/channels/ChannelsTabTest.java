package it.qualebex.qualebex.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 43: the Channels tab shows the latest item, the featured channels and the channel list. */
public class ChannelsTabTest extends BackendTestCase {

    /** Starts the app and opens the Channels tab as a user does, waiting for its lists. */
    public static ChannelsFragment openChannelsTab(MainActivity activity) {
        waitUntil("the main screen", () -> activity.getBottomBarHandler() != null);
        activity.getBottomBarHandler().tabLayout.getTabAt(BottomBarHandler.CHANNEL_INDEX).view.performClick();
        waitUntil("the Channels tab", () -> activity.getCurrentFragment() instanceof ChannelsFragment);
        ChannelsFragment fragment = (ChannelsFragment) activity.getCurrentFragment();
        waitUntil("the channels", () -> fragment.adapter != null && !fragment.adapter.data.isEmpty());
        layout(fragment.recyclerView);
        return fragment;
    }

    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    @Test
    public void theChannelsTabShowsLatestFeaturedAndChannels() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChannelsFragment fragment = openChannelsTab(activity);

        List<String> texts = new ArrayList<>();
        collectTexts(fragment.recyclerView, texts);
        assertTrue(texts.toString(), texts.contains("Incidente in viale Venezia"));
        assertTrue(texts.toString(), texts.contains("Speciale elezioni"));
        assertTrue(texts.toString(), texts.contains("Cronaca"));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET item/featured/list?limit=2")));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET item/list/latest/?pag=1")));
    }
}
