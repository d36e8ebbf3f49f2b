package it.qualebex.qualebex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.List;
import java.util.stream.Collectors;

import androidx.fragment.app.Fragment;

import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.filtered.events.EventsActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.fragments.blocks.SingleVideoFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.ui.utils.FeatureDiscovery;
import it.qualebex.qualebex.ui.tooltip.Tooltip;
import it.qualebex.qualebex.utils.QualeBexSession;
import com.bumptech.glide.request.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The News tab: the home blocks with the ads merged in, paging, every block type, the failures. */
public class HomeTest extends BackendTestCase {

    private MainActivity activity;
    private ActivityController<MainActivity> main;

    /** Like waitUntil, letting the app's delayed posts (the pager's 300-500 ms loads) come due as time goes by. */
    static void waitFor(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            // Each poll moves the clock 50 ms, so a 500 ms delayed load comes due after about ten
            // polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /**
     * Keeps the controller in main so tests can recreate the activity.
     */
    private BlockPagerFragment home() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return shownHome();
    }

    /**
     * Rereads the activity from main, so after recreate() it is the new instance.
     */
    private BlockPagerFragment shownHome() {
        activity = main.get();
        waitUntil("the main screen", () -> activity.getCurrentFragment() instanceof BlockPagerFragment);
        BlockPagerFragment home = (BlockPagerFragment) activity.getCurrentFragment();
        // The adapter is checked too, since the fragment can be current before it has one.
        waitFor("the home blocks", () -> home.adapter != null && !home.adapter.blocks.isEmpty());
        return home;
    }

    private static List<String> types(BlockPagerFragment home) {
        return home.adapter.blocks.stream().map(Block::getType).collect(Collectors.toList());
    }

    @Test
    public void theHomeShowsItsBlocksWithTheAdsMergedInAndDropsUnknownTypes() {
        BlockPagerFragment home = home();

        // The ad is merged in as the third block; any other type showing up here would be one that
        // should have been dropped.
        assertEquals(List.of("headlines", "news-single", "ADVERT", "news-double", "video-single"), types(home));
        waitFor("the first block", () -> findText(home.viewPager, "Nuova rotatoria in viale Europa") != null);
        List<String> texts = new ArrayList<>();
        collectTexts(home.viewPager, texts);
        assertTrue(texts.contains("Nuova rotatoria in viale Europa"));
        // No one signs in, so the home is asked for with the guest token stored at start.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET home_page/v3.0/?token=" + storedGuestToken())));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST ad/v2/?section=home-page")));
        // the header logo, the stand-in's image
        waitFor("the header logo", () -> ((ImageView) home.getView().findViewById(R.id.headline_logo)).getDrawable() != null);
    }

    @Test
    public void theNewsTabShowsItsBlocksAfterTheMainScreenIsRecreated() { // a rotation
        // With the tour marked as seen, it does not start, and only the recreate is under test.
        new PreferencesCtrl(app()).getEditor().putBoolean("DISCOVER_HOME_TIP", true).commit(); // the home tour, seen on an earlier run
        home();
        // recreate() destroys and rebuilds the activity as a rotation does.
        main.recreate();
        BlockPagerFragment home = shownHome();
        waitFor("the first block", () -> findText(home.viewPager, "Nuova rotatoria in viale Europa") != null);
    }

