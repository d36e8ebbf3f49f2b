/*
 * Walks from the Profile tab to another user's public profile, its activity feed and content, and
 * on to the contact form, against the test backend. Each test signs in user 7 in zone Centro and
 * may first reshape the server's data or routes, through seeded users, pending uploads, or failing
 * or wrapped handlers. It then clicks through, building each started activity with next(), and
 * polls the rendered texts, the stored messages or the request log. Screen-size qualifiers are set
 * where a test needs rows fully laid out or a phone width.
 */
package it.qualebex.qualebex.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.UsersListActivity;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.ProfileFeedFragment;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubs.backend.BackendServer;
import stubs.backend.Request;

/** Users from my zone, a user's public profile, a private message to a user. */
public class PublicProfileTest extends ProfileTestCase {

    @Test
    public void theUsersOfMyZoneLeadToTheirPublicProfile() throws Exception {
        signIn();
        // Giving user 101 a kept image file lets his list row, feed cards and report load an
        // actual picture.
        JsonObject mario = server.store().users.get("101"); // with the photo he added in "Modifica profilo"
        mario.addProperty("image", server.store().keepFile("https://www.localnews.example/~media/profile/101/mario.png",
                new Request.Upload("image", "mario.png", "image/png", picture())));
        mario.addProperty("has_image", true);
        openProfileTab().getView().findViewById(R.id.users_from).performClick();
        UsersListActivity list = next(UsersListActivity.class);
        waitUntil("the users of Centro", () -> texts(list.getWindow().getDecorView()).contains("Mario R."));
        // Only user 101 shares zone Centro with user 7 here, so the list holds one user.
        assertEquals(1, list.users.size());

        androidx.recyclerview.widget.RecyclerView recycler = list.findViewById(R.id.act2_users_list_recycler);
        recycler.getChildAt(0).performClick();
        PublicProfileActivity profile = next(PublicProfileActivity.class);
        waitUntil("Mario's profile and activity", () -> texts(profile.getWindow().getDecorView()).containsAll(java.util.List.of("Buca in via Roma", "Mario R.")));
        // The opened profile must fetch the activity filtered by that user's id.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET user/activity/?user=101")));
        RecyclerView cards = profile.profileFragment.getProfileFeedFragment().recycler;
        // The first card's profile image must show a picture, so the image set on user 101 reaches
        // the feed.
        waitUntil("his activity, with his photo", () -> cards.getChildCount() > 0 && showsPicture(cards.getChildAt(0).findViewById(R.id.profile_image)));
        cards.getChildAt(0).performClick(); // his report (3002)
        ContentActivity report = next(ContentActivity.class);
        waitUntil("his report with his photo", () -> showsPicture(report.findViewById(R.id.profile_image)));
    }

    @Test
    public void anActivityDatedInSecondsShowsItsCards() throws Exception {
        signIn();
        // The existing handler is kept so the new route can wrap its reply instead of replacing
        // the activity data.
        BackendServer.Handler activity = server.handler("user/activity/");
        server.route("user/activity/", r -> { // each entry dated in epoch seconds too, beside its created_at
            JsonObject reply = activity.handle(r).getAsJsonObject();
            // Adds a numeric date in seconds to every object, and the cards must still render with
            // this extra field.
            for (JsonElement e : reply.getAsJsonArray("objects")) e.getAsJsonObject().addProperty("date", 1714557600L);
            return reply;
        });
        openProfileTab().getView().findViewById(R.id.users_from).performClick();
        UsersListActivity list = next(UsersListActivity.class);
        RecyclerView users = list.findViewById(R.id.act2_users_list_recycler);
        // This waits for one laid-out child and not just data, because the click needs a view at
        // position 0.
        waitUntil("the users of Centro, laid out", () -> users.getChildCount() == 1);
        users.getChildAt(0).performClick();
        PublicProfileActivity profile = next(PublicProfileActivity.class);
        RecyclerView cards = profile.profileFragment.getProfileFeedFragment().recycler;
        waitUntil("Mario's activity", () -> texts(cards).contains("Buca in via Roma"));
    }

