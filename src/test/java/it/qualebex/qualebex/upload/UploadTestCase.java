/*
 * Base for the upload tests. openFromFeed starts MainActivity, stores a user on the backend and
 * signs that user into the session with a token the backend issued. It then goes from the Feed
 * tab's action button to the chosen publish screen and builds that screen from the intent it
 * started. The form helpers work on a RecyclerView of field rows tagged by NewContent.ContentType,
 * scroll and idle the main looper to bring rows into view, and feed the map picker's result and a
 * geocoder address. Other helpers search view trees by shown text and read what the backend kept.
 */
package it.qualebex.qualebex.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.utils.QualeBexSession;
import org.json.JSONObject;
import it.qualebex.qualebex.ui.map.MapActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** A signed-in user on the Feed tab, who opens the publish menu (the Feed's action button) and picks a kind. */
abstract class UploadTestCase extends BackendTestCase {

    /**
     * Set by openFromFeed and used by tests that return to the main screen after publishing.
     */
    protected MainActivity main;

    /** Starts the app, signs a user in as the sign-in screens do, opens the Feed tab, taps "+" and the entry. */
    protected <A extends Activity> A openFromFeed(String entry, Class<A> screen) throws Exception {
        // Each call builds a new MainActivity, so every test sets up its user and session afresh.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.getBottomBarHandler() != null);

        JsonObject user = new JsonObject();
        user.addProperty("id", "u42");
        user.addProperty("type", "email");
        user.addProperty("email", "anna@example.it");
        user.addProperty("first_name", "Anna");
        user.addProperty("last_name", "Rossi");
        user.addProperty("display_name", "Anna R.");
        user.addProperty("city", "Udine");
        user.addProperty("province", "UD");
        user.addProperty("zone", "Centro");
        user.addProperty("address", "Via Roma");
        user.addProperty("number", "1");
        user.addProperty("username", "anna");
        user.addProperty("image", "");
        user.addProperty("biography", "");
        user.addProperty("password", "segreta1");
        // The user is stored on the backend before the token is added, and the token is issued for
        // that same id.
        server.store().users.put("u42", user);
        user.addProperty("token", server.store().issueToken("robolectric-device", "u42").token);
        // The session is filled from the JSON including the token, so the uploads that follow are
        // stored under this user's id.
        QualeBexSession.getInstance(main).updateSessionDetails(main, new UserModel(new JSONObject(user.toString())), main);

        // Selects tab index 1, and the wait checks that it shows a FeedFragment whose view exists
        // before the action button is clicked.
        main.getBottomBarHandler().tabLayout.getTabAt(1).select();
        waitUntil("the Feed tab", () -> main.getCurrentFragment() instanceof FeedFragment
                && main.getCurrentFragment().getView() != null);
        ((FeedFragment) main.getCurrentFragment()).fab.performClick();
        // The publish menu opens after the click, so the test waits until the entry's text can be
        // found.
        waitUntil("the publish menu", () -> find(main.getWindow().getDecorView(), entry) != null);
        click(main.getWindow().getDecorView(), entry);

        // Robolectric records the publish screen's intent without launching it, so the screen is
        // built and set up from that intent here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("the publish screen was started", intent);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The form's row showing this kind of field, scrolled into view. */
    protected static View row(RecyclerView list, NewContent.ContentType type) {
        // A RecyclerView lays out only the rows in view. If the tagged row is missing, the list
        // scrolls one position at a time and idles the main looper after each step, until the row
        // is bound or every position has been tried. A row that is still missing fails the
        // assertion.
        View row = list.findViewWithTag(type);
        for (int i = 0; row == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            row = list.findViewWithTag(type);
        }
        assertNotNull("no row " + type, row);
        return row;
    }

    /**
     * Replaces the text of the given view in the row of that type; the id must point to an
     * EditText, or the cast fails.
     */
    protected static void type(RecyclerView list, NewContent.ContentType row, int field, String text) {
        ((EditText) row(list, row).findViewById(field)).setText(text);
    }

    /** Taps the form's send button (the last row) and waits for the upload dialog's outcome. */
    protected static void send(RecyclerView list, UploadFragment form) {
        // The send button sits in the last row, so the list scrolls there and idles to lay it out;
        // the button is then searched from the root view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.getRootView().findViewById(R.id.content_confirm_btn_container).performClick();
        // The confirm button is awaited whether the upload succeeds or fails, so both success and
        // error tests read the dialog afterwards.
        waitUntil("the upload's outcome", () -> form.uploadDialog.confirmButton.getVisibility() == View.VISIBLE);
    }

    /** Taps the position row: the map picker answers with a point, which the device's geocoder makes an address. */
    protected static void pickPosition(Activity screen, RecyclerView list, UploadFragment form) {
        Address address = new Address(Locale.ITALY);
        address.setThoroughfare("Via Roma");
        address.setSubThoroughfare("10");
        address.setLocality("Udine");
        address.setLatitude(46.0711);
        address.setLongitude(13.2346);
        // The geocoder shadow is set before the click, so turning the picked point into an address
        // yields this one, with Udine as the city the tests check.
        shadowOf(form.geocoder).setFromLocation(List.of(address));
        row(list, NewContent.ContentType.POSITION).findViewById(R.id.new_content_form_btn).performClick();
        // The click must start MapActivity for a result; the result carries the same coordinates
        // as the address set above.
        ShadowActivity.IntentForResult map = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MapActivity.class.getName(), map.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(map.intent, Activity.RESULT_OK, new Intent()
                .putExtra(UploadFragment.LOCATION_PICK_LATITUDE, 46.0711)
                .putExtra(UploadFragment.LOCATION_PICK_LONGITUDE, 13.2346));
        // Idles the main looper so that the result's handling finishes before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The contents the stand-in holds, newest first. */
    protected JsonArray storedContents() {
        // The copy is taken while holding the store's lock, and deepCopy gives the test its own
        // tree, unaffected by later writes.
        synchronized (server.store()) {
            return server.store().seed().getAsJsonObject("uploads").getAsJsonArray("contents").deepCopy();
        }
    }

    protected static List<String> texts(View root) {
        // Gathers the texts of the whole tree through collectTexts into one list for contains
        // checks.
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    /** Taps the first view showing this text, or the nearest ancestor that takes clicks. */
    protected static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows \"" + text + "\"", view);
        // Walks up from the matched view to the nearest ancestor with a click listener; if none
        // has one, the topmost view is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View)
            view = (View) view.getParent();
        view.performClick();
    }

    protected static View find(View root, String text) {
        // Hidden subtrees are skipped, so only visible text is matched; the search is depth-first
        // and returns the first match.
        if (root.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the shown CharSequence by its characters, so styled text matches
        // too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