    @Test
    public void theMainScreenRecreatedOnTheFeedTabShowsOnlyThatTab() {
        new PreferencesCtrl(app()).getEditor().putBoolean("DISCOVER_HOME_TIP", true).commit(); // the home tour, seen on an earlier run
        home();
        activity.getBottomBarHandler().tabLayout.getTabAt(BottomBarHandler.FEED_INDEX).select();
        main.recreate();
        MainActivity recreated = main.get();
        waitUntil("the main screen", () -> recreated.getCurrentFragment() != null);
        // Lets the recreated activity's fragment transactions finish before the fragments are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();

        // Tabs are told apart by their "tab_" tag; String.valueOf turns a null tag into text
        // instead of throwing.
        List<Fragment> tabs = recreated.getSupportFragmentManager().getFragments().stream()
                .filter(f -> String.valueOf(f.getTag()).startsWith("tab_")).collect(Collectors.toList());
        // Only the two visited tabs exist after recreate, home first.
        assertEquals(List.of(BlockPagerFragment.class, FeedFragment.class), tabs.stream().map(Object::getClass).collect(Collectors.toList()));
        // The home tab stays in the fragment manager but hidden; only the feed tab shows.
        assertEquals(List.of(tabs.get(1)), tabs.stream().filter(f -> !f.isHidden()).collect(Collectors.toList()));
        assertEquals(BottomBarHandler.FEED_INDEX, recreated.getBottomBarHandler().tabLayout.getSelectedTabPosition());
    }

