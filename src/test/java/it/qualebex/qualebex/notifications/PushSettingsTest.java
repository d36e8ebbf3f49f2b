/*
 * Drives the notification settings screen under Robolectric against the test backend and checks
 * what reaches the server. Most tests first sign a user in through the base class, build the
 * settings activity and click a switch. They then poll with waitUntil until the server's request
 * log or push-device table shows the change, because the screen's calls finish asynchronously. The
 * global-switch test reopens the screen after each edit, so the checked state it reads comes from
 * the reloaded preferences and not from the old view.
 */
package it.qualebex.qualebex.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Push on/off and the newsletter in the notification settings, the preferences, the token on sign-in. */
public class PushSettingsTest extends NotificationsTestCase {

    private NotificationSettingsActivity openSettings() {
        return Robolectric.buildActivity(NotificationSettingsActivity.class,
                new Intent(app(), NotificationSettingsActivity.class)).setup().get();
    }

    @Test
    public void thePushSwitchRegistersAndRemovesTheDevice() throws Exception {
        JsonObject user = signIn("u1");
        NotificationSettingsActivity settings = openSettings();
        // A freshly signed-in user starts with push off, so the first click is the one that
        // registers the device.
        assertFalse(settings.pushSwitch.isChecked());

        settings.pushSwitch.performClick();
        // Registration is asynchronous, so the server's device table is polled until exactly one
        // entry exists instead of being asserted right after the click.
        waitUntil("the device registered", () -> pushDevices().size() == 1);
        // With a single entry, the first value is the only registration, and it must carry the
        // session token issued in signIn.
        JsonObject device = pushDevices().entrySet().iterator().next().getValue().getAsJsonObject();
        assertEquals(user.get("token").getAsString(), device.get("token").getAsString());
        assertEquals("gcm", device.get("service").getAsString());
        assertTrue(PushNotificationCtrl.isEnabled(app()));

        // A second click on the same switch turns push off, which must delete the registration and
        // clear the local enabled flag.
        settings.pushSwitch.performClick();
        waitUntil("the device removed", () -> pushDevices().size() == 0);
        assertFalse(PushNotificationCtrl.isEnabled(app()));
    }

    @Test
    public void theNewsletterSwitchIsSavedForTheUser() throws Exception {
        signIn("u1");
        NotificationSettingsActivity settings = openSettings();
        // The newsletter choice is loaded on open, so waiting for both the show request and the
        // hidden progress view makes the click act on the loaded state.
        waitUntil("the newsletter choice", () -> server.requests().stream().anyMatch(r -> r.contains("newsletter/show"))
                && settings.progressContainer.getVisibility() != android.view.View.VISIBLE);
        assertFalse(settings.newsletterSwitch.isChecked());

        settings.newsletterSwitch.performClick();
        // The user record gains a newsletter field only once the save reaches the server, so its
        // presence marks completion.
        waitUntil("the newsletter saved", () -> server.store().users.get("u1").has("newsletter"));
        assertTrue(server.store().users.get("u1").get("newsletter").getAsBoolean());
    }

    /** Opens the settings and waits for the global switch, shown once the preferences are loaded from the server. */
    private NotificationSettingsActivity openGlobalSwitch() {
        NotificationSettingsActivity settings = openSettings();
        waitUntil("the global switch", () -> settings.globalSwitch.getVisibility() == View.VISIBLE);
        return settings;
    }

    @Test
    public void turningTheGlobalSwitchOffAndOnIsKeptOnTheServer() throws Exception {
        signIn("u1");
        NotificationSettingsActivity settings = openGlobalSwitch();
        assertTrue(settings.globalSwitch.isChecked());

        settings.globalSwitch.performClick();
        // Counting edit posts confirms the change was sent, and reopening the screen then shows
        // the state as reloaded from the server.
        waitUntil("global off", () -> edits() == 1);
        settings = openGlobalSwitch();
        assertFalse(settings.globalSwitch.isChecked());

        settings.globalSwitch.performClick();
        // The count is cumulative across the test, so the second toggle is complete at two edits.
        waitUntil("global on", () -> edits() == 2);
        assertTrue(openGlobalSwitch().globalSwitch.isChecked());
    }

    private long edits() {
        // Requests are logged as strings that begin with the method and path, so this prefix
        // counts only the preference edit posts.
        return server.requests().stream().filter(r -> r.startsWith("POST user/notification/preferences/edit")).count();
    }

    @Test
    public void signingInMovesThePushRegistrationToTheUsersToken() throws Exception {
        // No signIn here, so the device is first registered while no user is signed in.
        NotificationSettingsActivity settings = openSettings();
        settings.pushSwitch.performClick();
        waitUntil("the guest device registered", () -> pushDevices().size() == 1);

        JsonObject user = signIn("u1");
        // Signing in must move the same registration to the user's token, so the table still holds
        // one entry rather than a second one.
        waitUntil("the device moved to the user", () -> pushDevices().size() == 1 && user.get("token").getAsString()
                .equals(pushDevices().entrySet().iterator().next().getValue().getAsJsonObject().get("token").getAsString()));
        // The log must also hold a root-path request carrying the notification_off action, sent
        // while the registration moved.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET ?") && r.contains("_=notification_off")));
    }
}