    @Test
    public void aPublicProfileRotatedStillShowsItsActivity() throws Exception {
        signIn();
        openProfileTab().getView().findViewById(R.id.users_from).performClick();
        UsersListActivity list = next(UsersListActivity.class);
        RecyclerView users = list.findViewById(R.id.act2_users_list_recycler);
        waitUntil("the users of Centro, laid out", () -> users.getChildCount() == 1);
        users.getChildAt(0).performClick();
        // A controller held in a variable lets the same activity be recreated below, as a rotation
        // does.
        ActivityController<PublicProfileActivity> controller = Robolectric.buildActivity(PublicProfileActivity.class,
                shadowOf((android.app.Application) app()).getNextStartedActivity()).setup();
        ProfileFeedFragment cards = controller.get().profileFragment.getProfileFeedFragment();
        // The adapter must hold every loaded model, so the recreation happens only after the feed
        // is complete.
        waitUntil("Mario's activity, all of it", () -> cards.feedModels != null && cards.adapter.getItemCount() == cards.feedModels.size()
                && texts(cards.recycler).contains("Buca in via Roma"));
        // Recreate destroys and rebuilds the activity, and the new instance must again show the
        // same post in its feed.
        controller.recreate();
        PublicProfileActivity rotated = controller.get();
        waitUntil("his activity again", () -> rotated.profileFragment.getProfileFeedFragment() != null
                && texts(rotated.profileFragment.getProfileFeedFragment().recycler).contains("Buca in via Roma"));
    }

