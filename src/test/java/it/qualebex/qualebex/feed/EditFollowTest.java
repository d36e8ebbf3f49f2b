package it.qualebex.qualebex.feed;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 20 and 18: the followed users with suggestions; following a suggested user. */
public class EditFollowTest extends FeedTestCase {

    @Test
    public void followingASuggestedUser() throws Exception {
        QualeBexSession.getInstance(app()).updateSessionDetails(() -> app(), createUser(USER), app());
        EditUserFollowActivity activity = Robolectric.buildActivity(EditUserFollowActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil("followed and suggested users", () -> row(root, "Anna Bianchi") != null && row(root, "Mario Rossi") != null);

        row(root, "Mario Rossi").findViewById(R.id.item_follow_btn_container).performClick();
        waitUntil("the new follow", () -> feedState(USER).getAsJsonArray("follows").contains(new JsonPrimitive("user:u1")));
        assertTrue(feedState(USER).getAsJsonArray("follows").contains(new JsonPrimitive("user:u2")));
    }

    /** The smallest row showing the text that has a follow button. */
    private static View row(View view, String text) {
        root(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
            List<String> texts = new ArrayList<>();
            collectTexts(view, texts);
            if (texts.contains(text) && view.findViewById(R.id.item_follow_btn_container) != null) return view;
        }
        return null;
    }

    private static void root(View view) {
        if (view.getParent() == null) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 4000);
        }
    }
}
