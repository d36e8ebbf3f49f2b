/*
 * Robolectric tests of the screens that hide topics and of the like button in event footers. A
 * @Before step signs in USER, whose fixture already hides Sport, so the backend dislikes array
 * starts at size one. Each topic test checks the result by reading that array back. The event
 * tests open the events list through ChannelsTabTest. They check which reaction requests were sent
 * by filtering the recorded request strings, and which like icon a row shows by the resource its
 * drawable was created from.
 */
package it.qualebex.qualebex.likedislike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.channels.ChannelsTabTest;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.feed.FeedTestCase;
import it.qualebex.qualebex.ui.activities.EditFollowActivity;
import it.qualebex.qualebex.ui.filtered.events.EventsActivity;
import it.qualebex.qualebex.ui.likedislike.DislikeActivity;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.settings.UserDislikesActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Hide the topics of an article, the editorial preferences wizard, my disabled topics; the like button of the events' footers. */
public class DislikesTest extends FeedTestCase {

    @Before
    public void signIn() throws Exception {
        // This runs before every test, so each screen opens signed in.
        QualeBexSession.getInstance(app()).updateSessionDetails(() -> app(), createUser(USER), app()); // u100 has hidden "Sport" (feed.json)
    }

    /**
     * The array is read again on each call, so the waits below see saves made after the test
     * started.
     */
    private JsonArray dislikes() {
        return feedState(USER).getAsJsonArray("dislikes");
    }

    @Test
    public void hidingATopicOfAnArticle() {
        // The extra names article 1001 through a ContentId built from its id and base address.
        Intent intent = new Intent(app(), DislikeActivity.class)
                .putExtra("CONTENT", new ContentId("1001", "qualebex-localnews.example/~shared/do/api/mobile-app/"));
        DislikeActivity activity = Robolectric.buildActivity(DislikeActivity.class, intent).setup().get();
        // Article 1001 has a single topic row.
        waitUntil("the article's topics", () -> activity.adapter.getItemCount() == 1);

        row(activity.recyclerView, "Cronaca").performClick();
        activity.saveButton.performClick();
        // A size of two means the fixture's Sport plus the newly hidden Cronaca.
        waitUntil("the hidden topic", () -> dislikes().size() == 2);
        // The new entry is checked by a substring of the serialized array.
        assertTrue(dislikes().toString().contains("\"id\":\"cronaca\""));
    }

    @Test
    public void reEnablingADisabledTopic() {
        UserDislikesActivity activity = Robolectric.buildActivity(UserDislikesActivity.class).setup().get();
        // Only Sport is disabled, so one row is expected.
        waitUntil("my disabled topics", () -> activity.adapter.getItemCount() == 1);
        SwitchCompat sport = row(activity.recyclerView, "Sport");
        // Sport is hidden, and its switch shows checked.
        assertTrue(sport.isChecked());

        sport.performClick();
        activity.saveButton.performClick();
        // Saving ends the screen, and the backend is read only after that.
        waitUntil("the end of the screen", activity::isFinishing);
        assertEquals(0, dislikes().size());
    }

    @Test
    public void aTopicShownAgainLeavesTheBlockedTopicsOnReturn() {
        // The controller is kept so that pause and resume can be driven later.
        ActivityController<EditFollowActivity> screen = Robolectric.buildActivity(EditFollowActivity.class).setup();
        View root = screen.get().getWindow().getDecorView();
        // This row opens the page whose Bloccati list holds the hidden topics.
        screen.get().findViewById(R.id.edit_arguments_row).performClick();
        waitUntil("my hidden topic on the Bloccati page", () -> row(root, "Sport", R.id.tag_btn_not_ignore_container) != null);

        row(root, "Sport", R.id.tag_btn_not_ignore_container).findViewById(R.id.tag_btn_not_ignore_container).performClick();
        waitUntil("the topic shown again", () -> dislikes().isEmpty());
        screen.pause().resume(); // away from the app and back: the page reloads my hidden topics, none now
        // The row must be gone after the reload; a page that kept its old list would still show
        // Sport.
        waitUntil("the page without the topic", () -> row(root, "Sport", R.id.tag_btn_not_ignore_container) == null);
    }

    @Test
    public void theEditorialWizardHidesThePickedTopics() {
        EditorialPrefsActivity activity = Robolectric.buildActivity(EditorialPrefsActivity.class).setup().get();
        waitUntil("the proposals", () -> activity.adapter != null && activity.adapter.getItemCount() == 1); // "Sport" is hidden already
        // The layout creates the recycler's children so the first proposal can be clicked.
        layout(activity.recycler);
        activity.recycler.getChildAt(0).performClick();
        // Confirming the pick adds one dislike to Sport's, making two.
        activity.selectedView.performClick();
        waitUntil("the saved choice", () -> dislikes().size() == 2);
        waitUntil("the end of the wizard", activity::isFinishing);
    }

