/*
 * Drives Facebook sign-up and sign-in without the SDK's login screen. facebookLoginSucceeded sets
 * the SDK's current access token and passes that token's string to
 * SignActivity.signInWithFacebook. The first test signs up with a token, fills the profile and
 * checks the stored user, then logs out and signs in again with the same token, expecting the same
 * user id. The second test only checks that the button starts the SDK's FacebookActivity.
 */
package it.qualebex.qualebex.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.AccessToken;
import com.google.gson.JsonObject;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.ProfileThankYouFragment;
import it.qualebex.qualebex.utils.QualeBexSession;
import org.junit.Test;

/**
 * Facebook: the Facebook login itself is the SDK's; the test hands its result (the access token) to the
 * app's LoginManager callback, and the app signs up against the stand-in, then signs in with the same token.
 */
public class FacebookSignInTest extends SignTestCase {

    private static void facebookLoginSucceeded(SignActivity activity, String token) {
        // The token carries the app id from resources and a fixed user id, and leaves the
        // remaining constructor arguments null.
        AccessToken.setCurrentAccessToken(new AccessToken(token, app().getString(R.string.facebook_app_id), "fb-42",
                null, null, null, null, null, null, null));
        // what SignActivity's FacebookCallback does with the LoginResult
        activity.signInWithFacebook(AccessToken.getCurrentAccessToken().getToken());
    }

    @Test
    public void signUpThenSignInWithFacebook() {
        SignActivity activity = openSign(false);
        facebookLoginSucceeded(activity, "fb-token-42");
        fillProfile(activity, "Giulia", "Neri");
        activity.findViewById(R.id.profile_confirm_btn_container).performClick();

        waitUntil("the thank-you page", () -> activity.getCurrentFragment() instanceof ProfileThankYouFragment);
        String id = QualeBexSession.getInstance(activity).getUser().getId();
        JsonObject user = server.store().users.get(id);
        // The server keeps the Facebook token in oauth_facebook, which is how the second sign-in
        // below finds the same user.
        assertEquals("fb-token-42", user.get("oauth_facebook").getAsString());
        assertEquals("Giulia", user.get("first_name").getAsString());

        QualeBexSession.getInstance(activity).logout(activity);
        SignActivity again = openSign(true);
        facebookLoginSucceeded(again, "fb-token-42");
        // The second sign-in skips the profile step, so the test waits directly for the session.
        waitUntil("the session", () -> QualeBexSession.getInstance(again).isLoggedIn());
        assertEquals(id, QualeBexSession.getInstance(again).getUser().getId());
        // A successful sign-in leaves the sign screen finishing.
        assertTrue(again.isFinishing());
    }

    @Test
    public void theFacebookButtonOpensFacebookLogin() {
        SignActivity activity = openSign(false);
        activity.findViewById(R.id.signup_facebook_btn).performClick();
        // The click only records that the SDK's FacebookActivity was started. The test does not go
        // on into it.
        assertEquals("com.facebook.FacebookActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
