package it.qualebex.qualebex.likedislike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.feed.FeedTestCase;
import it.qualebex.qualebex.ui.activities.EditFollowActivity;
import it.qualebex.qualebex.ui.likedislike.DislikeActivity;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.qualebex.ui.settings.UserDislikesActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Hide the topics of an article, the editorial preferences wizard, my disabled topics. */
public class DislikesTest extends FeedTestCase {

    @Before
    public void signIn() throws Exception {
        QualeBexSession.getInstance(app()).updateSessionDetails(() -> app(), createUser(USER), app()); // u100 has hidden "Sport" (feed.json)
    }

    private JsonArray dislikes() {
        return feedState(USER).getAsJsonArray("dislikes");
    }

    @Test
    public void hidingATopicOfAnArticle() {
        Intent intent = new Intent(app(), DislikeActivity.class)
                .putExtra("CONTENT", new ContentId("1001", "qualebex-localnews.example/~shared/do/api/mobile-app/"));
        DislikeActivity activity = Robolectric.buildActivity(DislikeActivity.class, intent).setup().get();
        waitUntil("the article's topics", () -> activity.adapter.getItemCount() == 1);

        row(activity.recyclerView, "Cronaca").performClick();
        activity.saveButton.performClick();
        waitUntil("the hidden topic", () -> dislikes().size() == 2);
        assertTrue(dislikes().toString().contains("\"id\":\"cronaca\""));
    }

    @Test
    public void reEnablingADisabledTopic() {
        UserDislikesActivity activity = Robolectric.buildActivity(UserDislikesActivity.class).setup().get();
        waitUntil("my disabled topics", () -> activity.adapter.getItemCount() == 1);
        SwitchCompat sport = row(activity.recyclerView, "Sport");
        assertTrue(sport.isChecked());

        sport.performClick();
        activity.saveButton.performClick();
        waitUntil("the end of the screen", activity::isFinishing);
        assertEquals(0, dislikes().size());
    }

    @Test
    public void aTopicShownAgainLeavesTheBlockedTopicsOnReturn() {
        ActivityController<EditFollowActivity> screen = Robolectric.buildActivity(EditFollowActivity.class).setup();
        View root = screen.get().getWindow().getDecorView();
        screen.get().findViewById(R.id.edit_arguments_row).performClick();
        waitUntil("my hidden topic on the Bloccati page", () -> row(root, "Sport", R.id.tag_btn_not_ignore_container) != null);

        row(root, "Sport", R.id.tag_btn_not_ignore_container).findViewById(R.id.tag_btn_not_ignore_container).performClick();
        waitUntil("the topic shown again", () -> dislikes().isEmpty());
        screen.pause().resume(); // away from the app and back: the page reloads my hidden topics, none now
        waitUntil("the page without the topic", () -> row(root, "Sport", R.id.tag_btn_not_ignore_container) == null);
    }

    @Test
    public void theEditorialWizardHidesThePickedTopics() {
        EditorialPrefsActivity activity = Robolectric.buildActivity(EditorialPrefsActivity.class).setup().get();
        waitUntil("the proposals", () -> activity.adapter != null && activity.adapter.getItemCount() == 1); // "Sport" is hidden already
        layout(activity.recycler);
        activity.recycler.getChildAt(0).performClick();
        activity.selectedView.performClick();
        waitUntil("the saved choice", () -> dislikes().size() == 2);
        waitUntil("the end of the wizard", activity::isFinishing);
    }

    @Test
    public void notNowThenDontShowAgain() {
        for (int start = 1; start <= 3; start++) {
            EditorialPrefsActivity activity = Robolectric.buildActivity(EditorialPrefsActivity.class).setup().get();
            TextView skip = activity.findViewById(R.id.editContinueTv);
            assertEquals(app().getString(start < 3 ? R.string.not_now : R.string.no_show_anymore), skip.getText().toString());
            skip.performClick();
            assertTrue(activity.isFinishing());
        }
        assertEquals(false, EditorialPrefsActivity.needsToStart(new it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl(app())));
        assertEquals(1, dislikes().size()); // skipping saves nothing
    }

    private static void layout(RecyclerView recycler) {
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
    }

    private static SwitchCompat row(RecyclerView recycler, String title) {
        layout(recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            if (((TextView) row.findViewById(R.id.dislike_title)).getText().toString().equals(title))
                return row.findViewById(R.id.dislike_switch);
        }
        throw new AssertionError(title + " not shown");
    }
}
