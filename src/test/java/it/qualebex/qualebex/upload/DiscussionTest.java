/*
 * Drives the new-discussion form through UploadTestCase's helpers. The first test fills the title
 * and description rows, picks a topic from the server's suggestions and sends, then reads the
 * backend's stored content for its kind, title and tag. The second test runs at phone size and
 * uses finger taps: it opens the zone dialog from the POP_UP row, picks the second zone, confirms,
 * and checks that the row's label now shows that zone.
 */
package it.qualebex.qualebex.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.NewDiscussionActivity;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A discussion on a topic picked among the server's suggestions. */
public class DiscussionTest extends UploadTestCase {

    @Test
    public void aDiscussionOnASuggestedTopicIsStored() throws Exception {
        NewDiscussionActivity screen = openFromFeed("Discussione", NewDiscussionActivity.class);
        // The fragment and its rows appear only after the screen loads, so the test waits for both
        // a non-null fragment and at least one laid-out row before any row lookup.
        waitUntil("the form", () -> screen.getUploadFragment() != null
                && screen.getUploadFragment().getNewContentRecycler().getChildCount() > 0);
        NewDiscussionUploadFragment form = screen.getUploadFragment();
        RecyclerView list = form.getNewContentRecycler();
        // Waits for the suggestions to load, since the topic sheet opened below must already list
        // "Cronaca".
        waitUntil("the topic suggestions", () -> form.discussionSuggestions != null);

        type(list, NewContent.ContentType.INPUT, R.id.new_content_form, "Parcheggi in centro");
        type(list, NewContent.ContentType.DESCRIPTION, R.id.new_content_desc, "Ne servono di più?");
        // The DROP_MENU row's button opens the topic sheet; the sheet is searched in the screen's
        // decor view by the topic's text.
        row(list, NewContent.ContentType.DROP_MENU).findViewById(R.id.new_content_form_btn).performClick();
        waitUntil("the topics sheet", () -> find(screen.getWindow().getDecorView(), "Cronaca") != null);
        click(screen.getWindow().getDecorView(), "Cronaca");
        send(list, form);

        // The upload dialog's message is compared with the success string, so any error text fails
        // here before the stored content is read.
        assertEquals(screen.getString(R.string.content_upload_ok), form.uploadDialog.messageView.getText().toString());
        JsonObject stored = storedContents().get(0).getAsJsonObject();
        assertEquals("discussions", stored.get("object_type").getAsString());
        assertEquals("Parcheggi in centro", stored.get("title").getAsString());
        // The picked topic is stored under the tags[] key, and a single tag reads back as one
        // string.
        assertEquals("Cronaca", stored.get("tags[]").getAsString());
    }

    /** On a phone, the zone dialog's rows and confirm button say what they are, and a finger's tap at the centre of the
     *  second row picks the user's zone. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneATapOnTheZoneDialogsRowPicksItsZone() throws Exception {
        NewDiscussionActivity screen = openFromFeed("Discussione", NewDiscussionActivity.class);
        waitUntil("the form", () -> screen.getUploadFragment() != null
                && screen.getUploadFragment().getNewContentRecycler().getChildCount() > 0);
        RecyclerView list = screen.getUploadFragment().getNewContentRecycler();
        // Opens the zone dialog through the POP_UP row's label, using a tap rather than
        // performClick.
        tap(row(list, NewContent.ContentType.POP_UP).findViewById(R.id.new_content_label_desc));
        // The dialog opened by the tap is the latest one that ShadowDialog tracks; its decor view
        // is searched for the zone rows and the confirm button.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).containsAll(List.of(screen.getString(R.string.upload_edit_zone_1), screen.getString(R.string.upload_edit_zone_2))));
        // Selects the second zone row, then confirms; the row's label is read afterwards for that
        // zone's text.
        tap(dialog.findViewById(R.id.edit_zone_item_2));
        tap(find(dialog, screen.getString(R.string.act1_confirm)));

        assertEquals(screen.getString(R.string.upload_edit_zone_2),
                ((TextView) row(list, NewContent.ContentType.POP_UP).findViewById(R.id.new_content_label_desc)).getText().toString());
    }
}
