package it.qualebex.qualebex.sign;

import android.content.Intent;

import com.facebook.FacebookSdk;

import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.ui.activities.SignActivity;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * The sign-in screens' tests. On a device facebook-core's init provider initialises the Facebook SDK with the app id and
 * client token of the manifest; Robolectric runs no providers, so this does it, with an executor that drops the SDK's
 * background work (app settings, gatekeepers, graph requests): no traffic leaves the machine.
 */
public abstract class SignTestCase extends BackendTestCase {

    @Before
    public void initFacebookSdk() {
        FacebookSdk.setExecutor(task -> { });
        FacebookSdk.sdkInitialize(app());
    }

    /** The sign flow as {@code SignActivity.openSign(context, false, login)} opens it. */
    static SignActivity openSign(boolean login) {
        Intent intent = new Intent(app(), SignActivity.class)
                .putExtra(SignActivity.NAVIGATION_KEY, false)
                .putExtra(SignActivity.LOGIN_KEY, login);
        return Robolectric.buildActivity(SignActivity.class, intent).setup().get();
    }
}
