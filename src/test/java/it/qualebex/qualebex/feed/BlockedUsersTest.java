/*
 * Robolectric tests of the list of blocked users in the follow editor. Each test signs in USER,
 * adds id 101 to that user's backend ignored list and opens EditUserFollowActivity on the
 * ignore-list path. The first test checks that tapping the unblock control empties the list on the
 * backend. The second makes the unblock request fail, blocks the user again, and checks that
 * filtering by name shows a single row.
 */
package it.qualebex.qualebex.feed;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The blocked users on the "Bloccati" page of the followed users; unblocking one. */
public class BlockedUsersTest extends FeedTestCase {

    /** Signed in, with Mario R. (101) blocked: the "Bloccati" page, once it lists him. */
    private View blockedPage() throws Exception {
        // Signing in comes first so the activity opened below starts with a signed-in session.
        QualeBexSession.getInstance(app()).updateSessionDetails(() -> app(), createUser(USER), app());
        // Seeding the ignored array before the activity starts means its first load already
        // returns Mario R.
        feedState(USER).getAsJsonArray("ignored").add("101");
        EditUserFollowActivity activity = startLaidOut(EditUserFollowActivity.class, "user/ignore/list/");
        View root = activity.getWindow().getDecorView();
        // The row is found by its unblock control, so callers can click that control on the
        // returned row.
        waitUntil("the blocked user", () -> row(root, "Mario R.", R.id.tag_btn_not_ignore_container) != null);
        return root;
    }

    @Test
    public void unblockingABlockedUser() throws Exception {
        View root = blockedPage();

        row(root, "Mario R.", R.id.tag_btn_not_ignore_container).findViewById(R.id.tag_btn_not_ignore_container).performClick();
        waitUntil("the user unblocked", () -> feedState(USER).getAsJsonArray("ignored").isEmpty());
    }

    @Test
    public void blockingAgainAfterAFailedUnblockListsTheUserOnce() throws Exception {
        View root = blockedPage();
        View mario = row(root, "Mario R.", R.id.tag_btn_not_ignore_container);

        // Only the remove path fails, and the error toast awaited next shows that the failed reply
        // came back.
        server.failPath("user/ignore/remove/");
        mario.findViewById(R.id.tag_btn_not_ignore_container).performClick(); // unblock: fails
        waitUntil("the error", () -> app().getString(R.string.error_loading).equals(ShadowToast.getTextOfLatestToast()));
        server.clearFailPaths();
        // The block control is clicked on the same row view captured before the failure.
        mario.findViewById(R.id.tag_btn_ignore_container).performClick(); // block again: done
        // The comparison is by identity, so the wait ends once Mario R.'s row is a different view
        // from the captured one, meaning the list was rebound.
        waitUntil("the row redrawn with the answer", () -> row(root, "Mario R.", R.id.tag_btn_not_ignore_container) != mario);

        RecyclerView list = root.findViewById(R.id.edit_unfollow_recycler);
        ((EditText) ((View) list.getParent().getParent()).findViewById(R.id.search_edit)).setText("Mario");
        layoutList(list);
        // A duplicate entry left by blocking again would show as two rows here.
        assertEquals(1, list.getChildCount());
    }
}
