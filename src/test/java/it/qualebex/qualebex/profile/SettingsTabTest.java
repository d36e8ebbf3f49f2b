/*
 * Tests the Profile tab both signed in and as a guest. Signed in, the tab must show the user's
 * name and zone texts, the account, users and cities rows must start their screens, and confirming
 * the log-out dialog must end the session and hide the account row. As a guest, the sign-in button
 * must start SignActivity. The phone-sized tests use tap() instead of performClick so the touch
 * goes where a finger would land. The longest test hides an article topic as a guest and then
 * finds it on the disabled-topics screen.
 */
package it.qualebex.qualebex.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.UsersListActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.likedislike.DislikeActivity;
import it.qualebex.qualebex.ui.settings.CitiesActivity;
import it.qualebex.qualebex.ui.settings.UserDislikesActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Profile tab, its rows, the log-out row; logged out, the sign-in button. */
public class SettingsTabTest extends ProfileTestCase {

    /** As SignTestCase: log-out also logs out of Facebook; Robolectric runs no init provider, so the SDK is set up here (background work dropped). */
    @Before
    public void initFacebookSdk() {
        // An executor that drops every task keeps the SDK's background work from running during
        // the test.
        com.facebook.FacebookSdk.setExecutor(task -> { });
        com.facebook.FacebookSdk.sdkInitialize(app());
    }

    /**
     * Reads the class name of the next activity the application was asked to start, without
     * creating it. Robolectric removes that intent from its record, so each call sees the
     * following one. It throws if nothing was started.
     */
    private static String nextStarted() {
        return Shadows.shadowOf((android.app.Application) app())
                .getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theRowsOpenTheirScreensAndLogOutEndsTheSession() throws Exception {
        signIn();
        SettingsFragment tab = openProfileTab();
        assertTrue(texts(tab.getView()).contains("Giulia V."));
        assertTrue(texts(tab.getView()).contains(app().getString(R.string.users_from) + "Centro"));

        // The two arrays are parallel: index i pairs a row id with the screen its click must
        // start, for example R.id.users_from with UsersListActivity.
        int[] rows = {R.id.row_account, R.id.users_from, R.id.row_cities};
        Class<?>[] screens = {ProfileActivity.class, UsersListActivity.class, CitiesActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tab.getView().findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted());
        }

        tab.getView().findViewById(R.id.row_logout).performClick();
        // The log-out row opens a confirmation dialog, and the session ends only through its
        // confirm button, found in the dialog's decor view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().getDecorView().findViewById(R.id.user_dialog_confirm_btn).performClick();
        assertFalse(QualeBexSession.getInstance(app()).isLoggedIn());
        // After log-out the tab hides the account row, the same state the guest test starts from.
        assertEquals(android.view.View.GONE, tab.getView().findViewById(R.id.row_account).getVisibility());
    }

    @Test
    public void loggedOutTheSignInButtonOpensSignIn() {
        SettingsFragment tab = openProfileTab();
        assertEquals(android.view.View.GONE, tab.getView().findViewById(R.id.row_account).getVisibility());
        tab.getView().findViewById(R.id.signIn_button).performClick();
        assertEquals(SignActivity.class.getName(), nextStarted());
    }

    @Test
    public void theZoneRowsKeepTheSpaceBeforeTheZone() throws Exception {
        signIn();
        java.util.List<String> texts = texts(openProfileTab().getView());
        // Passing the whole list as the message shows every text found if either zone row is
        // missing, for example when the label and the zone run together without a space.
        assertTrue(texts.toString(), texts.contains("Notizie da Centro") && texts.contains("Utenti da Centro"));
    }

    /** On a phone, a finger's tap on a row lands on the row, not on a switch it does not use, and opens its screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneATapOnARowOpensItsScreen() throws Exception {
        signIn();
        // tap() touches the row by its position on screen rather than calling its click handler,
        // so a view lying over the row would take the touch instead.
        tap(openProfileTab().getView().findViewById(R.id.row_account));
        next(ProfileActivity.class);
    }

    /** A guest's "Gestisci disattivazioni" opens the disabled topics and asks the backend for them. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneAGuestOpensTheDisabledTopics() {
        // MainActivity is built with no sign-in, so the user stays a guest and receives a guest
        // token.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // the guest hides a topic of an article
        waitUntil("the guest's token", () -> storedGuestToken() != null);
        ContentActivity.openUrl("https://www.localnews.example/~shared/do/api/mobile-app/item/show/?id=1001", 0, main);
        ContentActivity article = next(ContentActivity.class);
        // A one-element array lets the lambda hand out the view it finds, since a captured local
        // must be effectively final.
        View[] disable = new View[1];
        waitUntil("the article's footer", () -> {
            RecyclerView page = article.findViewById(R.id.comments_recycler);
            // Each poll scrolls the comments list by 300 pixels until the footer holding the
            // disable link is laid out and shown. The list may be null before layout.
            if (page != null) page.scrollBy(0, 300);
            disable[0] = find(article.getWindow().getDecorView(), R.id.disable_desc);
            return disable[0] != null && disable[0].isShown();
        });
        // Asks the link's parents to scroll the whole link onto the screen, so the tap that
        // follows lands on it.
        disable[0].requestRectangleOnScreen(new Rect(0, 0, disable[0].getWidth(), disable[0].getHeight()), true);
        tap(disable[0]);
        DislikeActivity topics = next(DislikeActivity.class);
        waitUntil("the article's topics", () -> topics.recyclerView.getChildCount() > 0);
        // Toggles the article's first topic and saves. The wait below ends when DislikeActivity is
        // finishing.
        tap(topics.recyclerView.getChildAt(0));
        tap(topics.saveButton);
        waitUntil("the topic hidden", topics::isFinishing);

        tap(openProfileTab().getView().findViewById(R.id.row_disabled));
        UserDislikesActivity mine = next(UserDislikesActivity.class);
        // Exactly one entry is expected: the single topic hidden above.
        waitUntil("the hidden topic listed", () -> mine.recyclerView.getChildCount() == 1);
        assertTrue(texts(mine.recyclerView).contains("Cronaca"));
        assertTrue(((android.widget.CompoundButton) mine.recyclerView.getChildAt(0).findViewById(R.id.dislike_switch)).isChecked());
        // No toast at all may have appeared by the end of the flow.
        assertEquals(null, ShadowToast.getLatestToast());
    }
}
