/*
 * Tests the feed setup wizard: user u200, who follows nothing, opens the feed, which starts
 * FeedWizardActivity; the test builds that activity from the captured intent, picks one topic on
 * each of the first two steps, leaves the zone step empty, and then reads the follows and the
 * wizard_completed flag the backend stored. A second test checks that MainActivity, for a user
 * already signed in, starts EditorialPrefsActivity. The private pick helper advances exactly one
 * step per call and asserts it.
 */
package it.qualebex.qualebex.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckedTextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A user who has never set up the feed goes through the wizard and follows what he picks; the editorial wizard. */
public class FeedWizardTest extends FeedTestCase {

    @Test
    public void aNewUserPicksWhatToFollowInTheWizard() throws Exception {
        FeedFragment feed = feed(openFeed(createUser("u200")));
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity can
        // take it on the next line.
        waitUntil("the wizard", () -> shadowOf((android.app.Application) app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf((android.app.Application) app()).getNextStartedActivity();
        assertEquals(FeedWizardActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric only records started activities, so the wizard is built from the recorded
        // intent in order to receive the same extras.
        FeedWizardActivity wizard = Robolectric.buildActivity(FeedWizardActivity.class, intent).setup().get();
        pick(wizard, "Cronaca");                                    // local topics
        pick(wizard, "Sport");                                      // national topics
        waitUntil("the zones", () -> wizard.step == 2 && !wizard.items.isEmpty());
        wizard.findViewById(R.id.act1_wizard_next_btn).performClick(); // no zone: the last step may be left empty
        // Both conditions are awaited together, because the wizard may finish before the backend
        // has stored both follows.
        waitUntil("the end of the wizard and its two follows", () -> wizard.isFinishing() && feedState("u200").getAsJsonArray("follows").size() == 2);

        JsonArray follows = feedState("u200").getAsJsonArray("follows");
        assertTrue(follows.toString(), follows.contains(new JsonPrimitive("tag:cronaca")));
        assertTrue(follows.toString(), follows.contains(new JsonPrimitive("tag:sport")));
        assertTrue(feedState("u200").get("wizard_completed").getAsBoolean());

        main.pause().resume(); // back to the feed: it loads what the user now follows
        waitUntil("the feed items", () -> feed.adapter.getItemCount() == 1 && !feed.isLoading);
        assertEquals("1001", feed.adapter.feeds.get(0).getContentId().getId()); // tag:cronaca
    }

    @Test
    public void theMainScreenStartsTheEditorialWizardForASignedInUser() throws Exception {
        // The session is set before MainActivity is built, so the screen starts already signed in.
        QualeBexSession.getInstance(app()).updateSessionDetails(() -> app(), createUser(USER), app());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> activity.getBottomBarHandler() != null);

        // Only the next started activity is checked, so EditorialPrefsActivity has to be the first
        // one MainActivity starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorialPrefsActivity.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * Clicks the row with the given title and presses next. The step is read first so the final
     * assertion can check that exactly one step passed. Rows exist only after the recycler is
     * measured and laid out, and only those inside the 1080x1920 box, so a title below it would
     * not be clicked.
     */
    private static void pick(FeedWizardActivity wizard, String title) {
        int step = wizard.step;
        // The items load asynchronously, so the title is awaited in the data before any row is
        // looked for.
        waitUntil(title, () -> wizard.items.stream().anyMatch(i -> i.getTitle().equals(title)));
        wizard.recycler.measure(0, 0);
        wizard.recycler.layout(0, 0, 1080, 1920);
        for (int i = 0; i < wizard.recycler.getChildCount(); i++) {
            CheckedTextView row = wizard.recycler.getChildAt(i).findViewById(R.id.act1_wizard_item_title);
            // Every row with a matching title is clicked, so duplicate titles would each be
            // toggled.
            if (row.getText().toString().equals(title)) row.performClick();
        }
        wizard.findViewById(R.id.act1_wizard_next_btn).performClick();
        assertEquals(step + 1, wizard.step);
    }
}
