package it.qualebex.qualebex.upload;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.NewDiscussionActivity;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import org.junit.Test;

/** Job 70: a discussion on a topic picked among the server's suggestions. */
public class DiscussionTest extends UploadTestCase {

    @Test
    public void aDiscussionOnASuggestedTopicIsStored() throws Exception {
        NewDiscussionActivity screen = openFromFeed("Discussione", NewDiscussionActivity.class);
        waitUntil("the form", () -> screen.getUploadFragment() != null
                && screen.getUploadFragment().getNewContentRecycler().getChildCount() > 0);
        NewDiscussionUploadFragment form = screen.getUploadFragment();
        RecyclerView list = form.getNewContentRecycler();
        waitUntil("the topic suggestions", () -> form.discussionSuggestions != null);

        type(list, NewContent.ContentType.INPUT, R.id.new_content_form, "Parcheggi in centro");
        type(list, NewContent.ContentType.DESCRIPTION, R.id.new_content_desc, "Ne servono di più?");
        row(list, NewContent.ContentType.DROP_MENU).findViewById(R.id.new_content_form_btn).performClick();
        waitUntil("the topics sheet", () -> find(screen.getWindow().getDecorView(), "Cronaca") != null);
        click(screen.getWindow().getDecorView(), "Cronaca");
        send(list, form);

        assertEquals(screen.getString(R.string.content_upload_ok), form.uploadDialog.messageView.getText().toString());
        JsonObject stored = storedContents().get(0).getAsJsonObject();
        assertEquals("discussions", stored.get("object_type").getAsString());
        assertEquals("Parcheggi in centro", stored.get("title").getAsString());
        assertEquals("Cronaca", stored.get("tags[]").getAsString());
    }
}
