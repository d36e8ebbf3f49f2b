package it.qualebex.qualebex.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 24 and 19: a feed card opens its content; a content opened from a subscription tracks it as read. */
public class FeedOpenContentTest extends FeedTestCase {

    @Test
    public void aFeedCardOpensItsContent() throws Exception {
        MainActivity activity = openFeed(createUser(USER));
        FeedFragment feed = feed(activity);
        waitUntil("the feed items", () -> feed.adapter.getItemCount() == 2 && !feed.isLoading);
        feed.recycler.measure(0, 0);
        feed.recycler.layout(0, 0, 1080, 4000);
        feed.recycler.getChildAt(1).performClick(); // "Nuova rotatoria in viale Europa" (1001)

        Intent intent = shadowOf((Application) app()).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        waitUntil("the content", () -> server.requests().stream().anyMatch(r -> r.startsWith("GET item/show/") && r.contains("id=1001")));
    }

    @Test
    public void aSubscriptionContentTracksTheSubscriptionAsRead() throws Exception {
        MainActivity activity = openFeed(createUser(USER));
        // as a profile feed card opens it (FeedDialogViewCtrl.onShowContent(FeedType, ...))
        ContentActivity.openFromFeed(ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(""), "1001"), 11, 0, true, "f1", activity);
        Intent intent = shadowOf((Application) app()).getNextStartedActivity();
        Robolectric.buildActivity(ContentActivity.class, intent).setup();

        waitUntil("the track", () -> feedState(USER).has("tracked"));
        assertEquals("f1", feedState(USER).getAsJsonArray("tracked").get(0).getAsString());
    }
}