    @Test
    public void theUsersOfMyZoneUnavailableStopTheSpinner() throws Exception {
        signIn();
        // Routing the zone list to an error reply makes the failure path run.
        server.route("user/list/by_zone/", r -> BackendServer.error("SERVER_ERROR", "Servizio non disponibile"));
        openProfileTab().getView().findViewById(R.id.users_from).performClick();
        UsersListActivity list = next(UsersListActivity.class);
        waitUntil("the error", () -> ShadowToast.getLatestToast() != null);
        assertEquals(list.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
        // After the error, the progress container must be gone instead of left spinning.
        assertEquals(View.GONE, list.findViewById(R.id.progress_container).getVisibility());
    }

    @Test
    public void aMessageReachesTheUser() throws Exception {
        signIn();
        // Opens the contact form directly with the extras the app passes: recipient 101, his name
        // and object 3001.
        android.content.Intent intent = new android.content.Intent(app(), ContactUserActivity.class)
                .putExtra(ContactUserActivity.USER_ID_KEY, "101").putExtra(ContactUserActivity.USER_NAME_KEY, "Mario R.")
                .putExtra(ContactUserActivity.OBJECT_ID_KEY, "3001");
        ContactUserActivity contact = Robolectric.buildActivity(ContactUserActivity.class, intent).setup().get();
        contact.messageInput.setText("La bici è ancora disponibile?");
        contact.findViewById(R.id.act1_send_btn).performClick();
        // The form finishes only after the send completes, so isFinishing marks the message as
        // delivered.
        waitUntil("the message sent", contact::isFinishing);

        // Sent messages are appended to the profile section's array; with none seeded, entry 0 is
        // the one just sent.
        com.google.gson.JsonObject sent = server.store().seed().getAsJsonObject("profile").getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("7", sent.get("from").getAsString());
        assertEquals("101", sent.get("to").getAsString());
        assertEquals("La bici è ancora disponibile?", sent.get("text").getAsString());
    }

    /** A report the user sent, awaiting approval, as the stand-in keeps it after the upload. */
    private JsonObject pendingReport(String id, String user, String title) {
        // Reports not yet approved are seeded in uploads.contents with status PENDING.
        com.google.gson.JsonObject report = new com.google.gson.JsonObject();
        report.addProperty("id", id);
        report.addProperty("object_type", "notifications");
        report.addProperty("user", user);
        report.addProperty("title", title);
        report.addProperty("created_at", "2024-05-05T10:00:00");
        report.addProperty("status", "PENDING");
        server.store().seed().getAsJsonObject("uploads").getAsJsonArray("contents").add(report);
        return report;
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void myProfileListsMyReportsWhichOpen() throws Exception {
        signIn();
        JsonObject photo = new JsonObject(); // the report's photo, as the upload keeps it
        photo.addProperty("mime_type", "image/jpeg");
        photo.addProperty("uri", "https://www.localnews.example/~media/8001/lampione.jpg");
        JsonArray media = new JsonArray();
        media.add(photo);
        // The report belongs to user 7, so his own profile lists it with the awaiting label for
        // its pending status.
        pendingReport("8001", "7", "Lampione spento in via Roma").add("media", media);
        // The show_profile row opens the signed-in user's own public profile.
        openProfileTab().getView().findViewById(R.id.show_profile).performClick();
        PublicProfileActivity profile = next(PublicProfileActivity.class);
        waitUntil("my report", () -> texts(profile.findViewById(R.id.act2_public_profile_articles)).contains("Lampione spento in via Roma"));
        assertTrue(texts(profile.findViewById(R.id.act2_public_profile_articles)).contains(profile.getString(R.string.awaiting)));

        RecyclerView articles = profile.findViewById(R.id.act2_public_profile_articles).findViewById(R.id.recycler_view);
        articles.getChildAt(0).findViewById(R.id.click_view).performClick();
        ContentActivity opened = next(ContentActivity.class);
        // The author name on screen and a logged request ending in the photo's path show that both
        // the report and its image were loaded.
        waitUntil("my report opened, with its author and photo", () -> texts(opened.getWindow().getDecorView()).contains("Giulia V.")
                && server.requests().stream().anyMatch(r -> r.endsWith("/8001/lampione.jpg?")));
        android.widget.ImageView head = opened.findViewById(R.id.feed_head_image); // as wide as the post, in its proportions
        waitUntil("its photo", () -> head.getDrawable() != null && head.getWidth() > 0 && !head.isLayoutRequested());
        // The height may not exceed the width times the drawable's aspect ratio plus one pixel for
        // integer rounding; for example, width 1080 with a 40x20 drawable allows at most 541.
        assertTrue(head.getWidth() + "x" + head.getHeight(), head.getHeight() <= head.getWidth()
                * head.getDrawable().getIntrinsicHeight() / head.getDrawable().getIntrinsicWidth() + 1);
        RecyclerView post = opened.findViewById(R.id.comments_recycler); // a community post: its title under the photo
        // Scrolling to position 2 binds the rows below the photo, where the post's title is shown.
        post.scrollToPosition(2);
        waitUntil("its title", () -> texts(post).contains("Lampione spento in via Roma"));
    }

    /** On a phone, each photo of my report with two is a thumbnail on the screen inside the report's row. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneMyReportShowsEachOfItsPhotos() throws Exception {
        signIn();
        JsonArray media = new JsonArray(); // the report's two photos, as the upload keeps them
        for (String name : new String[] {"buca.png", "buca2.png"}) {
            JsonObject photo = new JsonObject();
            photo.addProperty("mime_type", "image/png");
            // Each photo's uri is what keepFile returns for the stored upload, so the row requests
            // files the server holds.
            photo.addProperty("uri", server.store().keepFile("https://www.localnews.example/~media/8001/" + name,
                    new Request.Upload("media_gallery[]", name, "image/png", picture())));
            media.add(photo);
        }
        pendingReport("8001", "7", "Buca in via Roma").add("media", media);
        tap(openProfileTab().getView().findViewById(R.id.show_profile));
        PublicProfileActivity profile = next(PublicProfileActivity.class);
        RecyclerView articles = profile.findViewById(R.id.act2_public_profile_articles).findViewById(R.id.recycler_view);
        // The row must be laid out and its first image must show a picture before the thumbnails
        // are measured.
        waitUntil("my report with its photos", () -> articles.getChildCount() > 0 && !articles.isLayoutRequested()
                && showsPicture(articles.getChildAt(0).findViewById(R.id.image)));
        RecyclerView photos = articles.getChildAt(0).findViewById(R.id.media_list);
        for (int i = 0; i < 2; i++) {
            // The layout manager returns null for a position that has no view, so both thumbnails
            // must be laid out inside the row.
            View cell = photos.getLayoutManager().findViewByPosition(i);
            assertNotNull("photo " + i + " laid out", cell);
            View image = cell.findViewById(R.id.image);
            // Asks the parents to scroll the thumbnail fully into view, and idling the looper lets
            // that scroll settle before measuring.
            image.requestRectangleOnScreen(new Rect(0, 0, image.getWidth(), image.getHeight()), true); // scrolled to
            shadowOf(Looper.getMainLooper()).idle();
            Rect shown = new Rect();
            // A fully visible thumbnail has a visible rectangle equal to its own size, and its
            // width must be 96 dp in pixels, for example 192 at density 2.
            assertTrue("photo " + i, image.getGlobalVisibleRect(shown) && shown.width() == image.getWidth()
                    && shown.height() == image.getHeight() && image.getWidth() == Math.round(96 * profile.getResources().getDisplayMetrics().density));
        }
    }

    @Test
    public void anotherUsersEmptyListSpeaksOfThem() throws Exception {
        signIn();
        // Moving user 102 into zone Centro makes the zone list return two users.
        server.store().users.get("102").addProperty("zone", "Centro"); // Anna lives in Giulia's zone
        // Her report stays pending, so her content list must show the empty message instead of it.
        pendingReport("8001", "102", "Cassonetti pieni"); // not shown to others before its approval
        openProfileTab().getView().findViewById(R.id.users_from).performClick();
        UsersListActivity list = next(UsersListActivity.class);
        RecyclerView users = list.findViewById(R.id.act2_users_list_recycler);
        waitUntil("the users of Centro, laid out", () -> users.getChildCount() == 2);
        for (int i = 0; i < 2; i++)
            if (texts(users.getChildAt(i)).contains("Anna B.")) users.getChildAt(i).performClick();
        PublicProfileActivity profile = next(PublicProfileActivity.class);
        waitUntil("Anna's empty list", () -> texts(profile.findViewById(R.id.act2_public_profile_articles)).contains("Non ha ancora pubblicato contenuti"));
        // her header and activity are hers: her zone and what she posted in the feed
        waitUntil("Anna's zone and post", () -> profile.placeView.getText().toString().equals("Centro")
                && texts(profile.getWindow().getDecorView()).contains("Chi ha visto il mio gatto?"));
        // The empty title meant for the signed-in user's own profile must not appear on another
        // user's profile.
        assertFalse(texts(profile.getWindow().getDecorView()).contains(profile.getString(R.string.profile_user_empty_title)));
        // Her feed still holds her published post, so the first card opens it.
        profile.profileFragment.getProfileFeedFragment().recycler.getChildAt(0).performClick(); // her post
        ContentActivity post = next(ContentActivity.class);
        waitUntil("her post", () -> texts(post.getWindow().getDecorView()).contains("Chi ha visto il mio gatto?"));
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp") // the whole ad is laid out, down to its contact button
    public void theSellerOfAnAdInHisProfileGetsTheMessage() throws Exception {
        signIn();
        openProfileTab().getView().findViewById(R.id.users_from).performClick();
        UsersListActivity list = next(UsersListActivity.class);
        RecyclerView users = list.findViewById(R.id.act2_users_list_recycler);
        // Both the model list and the laid-out rows must hold the one user before the click.
        waitUntil("the users of Centro, laid out", () -> list.users.size() == 1 && users.getChildCount() == 1);
        users.getChildAt(0).performClick();
        PublicProfileActivity profile = next(PublicProfileActivity.class);
        RecyclerView articles = profile.findViewById(R.id.act2_public_profile_articles).findViewById(R.id.recycler_view);
        // User 101's profile lists two items, a report and an ad, and this wait relies on the
        // adapter count instead of on layout.
        waitUntil("Mario's report and ad", () -> articles.getAdapter() != null && articles.getAdapter().getItemCount() == 2);
        // Measuring and laying out by hand at 1080x4000 makes both rows exist as children before
        // the second one is read.
        articles.measure(0, 0);
        articles.layout(0, 0, 1080, 4000);
        assertTrue(texts(articles.getChildAt(1)).contains("Vendo bicicletta da città"));
        articles.getChildAt(1).findViewById(R.id.click_view).performClick();

        ContentActivity ad = next(ContentActivity.class);
        waitUntil("the contact button", () -> ad.findViewById(R.id.feed_page_contact) != null);
        // The ad's contact button opens the contact form addressed to its seller.
        ad.findViewById(R.id.feed_page_contact).performClick();
        ContactUserActivity contact = next(ContactUserActivity.class);
        contact.messageInput.setText("La bici è ancora disponibile?");
        contact.findViewById(R.id.act1_send_btn).performClick();
        waitUntil("the message sent", contact::isFinishing);
        com.google.gson.JsonObject sent = server.store().seed().getAsJsonObject("profile").getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("101", sent.get("to").getAsString());
        // The message goes to seller 101 and carries the ad's object id 5001, passed through from
        // the ad screen.
        assertEquals("5001", sent.get("object_id").getAsString());
    }
}
