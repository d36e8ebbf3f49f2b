/*
 * Covers publishing a report from the category screen to the backend. openForm picks the "Buche
 * stradali" category and keeps the screen and form in fields that row, pickPosition, pickPhoto,
 * fill and send then use. Photos reach the form through Robolectric's shadows. Gallery, a
 * ContentProvider built under the "media" authority, answers the picked content URI with a temp
 * file's path, and the camera test writes its shot into the app's external files dir. The tests
 * then check the backend's stored contents and recorded requests for a full report and its
 * display, photo removal, a field error and a refused upload.
 */
package it.qualebex.qualebex.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import it.qualebex.network.CoreController;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.core.models.usercontent.UserContent;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.NewContentActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.utils.QualeBexSession;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** A report with a photo and a position, with the upload's progress dialog and in-progress state. */
public class PublishReportTest extends UploadTestCase {

    /**
     * Both fields are set by openForm, and every helper below reads them, so each test calls
     * openForm first.
     */
    private NewContentActivity screen;
    private NewContentUploadFragment form;

    private void openForm() throws Exception {
        screen = openFromFeed("Segnalazione", NewContentActivity.class);
        waitUntil("the categories", () -> find(screen.getWindow().getDecorView(), "Buche stradali") != null);
        click(screen.getWindow().getDecorView(), "Buche stradali");
        waitUntil("the form", () -> screen.getUploadFragment() != null
                && screen.getUploadFragment().getNewContentRecycler().getChildCount() > 0);
        form = screen.getUploadFragment();
    }

    /**
     * Finds the row only among laid-out children and does no scrolling, so it works only while a
     * row of that type is on screen. It returns the holder so that callers can reach holder fields
     * such as ContentFormHolder's error.
     */
    private RecyclerView.ViewHolder row(NewContent.ContentType type) {
        RecyclerView list = form.getNewContentRecycler();
        return list.getChildViewHolder(list.findViewWithTag(type));
    }

    private void pickPosition() {
        pickPosition(screen, form.getNewContentRecycler(), form);
    }

    /** A photo of a few JPEG bytes. */
    private void pickPhoto() throws Exception {
        // Writes these fixed bytes to a new temp file through the overload below.
        pickPhoto(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
    }

    /** The gallery answers with a picture that the media store knows by its file path; answers the file's name. */
    private String pickPhoto(byte[] picture) throws Exception {
        // Each call writes to a new temp file, so two photos get different names, which the tests
        // later look for in requests and in stored media.
        File photo = File.createTempFile("buca", ".jpg");
        Files.write(photo.toPath(), picture);
        // Counted before picking, so the wait below needs exactly one more media item.
        int before = form.getNewMediaList().size();
        // The same URI is used for every photo; the provider built below is given this call's file
        // path.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        Robolectric.buildContentProvider(Gallery.class).create("media").get().path = photo.getPath();
        // Maps the jpg extension to image/jpeg so that MIME lookups by extension resolve for the
        // temp file.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        // Grants both storage permissions before the "+" cell is clicked.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        RecyclerView media = row(NewContent.ContentType.MEDIA).itemView.findViewById(R.id.new_content_media_recycler);
        media.getChildAt(media.getChildCount() - 1).performClick(); // the "+" cell
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);   // choose a photo from the library
        // The library choice must start an ACTION_PICK activity for a result. Delivering the
        // result on that same intent, with the content URI as data, runs the screen's result
        // handling.
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The photo joins the form's media list after the result is handled, so the test waits for
        // the count to grow by one.
        waitUntil("the photo in the form", () -> form.getNewMediaList().size() == before + 1);
        return photo.getName();
    }

    private void fill(String title, String description) {
        type(form.getNewContentRecycler(), NewContent.ContentType.INPUT, R.id.new_content_form, title);
        type(form.getNewContentRecycler(), NewContent.ContentType.DESCRIPTION, R.id.new_content_desc, description);
    }

    private void send() {
        send(form.getNewContentRecycler(), form);
    }

