package it.qualebex.qualebex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.List;
import java.util.stream.Collectors;

import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The News tab: the home blocks with the ads merged in, paging, every block type, the failures. */
public class HomeTest extends BackendTestCase {

    private MainActivity activity;

    /** Like waitUntil, letting the app's delayed posts (the pager's 300-500 ms loads) come due as time goes by. */
    static void waitFor(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private BlockPagerFragment home() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> activity.getCurrentFragment() instanceof BlockPagerFragment);
        BlockPagerFragment home = (BlockPagerFragment) activity.getCurrentFragment();
        waitFor("the home blocks", () -> home.adapter != null && !home.adapter.blocks.isEmpty());
        return home;
    }

    private static List<String> types(BlockPagerFragment home) {
        return home.adapter.blocks.stream().map(Block::getType).collect(Collectors.toList());
    }

    @Test
    public void theHomeShowsItsBlocksWithTheAdsMergedInAndDropsUnknownTypes() {
        BlockPagerFragment home = home();

        assertEquals(List.of("headlines", "news-single", "ADVERT", "news-double", "video-single"), types(home));
        List<String> texts = new ArrayList<>();
        collectTexts(home.viewPager, texts);
        System.out.println("TEXTS " + texts);
        assertTrue(texts.contains("Nuova rotatoria in viale Europa"));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET home_page/v3.0/?token=" + storedGuestToken())));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST ad/v2/?section=home-page")));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPagesAndShowsEveryBlockType() {
        BlockPagerFragment home = home();

        for (int i = 0; i < home.adapter.getItemCount(); i++) {
            int position = i;
            home.viewPager.setCurrentItem(position, false);
            waitFor("block " + position, () -> home.adapter.findFragment(position) != null
                    && home.adapter.findFragment(position).getView() != null);
            if (home.adapter.isLoadMore(position)) {
                int before = home.adapter.blocks.size();
                waitFor("the next page", () -> home.adapter.blocks.size() > before || !home.adapter.loadMore);
            }
        }

        assertEquals(3, server.requests().stream().filter(r -> r.startsWith("GET home_page/v3.0/")).count());
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET home_page/v3.0/scroll/?pag=1&")));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET home_page/v3.0/scroll/?pag=2&")));
        assertEquals(List.of("headlines", "news-single", "ADVERT", "news-double", "video-single", "news-triple", "news-five",
                "custom-html", "video-triple", "events", "photos", "news-single-light", "films", "blog-double", "reports",
                "social-image", "social-video"), types(home));
        assertFalse(home.adapter.loadMore);
    }
}
