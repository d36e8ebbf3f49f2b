/*
 * Robolectric tests of the Feed tab of MainActivity. With USER signed in, the feed shows items
 * from followed sources and asks for their reaction status. The first-visit walkthrough dialog
 * survives an activity recreation, and a failed welcome check is recovered by pausing and
 * resuming. Without a user the tab shows a sign-in box and sends no subscription request. The
 * expected items and counts come from the backend stub's fixtures noted inline.
 */
package it.qualebex.qualebex.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The subscription feed of the Feed tab, with the reactions of its items; the feed while logged out. */
public class FeedTest extends FeedTestCase {

    @Test
    public void theFeedTabShowsTheItemsOfWhatTheUserFollowsWithTheirReactions() throws Exception {
        MainActivity activity = openFeed(createUser(USER));
        FeedFragment feed = feed(activity);
        waitUntil("the feed items", () -> feed.adapter.getItemCount() == 2 && !feed.isLoading);

        // A 4000 px tall layout gives both cards room to bind, so all their texts can be
        // collected.
        feed.recycler.measure(0, 0);
        feed.recycler.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        collectTexts(feed.recycler, texts);
        // followed: the tag "cronaca" and the user 102; not the zone "Centro" (item 1002)
        assertTrue(texts.toString(), texts.contains("Chi ha visto il mio gatto?"));
        assertTrue(texts.toString(), texts.contains("Nuova rotatoria in viale Europa"));
        // Item 1002 is reached only through the unfollowed Centro zone, so its title must be
        // absent.
        assertFalse(texts.contains("Il mercato torna in piazza"));
        // The reaction status request for item 3001 is found among the recorded request strings.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST item/reaction/status/") && r.contains("id=3001")));
        // The first card is 3001, and its single fixture reaction must be reflected in the model.
        assertEquals(1, feed.adapter.feeds.get(0).getReaction().getReactions()); // 3001: one reaction in content.json
    }

    @Test
    public void theWalkthroughOfTheFirstVisitShowsItsStepAgainAfterARotation() throws Exception {
        FeedFragment feed = feed(openFeed(createUser(USER))); // the walkthrough opens with the feed's first load
        waitUntil("the feed items", () -> feed.adapter.getItemCount() == 2 && !feed.isLoading);
        // The recreation below runs only after the home blocks are in.
        waitForTheHomeBlocks(main.get());
        // Recreating the activity is how a rotation is simulated, so the walkthrough fragment must
        // come back through the fragment manager still showing.
        main.recreate();
        waitUntil("the feed shown again", () -> main.get().findViewById(R.id.feed_toolbar_desc) != null); // the start's reply

        // findFirst().get() throws if no WalkthroughDialog was restored.
        WalkthroughDialog step = (WalkthroughDialog) main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WalkthroughDialog).findFirst().get();
        assertTrue(step.getDialog().isShowing());
        List<String> texts = new ArrayList<>();
        collectTexts(step.getView(), texts);
        assertTrue(texts.toString(), texts.contains(app().getString(R.string.walkthrough_feed_title)));

        // Tapping the "+" inside the first step should show a second step whose info reads "2 /
        // 2".
        tap(step.getView().findViewById(R.id.toolbar_fab_btn)); // its "+" leads on to the second step
        assertTrue(main.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WalkthroughDialog
                && "2 / 2".equals(((WalkthroughDialog) f).step.info) && ((WalkthroughDialog) f).getDialog().isShowing()));
    }

    @Test
    public void afterAFailedWelcomeCheckTheFeedLoadsWhenTheUserComesBack() throws Exception {
        // Failing the welcome path makes the first load end in an error toast instead of items.
        server.failPath("subscription/welcome/");
        FeedFragment feed = feed(openFeed(createUser(USER)));
        waitUntil("the error", () -> app().getString(R.string.error_loading).equals(ShadowToast.getTextOfLatestToast()));

        server.clearFailPaths();
        // With failures cleared, pause then resume must trigger the feed load that failed before.
        main.pause().resume(); // back to the feed
        waitUntil("the feed items", () -> feed.adapter.getItemCount() == 2 && !feed.isLoading);
    }

    @Test
    public void theFeedWhileLoggedOutAsksToSignIn() {
        MainActivity activity = openFeed(null);
        FeedFragment feed = feed(activity);
        waitUntil("the sign-in box", () -> feed.signInContainer.getVisibility() == View.VISIBLE);

        assertEquals(0, feed.adapter.getItemCount());
        // Without a user, no request whose text contains subscription/ may be sent.
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("subscription/")));
    }
}
