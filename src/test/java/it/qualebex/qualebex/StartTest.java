/*
 * Starts MainActivity under Robolectric against the backend test server and checks the start
 * sequence. The guest token is stored and sent with the start request, and the start is counted
 * with its version. An app version below the minimum stops at the update prompt, an expired stored
 * token is replaced and the start is sent again, and a failing start shows the failure toast.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.utils.AppInfo;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: version check, guest token, update prompt, token refresh, failure. */
public class StartTest extends BackendTestCase {

    private MainActivity launch() {
        // setup() takes the activity through create, start and resume, so the start requests go
        // out at once.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startReachesTheMainScreenAndStoresTheGuestToken() {
        MainActivity activity = launch();
        // The bottom bar handler is set only once the main screen is reached, so it marks the end
        // of the start.
        waitUntil("the main screen", () -> activity.getBottomBarHandler() != null);

        String token = storedGuestToken();
        assertNotNull(token);
        assertTrue(server.isValidToken(token));
        // Server request lines begin with the method and path, so this finds the start call that
        // carried the stored token.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST start/") && r.contains("token=" + token)));
    }

    @Test
    public void theAppStartIsCountedWithItsVersion() {
        launch();
        assertEquals(1, new AppInfo(app()).startsCount());
        assertEquals("7.0.5", app().getSharedPreferences("app.version", Context.MODE_PRIVATE).getString("version.name", null));
    }

    @Test
    public void anAppVersionBelowTheMinimumShowsTheUpdatePrompt() {
        // Raised above the version name 7.0.5 that the app reports, so the start must stop at the
        // prompt.
        server.setMinAppVersion("8.0");
        MainActivity activity = launch();
        waitUntil("the update prompt", () -> ShadowDialog.getLatestDialog() != null);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No bottom bar means the main screen was never reached.
        assertEquals(null, activity.getBottomBarHandler());
    }

    @Test
    public void anExpiredGuestTokenIsRefreshedAndTheRequestRetried() {
        String expired = server.issueGuestToken("device");
        server.expireToken(expired);
        // Stored as if left by an earlier run; commit writes synchronously, so the value is there
        // before the launch.
        app().getSharedPreferences("app.preferences", Context.MODE_PRIVATE).edit().putString("GUEST_TOKEN", expired).commit();

        MainActivity activity = launch();
        // Two start calls: the first with the expired token, the second after the refresh.
        waitUntil("the retried start", () -> server.requests().stream()
                .filter(r -> r.startsWith("POST start/")).count() == 2);
        waitForTheHomeBlocks(activity); // the retried request answers its own caller

        String fresh = storedGuestToken();
        assertNotEquals(expired, fresh);
        assertTrue(server.isValidToken(fresh));
        // The new token came from the guest sign-up call.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET user/signup/guest/")));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST start/") && r.contains("token=" + fresh)));
    }

    @Test
    public void aServerErrorShowsTheFailureMessage() {
        // Every request to start/ now fails on the server.
        server.failPath("start/");
        launch();
        waitUntil("the failure message", () -> ShadowToast.getLatestToast() != null);

        assertEquals(app().getString(R.string.all_failed_try_again_msg), ShadowToast.getTextOfLatestToast());
    }
}
