/*
 * Follows a topic from the tag list of article 1001, opened in ContentActivity, and then reads
 * u200's follow list on the backend. A second test adds the same follow on the server first and
 * expects the server's message as a toast.
 */
package it.qualebex.qualebex.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonPrimitive;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Following from an article's topics, and following twice (the server's description is shown). */
public class FollowTagTest extends FeedTestCase {

    /**
     * Opens the feed as u200 so that a session exists, asks ContentActivity to open article 1001,
     * and builds the activity from the intent it queued. It returns once a laid-out row shows
     * "Cronaca" together with a follow button.
     */
    private View openArticleTopics() throws Exception {
        MainActivity activity = openFeed(createUser("u200"));
        ContentActivity.openUrl(ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(""), "1001"), 11, activity);
        Intent intent = shadowOf((Application) app()).getNextStartedActivity();
        View root = Robolectric.buildActivity(ContentActivity.class, intent).setup().get().getWindow().getDecorView();
        waitUntil("the article's topics", () -> row(root, "Cronaca", R.id.tag_btn_follow_container) != null);
        return root;
    }

    @Test
    public void followingATopicOfAnArticle() throws Exception {
        View root = openArticleTopics();
        row(root, "Cronaca", R.id.tag_btn_follow_container).findViewById(R.id.tag_btn_follow_container).performClick();
        waitUntil("the follow", () -> feedState("u200").getAsJsonArray("follows").contains(new JsonPrimitive("tag:cronaca")));
    }

    @Test
    public void followingTwiceShowsTheServersDescription() throws Exception {
        View root = openArticleTopics();
        // The follow is added to the stored state after the screen has loaded, so the button still
        // offers to follow and the server answers with its description.
        feedState("u200").getAsJsonArray("follows").add("tag:cronaca"); // followed meanwhile, from another device
        row(root, "Cronaca", R.id.tag_btn_follow_container).findViewById(R.id.tag_btn_follow_container).performClick();
        waitUntil("the error", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Segui già Cronaca", ShadowToast.getTextOfLatestToast());
    }
}
