package it.qualebex.qualebex.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;

import java.util.HashSet;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.ProfileThankYouFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.utils.QualeBexSession;
import org.junit.Test;

/**
 * Google (job 58): the Google sign-in screen is the SDK's; the test answers its intent with the account it would
 * return, and the app's own result callback and sign-up run against the stand-in.
 */
public class GoogleSignInTest extends SignTestCase {

    /** The sign-up with Google, whose screen answers with this new account. */
    private static SignActivity signUpAs(String id, String first, String last) {
        SignActivity activity = openSign(false);
        activity.findViewById(R.id.signup_google_btn).performClick();
        waitUntil("the profile page", () -> activity.getCurrentFragment() instanceof SignUpProfileFragment);
        Intent googleSignIn = shadowOf(activity).getNextStartedActivity();
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, "google-id-token-" + id, first.toLowerCase() + "@example.org",
                first + " " + last, first, last, null, 4102444800L, id, new HashSet<>());
        shadowOf(activity).receiveResult(googleSignIn, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        return activity;
    }

    @Test
    public void signUpWithGoogle() {
        SignActivity activity = signUpAs("7", "Paolo", "Gialli");
        SignUpProfileFragment profile = (SignUpProfileFragment) activity.getCurrentFragment();
        assertEquals("Paolo", profile.firstNameInput.getText().toString());

        fillProfile(activity, "Paolo", "Gialli");
        activity.findViewById(R.id.profile_confirm_btn_container).performClick();

        waitUntil("the thank-you page", () -> activity.getCurrentFragment() instanceof ProfileThankYouFragment);
        assertLabelled(activity, R.id.profile_thank_you_confirm_btn, R.id.profile_thank_you_skip);
        JsonObject user = server.store().users.get(QualeBexSession.getInstance(activity).getUser().getId());
        assertEquals("google-id-token-7", user.get("oauth_google").getAsString());
        assertEquals("Udine", user.get("city").getAsString());
    }

    @Test
    public void signUpWithAPhoto() throws Exception {
        SignActivity activity = signUpAs("9", "Sara", "Neri");
        fillProfile(activity, "Sara", "Neri");
        pickPhoto(activity);
        activity.findViewById(R.id.profile_confirm_btn_container).performClick();

        waitUntil("the thank-you page", () -> activity.getCurrentFragment() instanceof ProfileThankYouFragment);
        UserModel session = QualeBexSession.getInstance(activity).getUser();
        JsonObject user = server.store().users.get(session.getId());
        assertEquals("Sara", session.getFirstName());
        assertEquals(user.get("zone").getAsString(), session.getZone());
        assertTrue(user.get("has_image").getAsBoolean() && session.isHasImage());
        assertEquals(user.get("image").getAsString(), session.getImage());
    }

    @Test
    public void aReturningGoogleUserIsSignedIn() {
        server.store().users.get("101").addProperty("oauth_google", "google-id-token-8"); // Mario signed up with Google before
        SignActivity activity = openSign(true);
        activity.findViewById(R.id.signup_google_btn).performClick();
        waitUntil("the profile page", () -> activity.getCurrentFragment() instanceof SignUpProfileFragment);
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-8", "google-id-token-8", "mario.rossi@example.org",
                "Mario Rossi", "Mario", "Rossi", null, 4102444800L, "g-8", new HashSet<>());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));

        waitUntil("the session", () -> QualeBexSession.getInstance(activity).isLoggedIn());
        assertEquals("101", QualeBexSession.getInstance(activity).getUser().getId());
        assertTrue(activity.isFinishing());
    }
}
