/*
 * Drives the app's Google sign-up and sign-in flows on Robolectric against the test server held by
 * SignTestCase, answering the SDK's sign-in intent with a hand-built account instead of opening
 * the real Google screen. signUpAs clicks the Google button, takes the intent the app started and
 * feeds back a successful result carrying the account. Each test then completes the profile form,
 * sometimes with a photo or an avatar, and checks both the server's stored user and the
 * QualeBexSession user. The fixed ids passed to signUpAs keep each test's account and token apart.
 */
package it.qualebex.qualebex.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;

import java.util.HashSet;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.SelectAvatarActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.ProfileThankYouFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.utils.QualeBexSession;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Google: the Google sign-in screen is the SDK's; the test answers its intent with the account it would
 * return, and the app's own result callback and sign-up run against the stand-in.
 */
public class GoogleSignInTest extends SignTestCase {

    /** The sign-up with Google, whose screen answers with this new account. */
    private static SignActivity signUpAs(String id, String first, String last) {
        // The boolean passed here is false, while the returning-user test passes true; the Google
        // flow is the same either way.
        SignActivity activity = openSign(false);
        activity.findViewById(R.id.signup_google_btn).performClick();
        // Waiting for the profile fragment lets the click's asynchronous work settle, so the
        // sign-in intent has been started before the next line reads it.
        waitUntil("the profile page", () -> activity.getCurrentFragment() instanceof SignUpProfileFragment);
        // This pops the intent the app launched; receiveResult must get this same intent so the
        // result reaches the activity's own callback.
        Intent googleSignIn = shadowOf(activity).getNextStartedActivity();
        // The id token is derived from the id, so signUpAs("7", ...) yields "google-id-token-7",
        // which signUpWithGoogle later finds stored as oauth_google on the new user.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, "google-id-token-" + id, first.toLowerCase() + "@example.org",
                first + " " + last, first, last, null, 4102444800L, id, new HashSet<>());
        // RESULT_OK plus these two extras is what the SDK's result parsing reads as a successful
        // sign-in carrying this account.
        shadowOf(activity).receiveResult(googleSignIn, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        return activity;
    }

    @Test
    public void signUpWithGoogle() {
        SignActivity activity = signUpAs("7", "Paolo", "Gialli");
        SignUpProfileFragment profile = (SignUpProfileFragment) activity.getCurrentFragment();
        // The first name typed into the Google account must already sit in the profile form before
        // fillProfile runs.
        assertEquals("Paolo", profile.firstNameInput.getText().toString());

        fillProfile(activity, "Paolo", "Gialli");
        activity.findViewById(R.id.profile_confirm_btn_container).performClick();

        waitUntil("the thank-you page", () -> activity.getCurrentFragment() instanceof ProfileThankYouFragment);
        assertLabelled(activity, R.id.profile_thank_you_confirm_btn, R.id.profile_thank_you_skip);
        // The server record is looked up by the id the session holds, which proves the sign-up
        // both created a backend user and stored it in the session.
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
        // Zone and image are compared with the server's values, so the session must mirror what
        // the backend returned rather than what the form sent.
        assertEquals(user.get("zone").getAsString(), session.getZone());
        assertTrue(user.get("has_image").getAsBoolean() && session.isHasImage());
        assertEquals(user.get("image").getAsString(), session.getImage());

        activity.findViewById(R.id.profile_thank_you_skip).performClick(); // "Salta": the sign screen closes
        assertTrue(activity.isFinishing());
        // A fresh MainActivity sees the signed-up user only through the QualeBexSession singleton,
        // since the sign screen has already finished.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.getBottomBarHandler() != null);
        main.getBottomBarHandler().tabLayout.getTabAt(BottomBarHandler.PROFILE_INDEX).select();
        waitUntil("the photo on the Profile tab", () -> main.getCurrentFragment() instanceof SettingsFragment
                && showsPicture(((SettingsFragment) main.getCurrentFragment()).avatarView));

        // openUrl starts ContentActivity from main, and the next line builds that activity from
        // the intent it started, so the comment bar's picture also comes from the session.
        ContentActivity.openUrl("https://www.localnews.example/~shared/do/api/mobile-app/item/show/?id=1001", 0, main);
        ContentActivity article = Robolectric.buildActivity(ContentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil("the photo in the comment bar", () -> showsPicture(article.findViewById(R.id.new_comment_profile_picture)));
    }

    /** The backend gives no guest token: the sign-up with a photo says why it failed. */
    @Test
    public void aPhotoSignUpWithoutAGuestTokenSaysSo() throws Exception {
        // Failing the guest sign-up path makes the photo upload's first step fail with a server
        // error.
        server.failPath("user/signup/guest/");
        SignActivity activity = signUpAs("11", "Rita", "Bruni");
        fillProfile(activity, "Rita", "Bruni");
        pickPhoto(activity);
        activity.findViewById(R.id.profile_confirm_btn_container).performClick();

        // String.valueOf turns a missing toast into the text "null", so the wait keeps polling
        // instead of throwing before any toast appears.
        waitUntil("the failure message", () -> "HTTP 500".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void signUpWithAChosenAvatar() throws Exception {
        SignActivity activity = signUpAs("10", "Elena", "Blu");
        fillProfile(activity, "Elena", "Blu");
        activity.findViewById(R.id.profile_image_upload).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // one of the avatars
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The avatar screen is built from the exact intent the dialog choice started, so its
        // result can be routed back to the sign activity below.
        SelectAvatarActivity avatars = Robolectric.buildActivity(SelectAvatarActivity.class, pick).setup().get();
        RecyclerView list = avatars.findViewById(R.id.act2_select_avatar_recycler);
        waitUntil("the avatars", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // Handing the avatar screen's result intent back as RESULT_OK is how the chosen avatar
        // reaches the profile form.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(avatars).getResultIntent());
        activity.findViewById(R.id.profile_confirm_btn_container).performClick();

        waitUntil("the thank-you page", () -> activity.getCurrentFragment() instanceof ProfileThankYouFragment);
        UserModel session = QualeBexSession.getInstance(activity).getUser();
        JsonObject user = server.store().users.get(session.getId());
        // Choosing the first avatar makes the backend store that avatar's image address and set
        // has_image, just as an uploaded photo does.
        assertEquals("https://static.example/~shared/images/v2015/avatars/av1.png", user.get("image").getAsString());
        assertTrue(user.get("has_image").getAsBoolean() && session.isHasImage());
    }

    @Test
    public void aReturningGoogleUserIsSignedIn() {
        server.store().users.get("101").addProperty("oauth_google", "google-id-token-8"); // Mario signed up with Google before
        SignActivity activity = openSign(true);
        activity.findViewById(R.id.signup_google_btn).performClick();
        waitUntil("the profile page", () -> activity.getCurrentFragment() instanceof SignUpProfileFragment);
        // This account's id token equals the one just set on user 101, so the backend matches an
        // existing user instead of creating one.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-8", "google-id-token-8", "mario.rossi@example.org",
                "Mario Rossi", "Mario", "Rossi", null, 4102444800L, "g-8", new HashSet<>());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));

        // No profile form is filled here: a matched token logs the user in directly, and the sign
        // screen then finishes.
        waitUntil("the session", () -> QualeBexSession.getInstance(activity).isLoggedIn());
        assertEquals("101", QualeBexSession.getInstance(activity).getUser().getId());
        assertTrue(activity.isFinishing());
    }
}
