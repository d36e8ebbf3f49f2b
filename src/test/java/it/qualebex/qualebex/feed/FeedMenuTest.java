package it.qualebex.qualebex.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonPrimitive;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The "…" menu of a feed card: block the author, whose posts leave the feed. */
public class FeedMenuTest extends FeedTestCase {

    @Test
    @Config(qualifiers = "h3000dp") // a tall screen: both cards are laid out when the first one goes
    public void blockingTheAuthorFromTheCardMenuHidesHerPosts() throws Exception {
        MainActivity activity = openFeed(createUser(USER));
        FeedFragment feed = feed(activity);
        waitUntil("the feed items", () -> feed.adapter.getItemCount() == 2 && !feed.isLoading);
        layoutList(feed.recycler);
        // the first card is Anna's post (3001, the most recent)
        feed.recycler.getChildAt(0).findViewById(R.id.profile_top_menu).performClick();
        BottomFeedSheetDialog sheet = activity.getFeedSheetDialog();
        waitUntil("the menu", () -> sheet.getBottomSheetBehavior().getState() == BottomSheetBehavior.STATE_EXPANDED);

        chooseInSheet(sheet, activity.getString(R.string.feed_discussion_bottom_menu_title_3)); // "block": asks to confirm
        waitUntil("the confirmation", () -> sheet.getBottomSheetBehavior().getState() == BottomSheetBehavior.STATE_EXPANDED
                && sheet.adapter.feeds.get(0).getTitle().equals(activity.getString(R.string.feed_user_bottom_menu_title_2)));
        chooseInSheet(sheet, activity.getString(R.string.feed_user_bottom_menu_title_2));
        waitUntil("the blocked user", () -> feedState(USER).getAsJsonArray("ignored").contains(new JsonPrimitive("102")));
        waitUntil("the feed without her posts", () -> feed.adapter.getItemCount() == 1);

        assertEquals("1001", feed.adapter.feeds.get(0).getContentId().getId());
    }
}
