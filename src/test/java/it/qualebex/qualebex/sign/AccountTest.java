/*
 * Checks the signed-in account flows against the test server: changing the password, logging out
 * through the confirmation dialog, and deleting the account. profileTab() builds the session
 * directly from the server's stored user with a freshly issued token, without going through the
 * sign-in screens, then opens the Profile tab. The token field keeps that token so the deletion
 * test can check afterwards that it no longer validates. Each test then reads the server's store
 * and the session to confirm the change reached both.
 */
package it.qualebex.qualebex.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import it.qualebex.network.uielements.VolleyUi;
import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.ChangePasswordActivity;
import it.qualebex.qualebex.ui.activities.DeleteAccountActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.utils.QualeBexSession;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The signed-in user's account: change password, log out, delete the account. */
public class AccountTest extends SignTestCase {

    /**
     * Set by profileTab() and null until it runs.
     */
    private String token;

    /** Mario (101) signed in, as the sign-in screens leave the session; the main screen on the Profile tab. */
    private MainActivity profileTab() {
        // Issues a token for user 101 on a fixed device id. The same value goes into the session
        // profile so the app's requests carry a token the server knows.
        token = server.store().issueToken("robolectric-device", "101").token;
        // Works on a deep copy, so removing the password and adding session fields leaves the
        // server's record untouched.
        JsonObject profile = server.store().users.get("101").deepCopy();
        profile.remove("password");
        profile.addProperty("token", token);
        profile.addProperty("type", "e_mail");
        // BackendTestCase::app is cast to VolleyUi, which compiles only if VolleyUi has a single
        // abstract method.
        QualeBexSession.getInstance(app()).updateSessionDetails((VolleyUi) BackendTestCase::app,
                UserModel.fromJson(profile.toString()), app());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> activity.getBottomBarHandler() != null);
        // Selects the Profile tab through the bottom bar. The wait below ends once its log-out row
        // is inflated.
        activity.getBottomBarHandler().tabLayout.getTabAt(BottomBarHandler.PROFILE_INDEX).select();
        waitUntil("the settings", () -> activity.findViewById(R.id.row_logout) != null);
        return activity;
    }

    @Test
    public void changePassword() {
        MainActivity main = profileTab();
        main.findViewById(R.id.row_change_password).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.act1_old_password)).setText("Segreta123");
        ((EditText) activity.findViewById(R.id.act1_new_password)).setText("Diversa456");
        ((EditText) activity.findViewById(R.id.act1_confirm_password)).setText("Diversa456");
        activity.findViewById(R.id.act1_confirm_btn).performClick();

        // The change screen finishing is the sign that the request was answered.
        waitUntil("the confirmation", activity::isFinishing);
        assertEquals("Password modificata", ShadowToast.getTextOfLatestToast());
        // Reads the server's record to prove the new password reached it, not only that a toast
        // was shown.
        assertEquals("Diversa456", server.store().users.get("101").get("password").getAsString());
    }

    @Test
    public void logOut() {
        MainActivity main = profileTab();
        main.findViewById(R.id.row_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Here the confirm button is found through dialog.findViewById directly.
        dialog.findViewById(R.id.user_dialog_confirm_btn).performClick();

        assertFalse(QualeBexSession.getInstance(main).isLoggedIn());
        // Log-out starts MainActivity again.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The session still reports the last user's e-mail after log-out.
        assertEquals("mario.rossi@example.org", QualeBexSession.getInstance(main).getLastUser(main));
    }

    @Test
    public void deleteTheAccount() {
        profileTab();
        // Built directly rather than through a Profile row. profileTab() is called only for the
        // session it sets up.
        DeleteAccountActivity activity = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.act1_password_input)).setText("Segreta123");
        activity.findViewById(R.id.act1_confirm_btn).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();

        waitUntil("the deletion", activity::isFinishing);
        assertNull(server.store().users.get("101"));
        // The token issued in profileTab() must no longer validate once the account is gone.
        assertFalse(server.isValidToken(token));
        assertFalse(QualeBexSession.getInstance(activity).isLoggedIn());
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("MainActivity"));
    }
}
