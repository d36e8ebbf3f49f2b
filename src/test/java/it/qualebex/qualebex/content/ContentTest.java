/*
 * Exercises ContentActivity end to end. open launches MainActivity, optionally puts a signed-in
 * user u7 into the server's store and into the app session, then opens an item url and builds the
 * activity from the recorded intent. Tests read what is shown through texts and all, act through
 * clicks and dialogs, and check the results against the server's request log and its stored JSON
 * (comments, reactions, flags, likes), reading that JSON under the store's lock. body rewrites an
 * item's HTML before it is opened, for the table and details cases. Phone-sized tests override the
 * tall default screen.
 */
package it.qualebex.qualebex.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.backend.Request;

/** The article screen against the stand-in: body, author, tags, relateds, comments, toolbar, link resolution. */
@Config(qualifiers = "w400dp-h3000dp") // a tall screen: the whole article and its comments are laid out
public class ContentTest extends BackendTestCase {

    /**
     * Base of the app's item urls; also the expected prefix of a resolved link.
     */
    private static final String API = "https://www.localnews.example/~shared/do/api/mobile-app/";

    /**
     * Replaced by each call to open, so a test that opens twice gets a fresh MainActivity each
     * time.
     */
    private MainActivity main;

    /** Starts the app, optionally signs a user in as the sign-in screens do, and opens the article as the app does. */
    private ContentActivity open(String id, boolean signedIn) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.getBottomBarHandler() != null);
        if (signedIn) {
            JsonObject user = new JsonObject();
            user.addProperty("id", "u7");
            user.addProperty("type", "email");
            user.addProperty("email", "luca@example.it");
            user.addProperty("first_name", "Luca");
            user.addProperty("last_name", "Verdi");
            user.addProperty("display_name", "Luca V.");
            user.addProperty("password", "segreta1");
            // The user is stored first; the token issued for it is then added to the same
            // JsonObject that is handed to the session.
            server.store().users.put("u7", user);
            user.addProperty("token", server.store().issueToken("robolectric-device", "u7").token);
            // The session is built from the user JSON together with its token, so the screens
            // opened afterwards act as this user.
            QualeBexSession.getInstance(main).updateSessionDetails(main, new UserModel(new JSONObject(user.toString())), main);
        }
        ContentActivity.openUrl(API + "item/show/?id=" + id, 0, main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        // Either outcome ends the wait: a loaded article sets the adapter, and a failed load
        // finishes the activity, as in the 9999 test.
        waitUntil("the article", () -> activity.adapter != null || activity.isFinishing());
        return activity;
    }

    private static List<String> texts(ContentActivity activity) {
        // Collects every text under the window's decor view, not only the article list, so toolbar
        // labels count too.
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private int stored(String key, String id) {
        // Read under the store's lock because the server changes the store as the app's requests
        // arrive.
        synchronized (server.store()) {
            return server.store().seed().getAsJsonObject("content").getAsJsonObject(key).getAsJsonArray(id).size();
        }
    }

    private JsonArray stored(String key) {
        synchronized (server.store()) {
            // deepCopy hands the caller a snapshot that stays valid after the lock is released.
            return server.store().seed().getAsJsonObject("content").get(key).getAsJsonArray().deepCopy();
        }
    }

    @Test
    public void anArticleShowsItsBodyAuthorTagsRelatedsAndComments() throws Exception {
        ContentActivity activity = open("1001", false);
        // Both arrive through requests made after the article itself, so waiting for them means
        // every part has loaded.
        waitUntil("the comments and the relateds", () -> texts(activity).containsAll(List.of("Era ora", "Il mercato torna in piazza")));

        List<String> texts = texts(activity);
        for (String shown : new String[] {"Nuova rotatoria in viale Europa", "La nuova rotatoria di viale Europa apre al traffico lunedì.",
                "Mario Rossi", "Cronaca", "Il mercato torna in piazza", "Finalmente!", "Anna Bianchi"})
            assertTrue(shown + " in " + texts, texts.contains(shown));
        assertTrue(all(activity.getWindow().getDecorView(), R.id.tag_profile_picture, new ArrayList<>()).stream()
                .noneMatch(View::isShown)); // only a qualebex-today tag has an icon
        // The relateds were fetched by the item's id.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET item/list?related_by_item=1001")));
    }

    @Test
    public void theOpenedArticleIsPassedToTheDmpPage() throws Exception {
        open("1001", false);
        // The web view of the page returned by getDMP receives the item through a putData
        // JavaScript call; only the start of that call is checked.
        waitUntil("the article on the DMP page", () -> String.valueOf(shadowOf(((MainAppLauncher) app()).getDMP().webView)
                .getLastEvaluatedJavascript()).startsWith("window.putData && window.putData(\"ITEM\""));
    }

    @Test
    public void aSignedInUserPostsAComment() throws Exception {
        ContentActivity activity = open("1001", true);
        waitUntil("the comment bar and the comments", () -> activity.findViewById(R.id.comment_edit) != null && texts(activity).contains("Era ora"));
        EditText input = activity.findViewById(R.id.comment_edit);
        input.setText("Bella notizia");
        activity.findViewById(R.id.comment_send_button).performClick();

        // The store's comment list starts with two entries, so a third one is this comment. The
        // emptied input shows that the app handled the reply.
        waitUntil("the posted comment", () -> stored("comments").size() == 3 && input.getText().length() == 0
                && texts(activity).contains("Bella notizia"));
        // Index 2, because the new comment is appended after the two already stored.
        JsonObject posted = stored("comments").get(2).getAsJsonObject();
        assertEquals("Bella notizia", posted.get("content").getAsString());
        assertEquals("u7", posted.get("user_id").getAsString());
        // No parent field: a top-level comment, not a reply.
        assertFalse(posted.has("parent"));
    }

    @Test
    public void aCommentOfAUserWithAPhotoShowsThePhoto() throws Exception {
        JsonObject mario = server.store().users.get("101"); // who wrote "Era ora", with the photo he uploaded
        // Keeps a picture file under that url and points the user's image at it, with has_image
        // set.
        mario.addProperty("image", server.store().keepFile("https://www.localnews.example/~media/profile/101/mario.png",
                new Request.Upload("image", "mario.png", "image/png", picture())));
        mario.addProperty("has_image", true);
        ContentActivity activity = open("1001", false);

        // Matches the comment text first and then the picture view beside it, so the photo must
        // belong to that very comment.
        waitUntil("Mario's comment with his photo", () -> all(activity.findViewById(R.id.content_pager), R.id.comment_text, new ArrayList<>()).stream()
                .anyMatch(text -> ((android.widget.TextView) text).getText().toString().equals("Era ora")
                        && showsPicture(((View) text.getParent()).findViewById(R.id.comment_root_profile_picture))));
    }

    /** On a phone, an article with no comments yet: the toolbar's comments button brings the comment bar, where the
     *  first comment is written. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneTheFirstCommentOfAnArticleIsPosted() throws Exception {
        ContentActivity activity = open("1003", true); // no comments
        waitUntil("the comments read", () -> texts(activity).contains(app().getString(R.string.comment))); // the toolbar's label
        // The toolbar's comments button brings up the comment bar, which is hidden at first on
        // this screen.
        tap(activity.toolbarController.commentsButton);
        waitUntil("the comment bar", () -> activity.findViewById(R.id.comment_edit).isShown());
        EditText input = activity.findViewById(R.id.comment_edit);
        input.setText("Primo!");
        tap(activity.findViewById(R.id.comment_send_button));

        // The two comments already stored belong to other items, so a third entry means the first
        // comment of 1003 was saved.
        waitUntil("the posted comment", () -> stored("comments").size() == 3 && texts(activity).contains("Primo!"));
    }

    @Test
    public void anEmptyCommentCannotBeSent() throws Exception {
        ContentActivity activity = open("1001", true);
        waitUntil("the comment bar", () -> activity.findViewById(R.id.comment_send_button) != null);

        // With empty input the send button is not clickable, and no comment request reached the
        // server.
        assertFalse(activity.findViewById(R.id.comment_send_button).isClickable());
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("comment/post/")));
    }

    @Test
    public void closedCommentsAreShownWithoutTheCommentBar() throws Exception {
        ContentActivity activity = open("1002", true);
        waitUntil("the article", () -> texts(activity).contains("Il mercato del sabato torna in piazza Libertà."));

        View input = activity.findViewById(R.id.comment_edit);
        // A comment bar that was never inflated and one that is hidden both count as absent.
        assertTrue(input == null || !input.isShown());
    }

    /** The views with this id under the article, in layout order. */
    private static List<View> all(View root, int id, List<View> out) {
        // Depth first, with each parent added before its children; out is returned so that a call
        // can be chained.
        if (root.getId() == id) out.add(root);
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) all(((android.view.ViewGroup) root).getChildAt(i), id, out);
        return out;
    }

    @Test
    public void aCommentIsLikedAndReported() throws Exception {
        ContentActivity activity = open("1001", true);
        waitUntil("the comments", () -> texts(activity).contains("Era ora"));
        View root = activity.getWindow().getDecorView();

        // The first like button belongs to the first comment, c1.
        all(root, R.id.comment_like_btn, new ArrayList<>()).get(0).performClick();
        waitUntil("the saved like", () -> { synchronized (server.store()) {
            JsonObject likes = server.store().seed().getAsJsonObject("content").getAsJsonObject("comment_reactions");
            // Exactly u7 in the reaction list of c1: the like was saved once, for this user.
            return likes.has("c1") && likes.getAsJsonArray("c1").toString().equals("[\"u7\"]"); } });

        all(root, R.id.comment_report_btn, new ArrayList<>()).get(0).performClick();
        // The report opens a list dialog, and item 0 is chosen as the reason.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(0);
        waitUntil("the report", () -> stored("flags").size() == 1);
        JsonObject flag = stored("flags").get(0).getAsJsonObject();
        assertEquals("c1", flag.get("id").getAsString());
        assertEquals("u7", flag.get("user_id").getAsString());
        // The toast comes after the server's reply, so the test waits for it instead of asserting
        // at once.
        waitUntil("the confirmation", () -> app().getString(R.string.report_sent).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLikeWhileLoggedOutOpensTheSignIn() throws Exception {
        ContentActivity activity = open("1001", false);
        waitUntil("the comments", () -> texts(activity).contains("Era ora"));

        all(activity.getWindow().getDecorView(), R.id.comment_like_btn, new ArrayList<>()).get(0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), next.getComponent().getClassName());
        // While logged out, the like starts SignActivity and sends no reaction.
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("comment/reaction/add/")));
    }

    @Test
    public void theHeadImageOpensTheGallery() throws Exception {
        ContentActivity activity = open("1001", false);
        waitUntil("the head image", () -> activity.findViewById(R.id.pager) != null
                && ((android.view.ViewGroup) activity.findViewById(R.id.pager)).getChildCount() > 0);
        ((android.view.ViewGroup) activity.findViewById(R.id.pager)).getChildAt(0).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // The article has a single image, so the gallery header counts 1 of 1.
        assertEquals("1 / 1", ((android.widget.TextView) gallery.findViewById(R.id.act1_header_title)).getText().toString());
    }

    @Test
    public void aSignedInUserSavesTheArticle() throws Exception {
        ContentActivity activity = open("1001", true);
        waitUntil("the footer", () -> !all(activity.findViewById(R.id.content_pager), R.id.bookmark_btn, new ArrayList<>()).isEmpty()
                && !activity.statusCtrl.statuses.get(0).isLoading()); // the like status has answered
        all(activity.findViewById(R.id.content_pager), R.id.bookmark_btn, new ArrayList<>()).get(0).performClick();

        waitUntil("the saved article", () -> { synchronized (server.store()) {
            JsonObject likes = server.store().seed().getAsJsonObject("content").getAsJsonObject("likes");
            // Saved articles are kept by user id, then by item id.
            return likes.has("u7") && likes.getAsJsonObject("u7").has("1001"); } });
    }

    @Test
    public void aUserEditsTheirComment() throws Exception {
        JsonObject mine = new JsonObject();
        mine.addProperty("id", "c9");
        mine.addProperty("item", "1001");
        mine.addProperty("content", "Testo sbagliato");
        mine.addProperty("author", "Luca V.");
        mine.addProperty("user_id", "u7");
        mine.addProperty("created_at", "2024-05-02T09:00:00");
        synchronized (server.store()) {
            // Appended after the two comments already stored, so it sits at index 2 when the edit
            // is checked.
            server.store().seed().getAsJsonObject("content").getAsJsonArray("comments").add(mine);
        }
        ContentActivity activity = open("1001", true);
        waitUntil("my comment", () -> texts(activity).contains("Testo sbagliato"));
        for (View text : all(activity.findViewById(R.id.content_pager), R.id.comment_text, new ArrayList<>()))
            if (((android.widget.TextView) text).getText().toString().equals("Testo sbagliato"))
                ((View) text.getParent()).findViewById(R.id.container).performClick(); // the comment's tap area
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // copy, edit
        EditText input = activity.findViewById(R.id.comment_edit);
        // Choosing edit loads the comment's text into the comment bar.
        assertEquals("Testo sbagliato", input.getText().toString());
        input.setText("Testo giusto");
        activity.findViewById(R.id.comment_send_button).performClick();

        // Index 2 is still c9: the edit changes the stored comment in place and adds none.
        waitUntil("the edited comment", () -> stored("comments").get(2).getAsJsonObject().get("content").getAsString().equals("Testo giusto"));
        waitUntil("the list updated", () -> texts(activity).contains("Testo giusto") && !texts(activity).contains("Testo sbagliato"));
    }

    @Test
    public void aReactionOnAPostIsSavedAndCounted() throws Exception {
        ContentActivity activity = open("3001", true);
        waitUntil("the like button", () -> activity.toolbarController.likeButton.getVisibility() == View.VISIBLE);
        // One reaction is already stored for 3001.
        assertEquals("1", activity.toolbarController.likeCount.getText().toString());

        activity.toolbarController.likeButton.performClick();
        waitUntil("the saved reaction", () -> server.requests().stream().anyMatch(r -> r.startsWith("POST item/reaction/add/")));
        waitUntil("the reply", () -> { synchronized (server.store()) {
            // Two stored reactions and a label of 2 show the like was both saved and counted.
            return server.store().seed().getAsJsonObject("content").getAsJsonObject("item_reactions").getAsJsonArray("3001").size() == 2; } });
        assertEquals("2", activity.toolbarController.likeCount.getText().toString());
        // the author box of a user post asks the author's public profile
        waitUntil("the author's profile", () -> server.requests().stream().anyMatch(r -> r.startsWith("GET user/show/?id=102"))
                && texts(activity).contains("Anna Bianchi"));
    }

    @Test
    public void aReactionOnAPostIsTakenBack() throws Exception {
        ContentActivity activity = open("3001", true);
        waitUntil("the like button", () -> activity.toolbarController.likeButton.getVisibility() == View.VISIBLE);
        activity.toolbarController.likeButton.performClick();
        waitUntil("the saved reaction", () -> stored("item_reactions", "3001") == 2);
        // Waiting for the reply first makes the second click a take-back instead of a second add.
        waitUntil("the reply", () -> ((Reaction) activity.reactionRequest.getResult()).isReaction());

        activity.toolbarController.likeButton.performClick();
        waitUntil("the reaction taken back", () -> server.requests().stream().anyMatch(r -> r.startsWith("POST item/reaction/remove/"))
                && stored("item_reactions", "3001") == 1);
        assertEquals("1", activity.toolbarController.likeCount.getText().toString());
    }

    @Test
    public void theToolbarShowsTheCommentCountWhenTheArticleOpens() throws Exception {
        ContentActivity activity = open("1001", false);
        waitUntil("the comments", () -> texts(activity).contains("Era ora"));

        assertEquals(View.VISIBLE, activity.toolbarController.commentsCount.getVisibility());
        // The two stored comments of 1001 are counted as soon as the article opens.
        assertEquals("2", activity.toolbarController.commentsCount.getText().toString());
    }

    @Test
    public void theToolbarCountsEveryPostedComment() throws Exception {
        ContentActivity activity = open("1001", true);
        waitUntil("the comment bar and the comments", () -> activity.findViewById(R.id.comment_edit) != null && texts(activity).contains("Era ora"));
        EditText input = activity.findViewById(R.id.comment_edit);
        for (int posted = 3; posted <= 4; posted++) {
            // A copy of the loop variable, because the lambda below needs an effectively final
            // value.
            int count = posted;
            input.setText("Commento " + count);
            activity.findViewById(R.id.comment_send_button).performClick();
            waitUntil("the posted comment", () -> stored("comments").size() == count && input.getText().length() == 0);
        }
        // Two stored comments plus the two posted in the loop.
        assertEquals("4", activity.toolbarController.commentsCount.getText().toString());
    }

    @Test
    public void aLikeOnASecondScreenOfAPostLeavesTheFirstWhoseReactionFailed() throws Exception {
        // Only the first screen's status request fails; the failing paths are cleared before the
        // second screen opens.
        server.failPath("item/reaction/status/");
        open("3001", true);
        server.clearFailPaths();
        ContentActivity second = open("3001", true);
        waitUntil("the like button", () -> second.toolbarController.likeButton.getVisibility() == View.VISIBLE);
        second.toolbarController.likeButton.performClick();
        // The second screen's like still succeeds even though the first screen never got its
        // reaction status.
        waitUntil("the reply", () -> ((Reaction) second.reactionRequest.getResult()).isReaction());
    }

    @Test
    public void aLikeOnASecondScreenOfAPostShowsOnTheFirst() throws Exception {
        ContentActivity first = open("3001", true);
        waitUntil("the like button", () -> first.toolbarController.likeButton.getVisibility() == View.VISIBLE);
        ContentActivity second = open("3001", true);
        waitUntil("the like button", () -> second.toolbarController.likeButton.getVisibility() == View.VISIBLE);
        second.toolbarController.likeButton.performClick();
        waitUntil("the reply", () -> ((Reaction) second.reactionRequest.getResult()).isReaction());

        // The first screen, which was never clicked, also shows the new count and the filled like
        // icon.
        assertEquals("2", first.toolbarController.likeCount.getText().toString());
        assertEquals(R.drawable.bitmap_comment_like_filled, shadowOf(first.toolbarController.likeImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFilmOpensWithItsCoverPlayer() throws Exception {
        ContentActivity activity = open("1060", false);
        waitUntil("the film", () -> texts(activity).contains("Un viaggio tra le montagne"));

        assertTrue(texts(activity).contains("Film 1"));
        // The player view has children once the cover player has been set up.
        assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.player_view)).getChildCount() > 0);
    }

    @Test
    public void tablesDetailsAndTheFilmTrailerAreShown() throws Exception {
        ContentActivity article = open("1003", false);
        waitUntil("the article", () -> texts(article).contains("La squadra vince due a uno in trasferta."));
        // The table's cells are shown as text, so the team and its points appear among the
        // collected texts.
        waitUntil("the table", () -> texts(article).contains("Udinese") && texts(article).contains("40"));
        assertTrue(texts(article).stream().anyMatch(t -> t.contains("Il tabellino")));

        ContentActivity film = open("1060", false);
        waitUntil("the trailer", () -> film.findViewById(R.id.click_view) != null);
        film.findViewById(R.id.click_view).performClick();
        Intent intent = shadowOf(film).getNextStartedActivity();
        assertEquals(VideoFullscreenActivity.class.getName(), intent.getComponent().getClassName());
        // The trailer's url reaches the full-screen player as the videoPath extra.
        assertEquals("https://www.localnews.example/videos/1060.mp4", intent.getStringExtra("videoPath"));
    }

    /** Gives the stored article a new body, as its editors would. */
    private void body(String id, String html) {
        synchronized (server.store()) {
            // Changes every item with this id; an unknown id changes nothing.
            for (JsonElement item : server.store().seed().getAsJsonObject("content").getAsJsonArray("items"))
                if (item.getAsJsonObject().get("id").getAsString().equals(id))
                    item.getAsJsonObject().addProperty("content", html);
        }
    }

    /** A table with more columns than rows. */
    @Test
    public void eachColumnOfATableIsAsWideAsItsOwnTexts() throws Exception {
        body("1003", "<table><tr><th>Squadra</th><th>Punti</th><th>Note</th></tr>"
                + "<tr><td>Udinese</td><td>40</td><td>Vittoria in trasferta</td></tr></table>");
        ContentActivity article = open("1003", false);
        waitUntil("the table", () -> texts(article).contains("Vittoria in trasferta"));

        List<View> cells = all(article.findViewById(R.id.content_pager), R.id.table, new ArrayList<>());
        List<String> shown = new ArrayList<>();
        for (View cell : cells) shown.add(((TextView) cell).getText().toString());
        // The cells in document order, header row first.
        assertEquals(List.of("Squadra", "Punti", "Note", "Udinese", "40", "Vittoria in trasferta"), shown);
        // the notes column, the widest, on both rows
        assertTrue(cells.get(2).getWidth() > cells.get(0).getWidth() && cells.get(5).getWidth() == cells.get(2).getWidth());
    }

    /** On a phone, a long article with two tables: scrolled down, the list shows the second in the place the first left. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aSecondTableFurtherDownShowsItsOwnRows() throws Exception {
        // Forty paragraphs between the tables push the second table far below a phone screen.
        body("1003", "<table><tr><th>Squadra</th><th>Punti</th></tr><tr><td>Udinese</td><td>40</td></tr></table>"
                + "<p>La squadra vince due a uno in trasferta.</p>".repeat(40)
                + "<table><tr><th>Giocatore</th><th>Reti</th></tr><tr><td>Rossi</td><td>12</td></tr></table>");
        ContentActivity article = open("1003", false);
        waitUntil("the first table", () -> texts(article).contains("Udinese"));

        RecyclerView page = (RecyclerView) find(article.findViewById(R.id.content_pager), R.id.comments_recycler);
        // Scrolls 200 pixels per check until the list cannot move any further down.
        waitUntil("the end of the article", () -> { page.scrollBy(0, 200); return !page.canScrollVertically(1); });
        List<String> texts = texts(article);
        // The second table's cells are shown and the first table's team cell is gone, so a reused
        // view shows the rows of its new table.
        assertTrue(texts.toString(), texts.containsAll(List.of("Giocatore", "Reti", "Rossi", "12")) && !texts.contains("Udinese"));
    }

    @Test
    public void detailsWithoutASummaryOpenAsText() throws Exception {
        body("1003", "<details><p>Reti: Rossi al 12'.</p><details><summary>Ammoniti</summary><p>Bianchi.</p></details></details>");
        ContentActivity article = open("1003", false);
        // the inner details, which has its own summary, is the only Details
        waitUntil("the details", () -> texts(article).contains("Reti: Rossi al 12'.")
                && texts(article).stream().anyMatch(t -> t.contains("Ammoniti")));
    }

    @Test
    public void theShareButtonSharesTheWebPage() throws Exception {
        ContentActivity activity = open("1001", false);
        waitUntil("the share button", () -> activity.toolbarController.shareButton.getVisibility() == View.VISIBLE);
        activity.toolbarController.shareButton.performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the actual send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The web page url, not the API url.
        assertEquals("https://www.localnews.example/cronaca/rotatoria.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anArticleLinkIsResolvedByItsApiHeader() throws Exception {
        ContentActivity activity = open("1001", false);
        new LinkRedirectCtrl(activity).openLink("https://www.localnews.example/economia/mercato.html");
        // Resolution waits on a reply from the server, so the test peeks until an activity has
        // been started.
        waitUntil("the resolved article", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(API + "item/show/?id=1002", next.getStringExtra(ContentActivity.URL_KEY));
        // A HEAD request for the page's path with an empty query, as the server logs it.
        assertTrue(server.requests().contains("HEAD /economia/mercato.html?"));
    }

    @Test
    public void anArticleThatFailsToLoadClosesWithAMessage() throws Exception {
        // An id the store does not hold; open returns once the activity is finishing.
        ContentActivity activity = open("9999", false);

        assertTrue(activity.isFinishing());
        // The error_loading toast tells the user why the screen closed.
        assertEquals(app().getString(R.string.error_loading), ShadowToast.getTextOfLatestToast());
    }
}