    @Test
    public void theTourGoesOnAfterARotation() { // rotated on its last step, the tour shows that step again
        FeatureDiscovery.homeTooltipShown = false; // once per process: a fresh app process starts with false
        home();
        // Three clicks move the tour from its first step to its fourth; the last step is awaited
        // but not clicked.
        for (int step = 0; step < 3; step++) { // on to 4 / 4
            waitFor("the tour", () -> Tooltip.instance != null && Tooltip.instance.getView() != null);
            Tooltip.instance.getView().performClick();
        }
        waitFor("the last step", () -> Tooltip.instance != null && Tooltip.instance.getView() != null);
        main.recreate();
        shownHome();

        // The restored step is looked up among the recreated activity's fragments; get() fails the
        // test if none was restored.
        Tooltip step = (Tooltip) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Tooltip).findFirst().get();
        assertTrue(step.getDialog().isShowing());
        // notification_archive is the title of the tour's fourth step, so the same last step came
        // back.
        assertTrue(findText(step.getView(), app().getString(R.string.notification_archive)) != null);
    }

    @Test
    public void aBlockCountsTheCommentsTheArticleHas() {
        // posted by readers: 1002 has two comments, 1003 (no count in home.json) one
        for (String[] posted : new String[][] {{"1002", "Bello"}, {"1002", "Ci sarò"}, {"1003", "Forza"}}) {
            JsonObject comment = new JsonObject();
            comment.addProperty("id", "c-" + posted[1]);
            comment.addProperty("item", posted[0]);
            comment.addProperty("content", posted[1]);
            comment.addProperty("user_id", "102");
            // Edited under the store's lock, as the other tests that change the seed do.
            synchronized (server.store()) {
                server.store().seed().getAsJsonObject("content").getAsJsonArray("comments").add(comment);
            }
        }
        BlockPagerFragment home = home();
        View block = scrollTo(home, "news-single");
        // endsWith keeps the check independent of what the line shows before the count.
        waitFor("the count", () -> String.valueOf(((TextView) block.findViewById(R.id.block_single_info)).getText()).endsWith("2 commenti"));
        View pair = scrollTo(home, "news-double").findViewById(R.id.first_item);
        // One comment still reads "1 commenti": the text has no singular form.
        waitFor("1003's count", () -> String.valueOf(((TextView) pair.findViewById(R.id.time_news)).getText()).endsWith("1 commenti"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPagesAndShowsEveryBlockType() {
        BlockPagerFragment home = home();
        scrollTo(home, "social-video"); // the last block of the last page

        // Three requests: the first page and the two scroll pages, which are numbered from 1.
        assertEquals(3, server.requests().stream().filter(r -> r.startsWith("GET home_page/v3.0/")).count());
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET home_page/v3.0/scroll/?pag=1&")));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET home_page/v3.0/scroll/?pag=2&")));
        assertEquals(List.of("headlines", "news-single", "ADVERT", "news-double", "video-single", "news-triple", "news-five",
                "custom-html", "video-triple", "events", "photos", "news-single-light", "films", "blog-double", "reports",
                "social-image", "social-video"), types(home));
        // After the last page no further load is asked for.
        assertFalse(home.adapter.loadMore);
    }

    @Test
    public void blocksTheServerSendsShortStillShow() { // fewer items than the block's slots, a films block without its action
        synchronized (server.store()) {
            JsonArray pages = server.store().seed().getAsJsonObject("home").getAsJsonArray("pages");
            JsonArray blocks = new JsonArray();
            // The third page is where these three types are seeded.
            for (JsonElement seeded : pages.get(2).getAsJsonArray())
                if (List.of("events", "films", "reports").contains(seeded.getAsJsonObject().get("type").getAsString())) {
                    JsonObject block = seeded.getAsJsonObject().deepCopy();
                    // Without "action" the films block must still show its title.
                    if (block.get("type").getAsString().equals("films")) block.remove("action");
                    while (block.getAsJsonArray("items").size() > 2) block.getAsJsonArray("items").remove(2);
                    blocks.add(block);
                }
            // The short blocks replace the first page, so they show without paging.
            pages.set(0, blocks);
        }
        BlockPagerFragment home = home();
        for (String[] block : new String[][] {{"events", "Eventi"}, {"films", "Al cinema"}, {"reports", "Segnalazioni"}})
            assertTrue(block[0], findText(scrollTo(home, block[0]), block[1]) != null);
    }

    @Test
    public void theBottomBarSwitchesTabsAndShowsTheUnreadBadge() {
        // deepCopy, so removing the password leaves the server's user as it is.
        JsonObject user = server.store().users.get("101").deepCopy(); // Mario, who has one unread notification
        user.remove("password");
        // A token issued by the server for this device and user, so the app's requests are made as
        // this user.
        user.addProperty("token", server.store().issueToken("robolectric-device", "101").token);
        user.addProperty("type", "e_mail");
        // Signed in before home(), so the first screen already loads for this user.
        QualeBexSession.getInstance(app()).updateSessionDetails(BackendTestCase::app, UserModel.fromJson(user.toString()), app());
        home();
        BottomBarHandler bar = activity.getBottomBarHandler();
        View badge = bar.tabLayout.getTabAt(BottomBarHandler.NOTIFICATIONS_INDEX).getCustomView();
        // The badge's container becomes visible only once the unread count has arrived.
        waitFor("the unread badge", () -> badge.findViewById(R.id.animation_container).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) badge.findViewById(R.id.notifications_count)).getText().toString());

        // The order ends on the home, so returning to the first tab is checked as well.
        Class<?>[] tabs = {FeedFragment.class, ChannelsFragment.class, NotificationsFragment.class, SettingsFragment.class, BlockPagerFragment.class};
        int[] indexes = {BottomBarHandler.FEED_INDEX, BottomBarHandler.CHANNEL_INDEX, BottomBarHandler.NOTIFICATIONS_INDEX,
                BottomBarHandler.PROFILE_INDEX, BottomBarHandler.HOME_INDEX};
        for (int i = 0; i < tabs.length; i++) {
            bar.getTabView(indexes[i]).performClick();
            // A condition that is already true still lets one 50 ms step of posted work run.
            waitFor("tab " + indexes[i], () -> true);
            assertEquals(tabs[i], activity.getCurrentFragment().getClass());
        }
    }

    @Test
    public void clickingABlockItemOpensTheArticle() {
        BlockPagerFragment home = home();
        waitFor("the second block", () -> findText(home.viewPager, "Il mercato torna in piazza") != null);
        View title = findText(home.viewPager, "Il mercato torna in piazza");
        while (!title.hasOnClickListeners()) title = (View) title.getParent();
        title.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra(ContentActivity.URL_KEY).endsWith("item/show/?id=1002"));
    }

    @Test
    public void theBlockActionOpensItsChannel() {
        BlockPagerFragment home = home();
        // Position 3 is news-double in the order asserted above; without smooth scrolling the page
        // changes at once.
        home.viewPager.setCurrentItem(3, false);
        waitFor("the sport block", () -> home.adapter.findFragment(3) != null && home.adapter.findFragment(3).getView() != null);
        ((BlockFragment) home.adapter.findFragment(3)).getToolbar().content.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Tutto lo sport", ((Channel) intent.getParcelableExtra(ChannelActivity.CHANNEL_KEY)).getTitle());
    }

    @Test
    public void theVideoBlockPlaysInlineFromTheStandInAndOpensFullScreen() {
        BlockPagerFragment home = home();
        // Position 4 is video-single.
        home.viewPager.setCurrentItem(4, false);
        waitFor("the video block", () -> home.adapter.findFragment(4) != null && home.adapter.findFragment(4).getView() != null);
        SingleVideoFragment block = (SingleVideoFragment) home.adapter.findFragment(4);
        assertTrue(block.videoPlayer.videoPlayer.player.getPlayWhenReady());
        waitFor("the inline video request", () -> server.requests().stream().anyMatch(r -> r.startsWith("GET /videos/1005.mp4")));

        block.videoPlayer.playButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoFullscreenActivity.class.getName(), intent.getComponent().getClassName());
        // Cleared, so the next matching request can only come from the full-screen player.
        server.clearRequests();
        VideoFullscreenActivity fullscreen = Robolectric.buildActivity(VideoFullscreenActivity.class, intent).setup().get();
        assertTrue(fullscreen.videoPlayer.player.getPlayWhenReady());
        waitFor("the full-screen video request", () -> server.requests().stream().anyMatch(r -> r.startsWith("GET /videos/1005.mp4")));
    }

    @Test
    public void aFailedHomeLoadShowsTheErrorAndRetries() {
        server.failPath("home_page/v3.0/");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> activity.getCurrentFragment() instanceof BlockPagerFragment);
        BlockPagerFragment home = (BlockPagerFragment) activity.getCurrentFragment();
        // retryLayout is null until the fragment has inflated it.
        waitFor("the error", () -> home.retryLayout != null && home.retryLayout.getVisibility() == View.VISIBLE);
        assertTrue(findText(home.retryLayout, app().getString(R.string.all_failed_try_again_msg)) != null);

        server.clearFailPaths();
        home.retryLayout.performClick();
        waitFor("the home blocks", () -> !home.adapter.blocks.isEmpty());
        // After a successful retry the error gives way to the pager.
        assertEquals(View.GONE, home.retryLayout.getVisibility());
        assertEquals(View.VISIBLE, home.viewPager.getVisibility());
    }

    @Test
    public void theFirstHomeShowsTheTooltipTourOnce() {
        FeatureDiscovery.homeTooltipShown = false; // once per process: a fresh app process starts with false
        home();
        // The tour's four steps in order; each click moves on to the next.
        String[] titles = {app().getString(R.string.home_tooltip_title), app().getString(R.string.feed_tooltip_title),
                app().getString(R.string.channel_tooltip_title), app().getString(R.string.notification_archive)};
        for (String title : titles) {
            waitFor("the tooltip " + title, () -> Tooltip.instance != null && Tooltip.instance.getView() != null
                    && findText(Tooltip.instance.getView(), title) != null);
            Tooltip.instance.getView().performClick();
        }
        // The end of the tour is written to the preferences, so the tour is not shown again.
        waitFor("the end of the tour", () -> FeatureDiscovery.isFeatureDone(new PreferencesCtrl(app()), FeatureDiscovery.HOME_TOOLTIP));
    }

    /** On a phone, the blocks whose pictures Glide would size as the screen keep a height for each of their items,
     *  and each item, scrolled to, shows its texts whole, news-five's with their like and save footers, as
     *  news-double's and news-triple's. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneEveryItemOfTheBlocksWithPicturesHasAHeight() {
        // scrollTo only moves forward from the current block, so a type listed out of page order
        // would not be found.
        Map<String, int[]> items = new LinkedHashMap<>(); // in the order of the pages
        items.put("news-double", new int[] {R.id.first_item, R.id.second_item});
        items.put("news-triple", new int[] {R.id.item_large, R.id.first_item_small, R.id.second_item_small});
        items.put("news-five", new int[] {R.id.latest_news_first, R.id.latest_news_two, R.id.latest_news_three,
                R.id.latest_news_four, R.id.latest_news_five});
        items.put("video-triple", new int[] {R.id.item_video_large, R.id.first_item_video_small, R.id.second_item_video_small});
        items.put("events", new int[] {R.id.head_event, R.id.event_one, R.id.event_two});
        items.put("photos", new int[] {R.id.image_one, R.id.image_three, R.id.image_four});
        items.put("news-single-light", new int[] {R.id.block_single_image, R.id.block_single_title, R.id.block_single_body});
        items.put("films", new int[] {R.id.film_one, R.id.film_two, R.id.film_three, R.id.film_four});
        items.put("reports", new int[] {R.id.item_reports_1, R.id.item_reports_2, R.id.item_reports_3});
        items.put("social-image", new int[] {R.id.text_content, R.id.image_view});
        BlockPagerFragment home = home();
        items.forEach((type, ids) -> {
            View block = scrollTo(home, type);
            // An idle looper, no pending layout and every picture loaded, so the heights read
            // below are final.
            waitFor(type + "'s pictures", () -> shadowOf(Looper.getMainLooper()).isIdle() && !block.isLayoutRequested()
                    && picturesShown(block));
            for (int id : ids) {
                View item = block.findViewById(id);
                // With immediate set to true the item scrolls into view at once, so its texts can
                // be checked as being on screen whole.
                item.requestRectangleOnScreen(new Rect(0, 0, item.getWidth(), item.getHeight()), true); // scrolled to
                assertTrue(type + ": " + app().getResources().getResourceEntryName(id), item.getHeight() > 0 && textsShown(item));
                View disable = item.findViewById(R.id.disable_desc); // an item of the home can't be hidden
                assertTrue(type + ": Disattiva", disable == null || !disable.isShown());
            }
        });
    }

    /** On a phone, the third and fourth pictures a gallery block of three shows open the gallery at the second and third. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneEachPictureOfAThreePictureGalleryOpensItself() {
        View block = scrollTo(home(), "photos");
        waitFor("the gallery's layout", () -> !block.isLayoutRequested());
        tap(block.findViewById(R.id.image_three));
        // The -1 default makes a missing extra fail instead of reading as position 0.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra(GalleryActivity.POSITION_KEY, -1));
        tap(block.findViewById(R.id.image_four));
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra(GalleryActivity.POSITION_KEY, -1));
    }

    /** Whether each text under this view, as far as it is shown, is on the screen whole. */
    private static boolean textsShown(View view) {
        Rect shown = new Rect();
        // A hidden view and everything under it pass, since none of it is on screen.
        if (view.getVisibility() != View.VISIBLE) return true;
        // Empty texts are skipped; a text cut by the screen edge has a visible rect shorter than
        // its height, for example 38 px against 48.
        if (view instanceof TextView && ((TextView) view).length() > 0)
            return view.getHeight() > 0 && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
        // The instanceof check in the condition ends the loop at once for a leaf view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (!textsShown(((ViewGroup) view).getChildAt(i))) return false;
        return true;
    }

    /** Whether the pictures Glide was asked for under this view, as far as it is shown, are in place: each has an area,
     *  without which Glide never loads it, and has been loaded. */
    private static boolean picturesShown(View view) {
        if (view.getVisibility() != View.VISIBLE) return true;
        // Glide keeps its request in this tag on the view it loads into; views without one pass.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        if (request instanceof Request && (!((Request) request).isComplete() || view.getWidth() == 0 || view.getHeight() == 0))
            return false;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (!picturesShown(((ViewGroup) view).getChildAt(i))) return false;
        return true;
    }

    /** Scrolls on block by block from the current one, loading the next pages, until a block of this type shows. */
    private static View scrollTo(BlockPagerFragment home, String type) {
        // Starts at the current block; the loop ends only on a match, or by an exception once the
        // blocks run out.
        for (int i = home.viewPager.getCurrentItem(); ; i++) {
            int position = i;
            home.viewPager.setCurrentItem(position, false);
            waitFor("block " + position, () -> home.adapter.findFragment(position) != null
                    && home.adapter.findFragment(position).getView() != null);
            // The adapter shows a load-more page after the last block, and reaching it starts
            // loading the next page.
            if (home.adapter.isLoadMore(position)) {
                int before = home.adapter.blocks.size();
                waitFor("the next page", () -> home.adapter.blocks.size() > before);
                i--; // the next page's first block now stands in the load-more page's place
            } else if (home.adapter.blocks.get(position).getType().equals(type))
                return home.adapter.findFragment(position).getView();
        }
    }

    /** Lets a second of the app's clock go by (the pager's delayed loads). */
    private static void aSecondLater() {
        // Robolectric's clock moves 50 ms per poll, so this takes about twenty polls.
        long end = System.currentTimeMillis() + 1000;
        waitFor("a second", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void retryingAfterAFailedNextPageLoadsOnlyTheFirstPage() {
        BlockPagerFragment home = home();
        server.failPath("home_page/v3.0/scroll/");
        // The position just past the last block is the load-more page, whose load fails here.
        home.viewPager.setCurrentItem(home.adapter.blocks.size(), false);
        waitFor("the error", () -> home.retryLayout.getVisibility() == View.VISIBLE);

        server.clearFailPaths();
        server.clearRequests();
        home.retryLayout.performClick();
        waitFor("the home blocks", () -> !home.adapter.blocks.isEmpty());
        // Any delayed load of a next page would have come due within that second.
        aSecondLater();

        assertTrue(server.requests().stream().noneMatch(r -> r.startsWith("GET home_page/v3.0/scroll/")));
        // Five blocks are the first page alone, as in the first test.
        assertEquals(5, home.adapter.blocks.size());
    }

    @Test
    public void theLikeTipShowsWhenTheUserMovesOnToABlockWithLikes() {
        FeatureDiscovery.blockTooltipShown = false; // once per process
        new PreferencesCtrl(app()).getEditor().putBoolean("DISCOVER_HOME_TIP", true).commit(); // the home tour, seen on an earlier run
        BlockPagerFragment home = home();
        scrollTo(home, "news-double");

        String title = app().getString(R.string.save_your_favourite_items);
        waitFor("the like tip", () -> Tooltip.instance != null && Tooltip.instance.getView() != null
                && findText(Tooltip.instance.getView(), title) != null);
    }

    @Test
    public void theEventsArrowAndABlogPostOpenTheirScreens() {
        BlockPagerFragment home = home();
        scrollTo(home, "events").findViewById(R.id.action_arrow).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventsActivity.class.getName(), intent.getComponent().getClassName());

        scrollTo(home, "blog-double").findViewById(R.id.first_item_opinion).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra(ContentActivity.URL_KEY).endsWith("item/show/?id=1070"));
    }

    @Test
    public void theAdPixelLoadsWhenItsBlockShows() { // the pixel (render false) sits before "news-double"
        BlockPagerFragment home = home();
        scrollTo(home, "ADVERT");
        // Nothing is loaded while the pixel's own block is current.
        assertEquals(null, shadowOf(home.impressionsCtrl.webView).getLastLoadedUrl());

        scrollTo(home, "news-double");
        // The pixel loads once the block after it shows.
        assertEquals("https://www.localnews.example/pixel/home.gif", shadowOf(home.impressionsCtrl.webView).getLastLoadedUrl());
    }

    private static View findText(View view, String text) {
        // Matches the whole text exactly; the first match in depth-first order is returned, or
        // null if there is none.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