    @Test
    public void aReportWithPhotoAndPositionIsStored() throws Exception {
        openForm();
        fill("Buca in via Roma", "Una buca profonda davanti al civico 10");
        pickPhoto();
        pickPosition();
        // Sends after the title, description, photo and position are all filled, so the form has
        // nothing left to flag.
        send();

        assertEquals(screen.getString(R.string.content_upload_ok), form.uploadDialog.messageView.getText().toString());
        // After a successful send, the session no longer reports an upload in progress.
        assertFalse(QualeBexSession.getInstance(screen).uploadingNewContent(screen));
        JsonObject stored = storedContents().get(0).getAsJsonObject();
        assertEquals("notifications", stored.get("object_type").getAsString());
        assertEquals("buche", stored.get("type").getAsString());
        assertEquals("Buca in via Roma", stored.get("title").getAsString());
        assertEquals("Udine", stored.get("address_city").getAsString());
        // The latitude is stored as the string of the coordinate that pickPosition returned from
        // the map.
        assertEquals("46.0711", stored.get("address_latitude").getAsString());
        // The author is the id that openFromFeed signed in.
        assertEquals("u42", stored.get("user").getAsString());
        // The photo is sent under the field name media_gallery[].
        assertEquals("media_gallery[]", stored.getAsJsonArray("media").get(0).getAsJsonObject().get("field").getAsString());

        // the author's own list ("my contents", UserArticlesFragment's UserCtrl.getArticles) now has it, awaiting approval
        List<UserContent> mine = new ArrayList<>();
        // The callback collects the list on success and ignores errors, so a failed request shows
        // up as the wait below never being met.
        new UserCtrl(main).getArticles(new CoreController.ParsedResponse<List<UserContent>>() {
            @Override public void onSuccess(List<UserContent> list) { mine.addAll(list); }
            @Override public void onError(String error) { }
        }, null);
        waitUntil("my contents", () -> !mine.isEmpty());
        assertEquals("Buca in via Roma", mine.get(0).getTitle());
        // A newly published report comes back with the awaiting status.
        assertEquals(UserContent.STATUS_AWAITING, mine.get(0).getStatus());

        // Confirming the success dialog finishes the publish screen with RESULT_OK.
        form.uploadDialog.confirmButton.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** A report with two photos keeps both: my reports show them, the opened report asks for both; it opens
     *  as a community post, with its author's row. */
    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void aReportWithTwoPhotosKeepsBoth() throws Exception {
        // This test runs at a tall screen size.
        openForm();
        fill("Buca in via Roma", "Una buca profonda davanti al civico 10");
        // Takes two pictures from picture(), one with an argument, each written to its own temp
        // file; the file names identify them in later image requests.
        String red = pickPhoto(picture()), blue = pickPhoto(picture(0x0000FF));
        pickPosition();
        send();
        // Closes the success dialog so the test can continue on the main screen kept in main.
        form.uploadDialog.confirmButton.performClick();

        // Robolectric records started activities without launching them, so the profile and report
        // screens below are each built from the intent that the previous screen started.
        main.getBottomBarHandler().tabLayout.getTabAt(BottomBarHandler.PROFILE_INDEX).select();
        waitUntil("the Profile tab", () -> main.getCurrentFragment() instanceof SettingsFragment && main.getCurrentFragment().getView() != null);
        main.getCurrentFragment().getView().findViewById(R.id.show_profile).performClick();
        PublicProfileActivity profile = Robolectric.buildActivity(PublicProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView reports = profile.findViewById(R.id.act2_public_profile_articles).findViewById(R.id.recycler_view);
        // A row in the list is not enough: the first photo's file must also have been requested.
        waitUntil("my report with its first photo", () -> reports.getChildCount() > 0 && requested(red));
        reports.getChildAt(0).findViewById(R.id.click_view).performClick();
        ContentActivity report = Robolectric.buildActivity(ContentActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        // The report screen must request both photos, not only the first one shown in the list.
        waitUntil("the report's two photos", () -> requested(red, blue));
        // The author row is looked up by id, so the wait passes only once the report is laid out
        // with that container.
        waitUntil("the community post's author row", () -> report.findViewById(R.id.feed_content_user_container) != null);
    }

    /** Every photo was asked for (in any format). */
    private boolean requested(String... photos) {
        // Each name must end at least one recorded request, right after the path segment 8001 and
        // followed by "?"; whatever comes before that segment is not checked.
        return Arrays.stream(photos).allMatch(photo -> server.requests().stream().anyMatch(r -> r.endsWith("/8001/" + photo + "?")));
    }

    /** At phone size a photo's cell is a thumbnail: the "+" cell beside it still takes a finger's tap. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneTheAddCellStaysBesideAPhoto() throws Exception {
        openForm();
        pickPhoto();
        RecyclerView media = row(NewContent.ContentType.MEDIA).itemView.findViewById(R.id.new_content_media_recycler);
        // Keeps the dialog that pickPhoto left open, so a different latest dialog shows that the
        // tap on the "+" cell opened a new picker.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The "+" cell is the media list's last child, after the photo's thumbnail.
        tap(media.getChildAt(media.getChildCount() - 1));
        assertNotSame(picker, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** At phone size a finger removes one of two photos: the media row's "Modifica" label, then the remove button in the
     *  photo's corner; the report is sent with the other photo. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneAFingerRemovesOneOfTwoPhotos() throws Exception {
        openForm();
        fill("Buca in via Roma", "Una buca profonda davanti al civico 10");
        pickPhoto(picture());
        String kept = pickPhoto(picture(0x0000FF));
        View mediaRow = row(NewContent.ContentType.MEDIA).itemView;
        // Tapping the label that shows the edit string reveals the remove buttons, and the first
        // cell's button removes the first photo; the second photo's name is the one expected in
        // the upload.
        tap(find(mediaRow, screen.getString(R.string.edit)));
        tap(((RecyclerView) mediaRow.findViewById(R.id.new_content_media_recycler)).getChildAt(0).findViewById(R.id.item_new_content_remove));
        pickPosition();
        send();

        JsonArray media = storedContents().get(0).getAsJsonObject().getAsJsonArray("media");
        // Only one media entry reaches the backend, so the removed photo was left out of the
        // upload.
        assertEquals(1, media.size());
        assertEquals(kept, media.get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void aPhotoTakenWithTheCameraJoinsTheReport() throws Exception {
        openForm();
        // Grants the camera and storage permissions before the "+" cell is clicked.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView media = row(NewContent.ContentType.MEDIA).itemView.findViewById(R.id.new_content_media_recycler);
        media.getChildAt(media.getChildCount() - 1).performClick(); // the "+" cell
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);   // "Scatta una foto"
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the camera app saves its shot there
        // The shot is written to the app's external files dir under the output URI's last path
        // segment before the result is delivered, so the file exists when the screen handles the
        // result.
        Files.write(new File(screen.getExternalFilesDir(null), shot.getLastPathSegment()).toPath(), picture());
        // The camera returns no data Intent; the result code alone signals the shot at
        // EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Waits for the count to reach exactly 1, since this test adds no other photo.
        waitUntil("the photo in the form", () -> form.getNewMediaList().size() == 1);
    }

    @Test
    public void aMissingTitleShowsTheServersFieldError() throws Exception {
        openForm();
        // An empty title is sent as it is, so the error comes from the server's answer.
        fill("", "Una buca profonda");
        pickPosition();
        send();

        assertEquals("Controlla i campi evidenziati", form.uploadDialog.messageView.getText().toString());
        // Closing the dialog, then scrolling to the first row and idling, lays out the title row,
        // which row() finds only when it is on screen.
        form.uploadDialog.confirmButton.performClick();
        form.getNewContentRecycler().scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Campo obbligatorio",
                ((NewContentAdapter.ContentFormHolder) row(NewContent.ContentType.INPUT)).error.getText().toString());
        // The backend stored nothing, so the refused form did not create content.
        assertEquals(0, storedContents().size());
    }

    @Test
    public void anUploadTheServerRefusesShowsTheError() throws Exception {
        // Makes the backend fail requests to the posting path only, so the categories and the form
        // still load and just the upload is refused.
        server.failPath("user/content/post/");
        openForm();
        fill("Buca", "Una buca profonda");
        pickPosition();
        send();

        // Checks only that the message is not the success text, whatever error text is shown.
        assertFalse(screen.getString(R.string.content_upload_ok).contentEquals(form.uploadDialog.messageView.getText()));
        // The publish screen stays open after a failed upload.
        assertFalse(screen.isFinishing());
        assertEquals(0, storedContents().size());
    }

    /** The device's media store: knows one picture, by its file path. */
    public static class Gallery extends ContentProvider {
        String path;

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * Reports image/jpeg for any URI; the write methods change nothing and report no rows.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
