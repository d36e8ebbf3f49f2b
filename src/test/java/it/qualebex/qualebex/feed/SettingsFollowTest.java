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
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 84 (and 20): from the Feed tab's title to the followed topics, with the suggestions. */
public class SettingsFollowTest extends FeedTestCase {

    @Test
    public void theFollowedTopicsFromTheFeedTitle() throws Exception {
        MainActivity activity = openFeed(createUser(USER));
        activity.findViewById(R.id.feed_toolbar_title).performClick();
        Activity editZone = next(EditZoneActivity.class);
        editZone.findViewById(R.id.act1_edit_contents_row).performClick();
        Activity editFollow = next(EditFollowActivity.class);
        editFollow.findViewById(R.id.edit_arguments_row).performClick();

        View root = editFollow.getWindow().getDecorView();
        waitUntil("followed and suggested topics", () -> row(root, "Cronaca", R.id.item_unfollow_btn_container) != null
                && row(root, "Sport", R.id.item_follow_btn_container) != null);
        assertEquals(View.VISIBLE, row(root, "Cronaca", R.id.item_unfollow_btn_container).findViewById(R.id.item_unfollow_btn_container).getVisibility());
        assertEquals(View.VISIBLE, row(root, "Sport", R.id.item_follow_btn_container).findViewById(R.id.item_follow_btn_container).getVisibility());
    }

    private static Activity next(Class<? extends Activity> type) {
        Intent intent = shadowOf((Application) app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
