package it.qualebex.qualebex.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import org.junit.Test;

/** Jobs 15 and 16: the subscription feed of the Feed tab, with the reactions of its items; the feed while logged out. */
public class FeedTest extends FeedTestCase {

    @Test
    public void theFeedTabShowsTheItemsOfWhatTheUserFollowsWithTheirReactions() throws Exception {
        MainActivity activity = openFeed(createUser(USER));
        FeedFragment feed = feed(activity);
        waitUntil("the feed items", () -> feed.adapter.getItemCount() == 2 && !feed.isLoading);

        feed.recycler.measure(0, 0);
        feed.recycler.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        collectTexts(feed.recycler, texts);
        // followed: the tag "cronaca" and the user 102; not the zone "Centro" (item 1002)
        assertTrue(texts.toString(), texts.contains("Chi ha visto il mio gatto?"));
        assertTrue(texts.toString(), texts.contains("Nuova rotatoria in viale Europa"));
        assertFalse(texts.contains("Il mercato torna in piazza"));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST item/reaction/status/") && r.contains("id=3001")));
        assertEquals(1, feed.adapter.feeds.get(0).getReaction().getReactions()); // 3001: one reaction in content.json
    }

    @Test
    public void theFeedWhileLoggedOutAsksToSignIn() {
        MainActivity activity = openFeed(null);
        FeedFragment feed = feed(activity);
        waitUntil("the sign-in box", () -> feed.signInContainer.getVisibility() == View.VISIBLE);

        assertEquals(0, feed.adapter.getItemCount());
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("subscription/")));
    }
}
