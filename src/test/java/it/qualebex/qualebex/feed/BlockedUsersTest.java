/*
 * Checks unblocking on the page listing blocked users: user 101 is seeded into USER's ignored
 * list, the page is opened, and that user's row is waited for. Clicking the row's unblock control
 * must leave the stored ignored list empty.
 */
package it.qualebex.qualebex.feed;

import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import org.junit.Test;

/** The blocked users on the "Bloccati" page of the followed users; unblocking one. */
public class BlockedUsersTest extends FeedTestCase {

    @Test
    public void unblockingABlockedUser() throws Exception {
        QualeBexSession.getInstance(app()).updateSessionDetails(() -> app(), createUser(USER), app());
        // The seed must come before the page opens, so that the page's first list request returns
        // this user.
        feedState(USER).getAsJsonArray("ignored").add("101");
        EditUserFollowActivity activity = startLaidOut(EditUserFollowActivity.class, "user/ignore/list/");
        View root = activity.getWindow().getDecorView();
        waitUntil("the blocked user", () -> row(root, "Mario R.", R.id.tag_btn_not_ignore_container) != null);

        row(root, "Mario R.", R.id.tag_btn_not_ignore_container).findViewById(R.id.tag_btn_not_ignore_container).performClick();
        waitUntil("the user unblocked", () -> feedState(USER).getAsJsonArray("ignored").isEmpty());
    }
}