    @Test
    public void notNowThenDontShowAgain() {
        // Three starts in a row: the first two offer not_now and the third no_show_anymore, after
        // which needsToStart must say false.
        for (int start = 1; start <= 3; start++) {
            EditorialPrefsActivity activity = Robolectric.buildActivity(EditorialPrefsActivity.class).setup().get();
            TextView skip = activity.findViewById(R.id.editContinueTv);
            // For example, start 2 gives not_now and start 3 gives no_show_anymore.
            assertEquals(app().getString(start < 3 ? R.string.not_now : R.string.no_show_anymore), skip.getText().toString());
            skip.performClick();
            assertTrue(activity.isFinishing());
        }
        // The check reads stored preferences through a new PreferencesCtrl and does not use any of
        // the activities above.
        assertEquals(false, EditorialPrefsActivity.needsToStart(new it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl(app())));
        assertEquals(1, dislikes().size()); // skipping saves nothing
    }

    /** The reaction requests sent for the item: "POST item/reaction/add/" or "POST item/reaction/remove/". */
    private List<String> reactions(String id) {
        List<String> sent = new ArrayList<>();
        // The match is on the suffix "&id=" plus the id, so the id must be the last query
        // parameter; cutting at the first '?' keeps only the method and path.
        for (String r : server.requests())
            if (r.startsWith("POST item/reaction/") && r.endsWith("&id=" + id)) sent.add(r.substring(0, r.indexOf('?')));
        return sent;
    }

    /**
     * The resource a drawable was created from is what tells the filled like icon from the outline
     * one.
     */
    private static int likeIcon(View event) {
        return shadowOf(((ImageView) event.findViewById(R.id.like_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aLikeOnASecondEventLikesItToo() {
        EventsActivity events = ChannelsTabTest.openEvents();
        // Row 0 is the concert (201) and row 1 the crib (202), as the reaction ids below show.
        View concert = events.eventsFragment.getRecyclerView().getChildAt(0), crib = events.eventsFragment.getRecyclerView().getChildAt(1);
        List<Intent> answered = new ArrayList<>(); // the footers' like events, sent once a reaction is answered
        // The receiver listens for the EventsActivity action and keeps only intents flagged
        // FEED_FOOTER_EVENT.
        LocalBroadcastManager.getInstance(events).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getBooleanExtra(LikeViewCtrl.FEED_FOOTER_EVENT, false)) answered.add(intent);
            }
        }, new IntentFilter("EventsActivity"));
        concert.findViewById(R.id.like_btn).performClick();
        // The crib is tapped only once the concert's request has gone out.
        waitUntil("the concert's like", () -> reactions("201").size() == 1);

        crib.findViewById(R.id.like_btn).performClick();
        // Two answered events mean one for the concert and one for the crib.
        waitUntil("the crib's reaction answered", () -> answered.size() == 2);
        // The crib got exactly one add request and no remove.
        assertEquals(List.of("POST item/reaction/add/"), reactions("202"));
        assertEquals(R.drawable.bitmap_comment_like_filled, likeIcon(crib));
        assertEquals(R.drawable.bitmap_comment_like_filled, likeIcon(concert)); // the answer for one like leaves the other
    }

    @Test
    public void aTapAfterAFailedLikeLikesAgain() {
        EventsActivity events = ChannelsTabTest.openEvents();
        View concert = events.eventsFragment.getRecyclerView().getChildAt(0);
        // With the server stopped, the like request fails.
        server.stop(); // the network is down
        concert.findViewById(R.id.like_btn).performClick();
        // The filled icon appears at once, before any reply.
        assertEquals(R.drawable.bitmap_comment_like_filled, likeIcon(concert));
        // After the failure the icon returns to the outline one.
        waitUntil("the like taken back", () -> likeIcon(concert) == R.drawable.bitmap_comment_like);

        concert.findViewById(R.id.like_btn).performClick();
        // The next tap must fill the icon again instead of treating the like as still set.
        assertEquals(R.drawable.bitmap_comment_like_filled, likeIcon(concert));
    }

    /**
     * The measure and the 1080x1920 layout create the rows that the lookups read.
     */
    private static void layout(RecyclerView recycler) {
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
    }

    /**
     * Returns the switch of the row whose dislike_title equals title, and throws AssertionError
     * when no laid-out row matches. Only rows inside the 1920 px layout are searched.
     */
    private static SwitchCompat row(RecyclerView recycler, String title) {
        layout(recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            if (((TextView) row.findViewById(R.id.dislike_title)).getText().toString().equals(title))
                return row.findViewById(R.id.dislike_switch);
        }
        throw new AssertionError(title + " not shown");
    }
}
