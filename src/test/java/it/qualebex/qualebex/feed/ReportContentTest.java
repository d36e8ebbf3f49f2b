/*
 * Reports the first feed card through its overflow menu. The test waits for the bottom sheet to
 * expand, picks the report entry, chooses a reason in the alert dialog, and then checks the single
 * flag the backend stored and the thank-you toast.
 */
package it.qualebex.qualebex.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** "Segnala contenuto" in the "…" menu of a feed card, then a reason: the stand-in records the report. */
public class ReportContentTest extends FeedTestCase {

    @Test
    public void reportingAFeedItemFromTheCardMenuSendsTheFlag() throws Exception {
        MainActivity activity = openFeed(createUser(USER));
        FeedFragment feed = feed(activity);
        waitUntil("the feed items", () -> feed.adapter.getItemCount() == 2 && !feed.isLoading);
        // layoutList creates the card views; without it getChildAt(0) would be null.
        layoutList(feed.recycler);
        feed.recycler.getChildAt(0).findViewById(R.id.profile_top_menu).performClick(); // Anna's post, 3001
        BottomFeedSheetDialog sheet = activity.getFeedSheetDialog();
        // The menu is only searched once the sheet is fully expanded, since chooseInSheet reads
        // the rows as they are laid out.
        waitUntil("the menu", () -> sheet.getBottomSheetBehavior().getState() == BottomSheetBehavior.STATE_EXPANDED);

        chooseInSheet(sheet, activity.getString(R.string.content_report));
        AlertDialog reasons = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // clickOnItem takes the zero-based position in the dialog's list, so position 5 is the
        // sixth reason.
        shadowOf(reasons).clickOnItem(5); // "Spam o scam/truffa"
        JsonObject seed = server.store().seed().getAsJsonObject("feed");
        // The test treats the appearance of flags in the seed as the sign that the report request
        // was handled.
        waitUntil("the report", () -> seed.has("flags"));
        waitUntil("the reply", () -> "Grazie per la segnalazione".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        JsonArray flags = seed.getAsJsonArray("flags");
        // Exactly one flag is expected, so a report sent twice fails here.
        assertEquals(1, flags.size());
        JsonObject flag = flags.get(0).getAsJsonObject();
        assertEquals(USER, flag.get("user_id").getAsString());
        assertEquals("3001", flag.get("id").getAsString());
        assertEquals("Spam o scam/truffa", flag.get("reason").getAsString());
    }
}
