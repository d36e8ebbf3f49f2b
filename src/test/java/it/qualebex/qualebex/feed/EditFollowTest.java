/*
 * Follows a suggested user from the page of followed users. Both the already-followed and the
 * suggested rows must be laid out first, and after the click USER's stored follows must gain
 * user:101.
 */
package it.qualebex.qualebex.feed;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonPrimitive;


import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import org.junit.Test;

/** The followed users with suggestions; following a suggested user. */
public class EditFollowTest extends FeedTestCase {

    @Test
    public void followingASuggestedUser() throws Exception {
        QualeBexSession.getInstance(app()).updateSessionDetails(() -> app(), createUser(USER), app());
        EditUserFollowActivity activity = startLaidOut(EditUserFollowActivity.class, "subscription/list/");
        View root = activity.getWindow().getDecorView();
        waitUntil("followed and suggested users", () -> row(root, "Anna Bianchi", R.id.item_follow_btn_container) != null && row(root, "Mario Rossi", R.id.item_follow_btn_container) != null);

        row(root, "Mario Rossi", R.id.item_follow_btn_container).findViewById(R.id.item_follow_btn_container).performClick();
        waitUntil("the new follow", () -> feedState(USER).getAsJsonArray("follows").contains(new JsonPrimitive("user:101")));
        // The earlier follow of user 102 remains, so following adds to the list instead of
        // replacing it.
        assertTrue(feedState(USER).getAsJsonArray("follows").contains(new JsonPrimitive("user:102")));
    }
}
