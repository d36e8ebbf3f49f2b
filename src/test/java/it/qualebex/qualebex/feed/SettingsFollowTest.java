/*
 * Follows the path from the feed's toolbar title through EditZoneActivity into EditFollowActivity
 * and checks which topics offer unfollow and which offer follow. The second test picks the popular
 * order and checks that the next feed request carries sort=popular and that the first item
 * changes. Each screen is built from the intent the previous one queued, through next, which also
 * asserts the expected class.
 */
package it.qualebex.qualebex.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.EditFollowActivity;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** From the Feed tab's title to the followed topics, with the suggestions; the feed's order. */
public class SettingsFollowTest extends FeedTestCase {

    @Test
    public void theFollowedTopicsFromTheFeedTitle() throws Exception {
        MainActivity activity = openFeed(createUser(USER));
        // The title click only queues an intent; next then builds the screen from it.
        activity.findViewById(R.id.feed_toolbar_title).performClick();
        Activity editZone = next(EditZoneActivity.class);
        editZone.findViewById(R.id.act1_edit_contents_row).performClick();
        Activity editFollow = next(EditFollowActivity.class);
        editFollow.findViewById(R.id.edit_arguments_row).performClick();

        View root = editFollow.getWindow().getDecorView();
        // Cronaca is followed by this user, so its row carries the unfollow button; Sport is not
        // followed, so it is offered as a suggestion with the follow button.
        waitUntil("followed and suggested topics", () -> row(root, "Cronaca", R.id.item_unfollow_btn_container) != null
                && row(root, "Sport", R.id.item_follow_btn_container) != null);
        assertEquals(View.VISIBLE, row(root, "Cronaca", R.id.item_unfollow_btn_container).findViewById(R.id.item_unfollow_btn_container).getVisibility());
        assertEquals(View.VISIBLE, row(root, "Sport", R.id.item_follow_btn_container).findViewById(R.id.item_follow_btn_container).getVisibility());
    }

    @Test
    public void theFeedOrderChosenFromTheFeedTitle() throws Exception {
        MainActivity activity = openFeed(createUser(USER));
        FeedFragment feed = feed(activity);
        waitUntil("the recent feed", () -> feed.adapter.getItemCount() == 2 && !feed.isLoading);
        activity.findViewById(R.id.feed_toolbar_title).performClick();
        View root = next(EditZoneActivity.class).getWindow().getDecorView();
        // The row is looked up by its radio button, so the wait lasts until the options are bound.
        waitUntil("the feed's options", () -> row(root, "Più vicini", R.id.edit_zone_radio) != null);

        // A click on the disabled option is expected to show only the info toast.
        row(root, "Più vicini", R.id.edit_zone_item).findViewById(R.id.edit_zone_item).performClick(); // disabled
        assertEquals(app().getString(R.string.edit_zone_dialog_info), ShadowToast.getTextOfLatestToast());
        row(root, "Più popolari", R.id.edit_zone_item).findViewById(R.id.edit_zone_item).performClick();
        main.pause().resume(); // back to the feed
        // Both the sort=popular request and a finished reload are awaited, so the order check
        // below reads the reloaded list.
        waitUntil("the popular feed", () -> server.requests().stream().anyMatch(r -> r.startsWith("POST subscription/news/") && r.contains("sort=popular"))
                && feed.adapter.getItemCount() == 2 && !feed.isLoading);
        assertEquals("1001", feed.adapter.feeds.get(0).getContentId().getId()); // two comments, 3001 none
    }

    /**
     * Takes the next queued intent, so it must be called right after the click that starts the
     * screen; a different class fails the assertion before any activity is built.
     */
    private static Activity next(Class<? extends Activity> type) {
        Intent intent = shadowOf((Application) app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
