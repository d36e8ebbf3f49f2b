/*
 * Checks the saved-articles screen reached from the Profile tab. One test seeds a liked item for
 * user 7 and expects its title on screen. The other seeds nothing and expects the empty-list
 * message. Both poll the window's texts, because the list loads asynchronously.
 */
package it.qualebex.qualebex.profile;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.BookmarksActivity;
import org.junit.Test;

/** The saved articles, from the Profile tab; an empty list. */
public class BookmarksTest extends ProfileTestCase {

    private BookmarksActivity openSaved() {
        // The click only asks for the activity to start, and next builds that started intent into
        // a live activity.
        openProfileTab().getView().findViewById(R.id.row_saved_contents).performClick();
        return next(BookmarksActivity.class);
    }

    @Test
    public void theSavedArticlesAreListed() throws Exception {
        signIn();
        JsonObject like = new JsonObject();
        like.addProperty("object_type", "item");
        like.addProperty("object_id", "1001");
        like.addProperty("object_domain", "qualebex-localnews.example/~shared/do/api/mobile-app/");
        like.addProperty("title", "Nuova pista ciclabile in centro");
        like.addProperty("enabled", true);
        JsonObject mine = new JsonObject();
        mine.add("1001", like);
        // Likes are keyed first by user id and then by object id, and "7" is the id signIn gives
        // the user, so this entry is that user's saved article.
        server.store().seed().getAsJsonObject("content").getAsJsonObject("likes").add("7", mine);

        BookmarksActivity saved = openSaved();
        waitUntil("the saved article", () -> texts(saved.getWindow().getDecorView()).contains("Nuova pista ciclabile in centro"));
    }

    @Test
    public void anEmptyListSaysSo() throws Exception {
        signIn();
        BookmarksActivity saved = openSaved();
        // With nothing seeded for user 7, the list must fall back to the no-favourites text.
        waitUntil("the empty message", () -> texts(saved.getWindow().getDecorView()).contains(app().getString(R.string.no_favourites_to_show)));
    }
}
