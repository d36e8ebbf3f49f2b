/*
 * Checks under Robolectric, against the stub backend, signing in by e-mail and password and by
 * phone number and password. The session is filled only from the server's answers, so every
 * success check polls QualeBexSession. There are two failure paths: the server refuses the
 * password, or the profile lookup that follows a good login fails. In both cases the user stays
 * logged out and the activity stays open. A phone-sized configuration repeats the flow with real
 * taps on laid-out views.
 */
package it.qualebex.qualebex.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubs.backend.BackendServer;

/** Sign in with e-mail or phone number and password. */
public class SignInTest extends SignTestCase {

    /**
     * Opens in login mode, fills the e-mail page and submits it, then returns at once; each caller
     * waits for its own asynchronous outcome.
     */
    private SignActivity signIn(String email, String password) {
        SignActivity activity = openSign(true);
        activity.findViewById(R.id.signup_email_password_btn).performClick();
        waitUntil("the sign-in page", () -> activity.findViewById(R.id.sign_in_email) != null);
        ((EditText) activity.findViewById(R.id.sign_in_email)).setText(email);
        ((EditText) activity.findViewById(R.id.sign_in_password)).setText(password);
        activity.findViewById(R.id.sign_in_email_confirm_btn).performClick();
        return activity;
    }

    @Test
    public void signInWithEmailAndPassword() {
        SignActivity activity = signIn("mario.rossi@example.org", "Segreta123");
        waitUntil("the session", () -> QualeBexSession.getInstance(activity).isLoggedIn());

        assertEquals("101", QualeBexSession.getInstance(activity).getUser().getId());
        assertEquals("Mario", QualeBexSession.getInstance(activity).getUser().getFirstName());
        // The token stored in the session must be one the stub store maps to a user, not a value
        // made up on the device.
        assertTrue(server.store().userFor(QualeBexSession.getInstance(activity).getUser().getToken()) != null);
        // A successful sign-in closes the sign activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServerMessage() {
        SignActivity activity = signIn("mario.rossi@example.org", "sbagliata");
        waitUntil("the error", () -> ShadowToast.getLatestToast() != null);

        // The server's own message for the refused password is shown as the toast.
        assertEquals("Password errata", ShadowToast.getTextOfLatestToast());
        assertFalse(QualeBexSession.getInstance(activity).isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aProfileTheServerDoesNotShowEndsTheSignInWithAnError() {
        // Overrides only the profile route, so the login call succeeds and the profile lookup
        // after it fails.
        server.route("user/profile/show", request -> BackendServer.error("NOT_FOUND", "Utente non trovato"));
        SignActivity activity = signIn("mario.rossi@example.org", "Segreta123");
        waitUntil("the error", () -> ShadowToast.getLatestToast() != null);

        // A failed profile lookup shows the generic server_error string instead of the server's
        // message, hides the progress overlay and leaves no session.
        assertEquals(activity.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_container).getVisibility());
        assertFalse(QualeBexSession.getInstance(activity).isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signInWithPhoneNumberAndPassword() {
        SignActivity activity = openSign(true);
        activity.findViewById(R.id.signup_email_password_btn).performClick();
        waitUntil("the phone page", () -> activity.findViewById(R.id.sign_in_phone_number) != null);
        ((EditText) activity.findViewById(R.id.sign_in_phone_number)).setText("3331234567");
        activity.findViewById(R.id.sign_in_phone_confirm_btn).performClick();
        waitUntil("the password page", () -> activity.findViewById(R.id.sign_in_password_confirm_btn) != null);
        ((EditText) activity.findViewById(R.id.sign_in_password)).setText("Anna2024");
        activity.findViewById(R.id.sign_in_password_confirm_btn).performClick();

        waitUntil("the session", () -> QualeBexSession.getInstance(activity).isLoggedIn());
        assertEquals("102", QualeBexSession.getInstance(activity).getUser().getId());
        // The number goes to the server with "39" in front and with type msisdn.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("type=msisdn") && r.contains("value=393331234567")));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneAFingerReachesTheSignInButtons() {
        SignActivity google = openSign(true);
        // A tap needs the view to be laid out. The Google button must start an activity whose
        // class name ends in SignInHubActivity.
        tap(laidOut(google, R.id.signup_google_btn));
        assertTrue(shadowOf(google).getNextStartedActivity().getComponent().getClassName().endsWith("SignInHubActivity"));

        SignActivity activity = openSign(true);
        tap(laidOut(activity, R.id.signup_email_password_btn));
        // Tab 1 of the e-mail tabs holds the phone page.
        tap(((TabLayout) laidOut(activity, R.id.signup_with_email_tabs)).getTabAt(1).view);
        ViewPager pages = activity.findViewById(R.id.signup_with_email_pager);
        // the pager scrolls to the tapped tab's page as it is drawn, and Robolectric draws no frames
        waitUntil("the phone page", () -> { pages.computeScroll(); return pages.getScrollX() == pages.getWidth(); });
        ((EditText) activity.findViewById(R.id.sign_in_phone_number)).setText("3331234567");
        // Confirming the number is expected to reveal the password page with its forgot button,
        // which laidOut waits for.
        tap(activity.findViewById(R.id.sign_in_phone_confirm_btn));
        // The forgot button starts the reset activity. The test then stays on the same password
        // page and still signs in with it.
        tap(laidOut(activity, R.id.sign_in_password_forgot_btn));
        assertEquals(ResetPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((EditText) activity.findViewById(R.id.sign_in_password)).setText("Anna2024");
        tap(activity.findViewById(R.id.sign_in_password_confirm_btn));
        waitUntil("the session", () -> QualeBexSession.getInstance(activity).isLoggedIn());
    }
}
