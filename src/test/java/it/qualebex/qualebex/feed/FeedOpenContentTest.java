/*
 * Robolectric tests that follow a tap on a feed card into the content screen. Each test opens the
 * main feed for USER, waits for its items and lays out the recycler so child views exist. It then
 * taps a card or its comment icon and builds the activity from the recorded started intent,
 * because Robolectric records started activities instead of launching them. The tests check the
 * item id in the content URL, the comment bar, the card's comment count after two posts, and which
 * id a profile feed card sends as tracked.
 */
package it.qualebex.qualebex.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.UsersListActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import stubs.backend.BackendServer;

/** A feed card opens its content, its comment icon the comments; a profile feed card opens its item and tracks the subscription as read. */
public class FeedOpenContentTest extends FeedTestCase {

    @Test
    public void aFeedCardOpensItsContent() throws Exception {
        MainActivity activity = openFeed(createUser(USER));
        FeedFragment feed = feed(activity);
        // The wait also requires loading to be over, so the list is settled before layout.
        waitUntil("the feed items", () -> feed.adapter.getItemCount() == 2 && !feed.isLoading);
        // Without a measure and layout pass the recycler has no child views and getChildAt would
        // return null; a 4000 px height leaves room for both cards.
        feed.recycler.measure(0, 0);
        feed.recycler.layout(0, 0, 1080, 4000);
        feed.recycler.getChildAt(1).performClick(); // "Nuova rotatoria in viale Europa" (1001)

        // The intent is taken from Robolectric's record of started activities and built by hand
        // below.
        Intent intent = shadowOf((Application) app()).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        // The load of item 1001 is confirmed by scanning the server's recorded request strings.
        waitUntil("the content", () -> server.requests().stream().anyMatch(r -> r.startsWith("GET item/show/") && r.contains("id=1001")));
    }

    /** On a phone, the comment icon opens the article at its comments, with the comment bar. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theCommentIconOfACardOpensItsComments() throws Exception {
        MainActivity activity = openFeed(createUser(USER));
        FeedFragment feed = feed(activity);
        waitUntil("the feed items", () -> feed.adapter.getItemCount() == 2 && !feed.isLoading);
        // On the 640dp-tall phone screen the second card is out of view, and scrolling 1000 px
        // brings it into the laid-out children.
        feed.recycler.scrollBy(0, 1000); // down to the card
        tap(feed.recycler.getChildAt(1).findViewById(R.id.feed_comment_btn)); // 1001

        Intent intent = shadowOf((Application) app()).getNextStartedActivity();
        // The intent must carry both the open-comments flag and a URL ending in item 1001's id.
        assertTrue(intent.getBooleanExtra(ContentActivity.OPEN_COMMENTS_KEY, false));
        assertTrue(intent.getStringExtra(ContentActivity.URL_KEY).endsWith("id=1001"));
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        waitUntil("the comment bar", () -> content.findViewById(R.id.comment_edit) != null && content.findViewById(R.id.comment_edit).isShown());
    }

    @Test
    public void aCardCountsEveryCommentPostedOnItsContent() throws Exception {
        MainActivity activity = openFeed(createUser(USER));
        FeedFragment feed = feed(activity);
        waitUntil("the feed items", () -> feed.adapter.getItemCount() == 2 && !feed.isLoading);
        layoutList(feed.recycler);
        // Item 1001 starts with two comments, so after the two posts below the card should read 4.
        feed.recycler.getChildAt(1).findViewById(R.id.feed_comment_btn).performClick(); // 1001, two comments
        ContentActivity content = next(ContentActivity.class);
        waitUntil("the comment bar", () -> content.findViewById(R.id.comment_edit) != null);
        EditText input = content.findViewById(R.id.comment_edit);
        for (String comment : new String[] {"Primo", "Secondo"}) {
            input.setText(comment);
            content.findViewById(R.id.comment_send_button).performClick();
            // Each post is awaited by the input being cleared before the next is typed, so the two
            // sends never overlap.
            waitUntil("the posted comment", () -> input.getText().length() == 0);
        }

        // The layout runs again so the card is read with its current count.
        layoutList(feed.recycler);
        // 2 existing comments plus 2 posted gives 4.
        assertEquals("4", ((TextView) feed.recycler.getChildAt(1).findViewById(R.id.feed_comment_count)).getText().toString());
    }

    /** The card opens the item it publishes, and tracks its own entry of the activity as read. */
    @Test
    public void aProfileFeedCardTracksTheSubscriptionAsRead() throws Exception {
        // The existing handler is captured before route replaces it, so the wrapper can delegate
        // to it.
        BackendServer.Handler activityOf = server.handler("user/activity/");
        server.route("user/activity/", r -> { // each entry with an id of its own, apart from the item it publishes
            JsonObject reply = activityOf.handle(r).getAsJsonObject();
            // The prefix turns entry id 3002 into a3002, which separates the activity entry's id
            // from the id of the item it publishes.
            for (JsonElement e : reply.getAsJsonArray("objects")) e.getAsJsonObject().addProperty("id", "a" + e.getAsJsonObject().get("id").getAsString());
            return reply;
        });
        MainActivity activity = openFeed(createUser(USER));
        activity.getBottomBarHandler().tabLayout.getTabAt(BottomBarHandler.PROFILE_INDEX).select();
        waitUntil("the profile tab", () -> activity.getCurrentFragment() instanceof SettingsFragment && activity.getCurrentFragment().getView() != null);
        activity.getCurrentFragment().getView().findViewById(R.id.users_from).performClick();
        UsersListActivity users = next(UsersListActivity.class);
        // Mario R. is the one user of the Centro zone.
        waitUntil("the users of Centro", () -> users.users.size() == 1); // Mario R. (101)
        RecyclerView list = users.findViewById(R.id.act2_users_list_recycler);
        layoutList(list);
        list.getChildAt(0).performClick();
        PublicProfileActivity profile = next(PublicProfileActivity.class);
        waitUntil("Mario's activity", () -> profile.profileFragment.getProfileFeedFragment().adapter != null
                && profile.profileFragment.getProfileFeedFragment().adapter.getItemCount() == 3); // his report (3002), then his two posts in the feed
        RecyclerView cards = profile.profileFragment.getProfileFeedFragment().recycler;
        layoutList(cards);
        cards.getChildAt(0).performClick();
        // The opened URL carries the item id 3002, not the entry id.
        assertTrue(next(ContentActivity.class).getIntent().getStringExtra(ContentActivity.URL_KEY).endsWith("id=3002"));

        waitUntil("the track", () -> feedState(USER).has("tracked"));
        // The tracked value is the prefixed entry id, so the card tracks its activity entry and
        // not the item.
        assertEquals("a3002", feedState(USER).getAsJsonArray("tracked").get(0).getAsString());
    }

    /**
     * Takes the next started intent, asserts that it targets the given class, and builds that
     * activity through setup. If no activity was started the intent is null and getComponent
     * throws.
     */
    private static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf((Application) app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
