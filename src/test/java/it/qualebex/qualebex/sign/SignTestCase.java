package it.qualebex.qualebex.sign;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookSdk;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.activities.SignActivity;
import org.junit.Assert;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The sign-in screens' tests. On a device facebook-core's init provider initialises the Facebook SDK with the app id and
 * client token of the manifest; Robolectric runs no providers, so this does it, with an executor that drops the SDK's
 * background work (app settings, gatekeepers, graph requests): no traffic leaves the machine.
 */
public abstract class SignTestCase extends BackendTestCase {

    /**
     * Runs before each test, before any screen touches the Facebook SDK.
     */
    @Before
    public void initFacebookSdk() {
        // The executor drops every task, so none of the SDK's background work runs.
        FacebookSdk.setExecutor(task -> { });
        // Initialised after the executor is set, so the work queued at start-up also goes to the
        // no-op executor.
        FacebookSdk.sdkInitialize(app());
    }

    /** The sign flow as {@code SignActivity.openSign(context, false, login)} opens it. */
    static SignActivity openSign(boolean login) {
        // NAVIGATION_KEY is always false here. Tests pass login true for the sign-in flows and
        // false for sign-up.
        Intent intent = new Intent(app(), SignActivity.class)
                .putExtra(SignActivity.NAVIGATION_KEY, false)
                .putExtra(SignActivity.LOGIN_KEY, login);
        return Robolectric.buildActivity(SignActivity.class, intent).setup().get();
    }

    /** The view once it is laid out on the activity's window, for a tap. */
    static View laidOut(Activity activity, int id) {
        // Waits until the view exists and has been laid out; the resource entry name labels the
        // wait.
        waitUntil(activity.getResources().getResourceEntryName(id), () -> activity.findViewById(id) != null && activity.findViewById(id).isLaidOut());
        return activity.findViewById(id);
    }

    /** Each of these views shows a text (a label given by its layout). */
    static void assertLabelled(Activity activity, int... ids) {
        // The resource entry name is the failure message. A missing view throws a
        // NullPointerException instead of failing the assertion.
        for (int id : ids)
            Assert.assertNotEquals(activity.getResources().getResourceEntryName(id), "", ((TextView) activity.findViewById(id)).getText().toString());
    }

    /** The profile page: the names typed, the address typed then placed with the map picker (geocoded to Udine). */
    static void fillProfile(SignActivity activity, String firstName, String lastName) {
        waitUntil("the profile page", () -> activity.getCurrentFragment() instanceof SignUpProfileFragment);
        SignUpProfileFragment profile = (SignUpProfileFragment) activity.getCurrentFragment();
        ((EditText) activity.findViewById(R.id.profile_user_name)).setText(firstName);
        ((EditText) activity.findViewById(R.id.profile_user_last_name)).setText(lastName);
        ((EditText) activity.findViewById(R.id.profile_user_address)).setText("Via Mercatovecchio 7, Udine");
        // Tapping the address starts the map picker, whose intent is answered below.
        activity.findViewById(R.id.profile_user_address).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        Address address = new Address(Locale.ITALY);
        address.setLocality("Udine");
        address.setThoroughfare("Via Mercatovecchio");
        address.setSubThoroughfare("7");
        // The geocoder answer is set before the picker result is delivered, so any lookup for the
        // returned coordinates gets this Udine address.
        shadowOf(profile.geocoder).setFromLocation(List.of(address));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("activity.loc.picker.latitude", 46.06).putExtra("activity.loc.picker.longitude", 13.23));
    }

    /** The photo button, "choose from the library": the gallery hands back a picture file. */
    static void pickPhoto(SignActivity activity) throws Exception {
        // Storage permissions are granted up front, so choosing from the library does not stop at
        // a permission request.
        shadowOf((Application) app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        activity.findViewById(R.id.profile_image_upload).performClick();
        // Item 2 of the photo dialog is "choose from the library"; item 0 is the avatars.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        // Skips earlier started intents until the ACTION_PICK one. If there is none, gallery
        // becomes null and the loop throws.
        while (!Intent.ACTION_PICK.equals(gallery.getAction())) // Google's sign-in screen was started before
            gallery = shadowOf(activity).getNextStartedActivity();
        // The picture bytes go to a temporary PNG file, handed back as a file URI like the
        // gallery's answer.
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), picture());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }
}
