/*
 * Robolectric tests of the privacy-related paths. The profile tab's privacy row leads to
 * CookiesPrivacyActivity, whose rows open the policy page in a browser and reopen the consent
 * screen. The analytics web view loads a page carrying the guest token. The DMP interface's
 * showAlert starts DmpActivity, which shows a dialog. All started intents are read from the
 * application's shadow, since the DMP alert is not started from a test activity.
 */
package it.qualebex.qualebex.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.gartetro.iab.internal.ui.ConsentActivity;

import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.service.DMPJSInterface;
import it.qualebex.qualebex.ui.activities.CookiesPrivacyActivity;
import it.qualebex.qualebex.ui.activities.DmpActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The privacy row of the Profile tab, the web analytics page, the DMP alert. */
public class PrivacyTest extends BackendTestCase {

    private static Intent nextStarted() {
        // The tests rely on this also returning intents started by activities; it returns null
        // when none are left.
        return shadowOf((Application) app()).getNextStartedActivity();
    }

    @Test
    public void thePrivacyRowOpensThePrivacyPageAndTheCookiePreferences() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.getBottomBarHandler() != null);
        ((TabLayout) main.findViewById(R.id.bottom_tab_layout)).getTabAt(4).select();
        waitUntil("the profile tab", () -> main.getCurrentFragment() instanceof SettingsFragment
                && main.getCurrentFragment().getView() != null);

        main.getCurrentFragment().getView().findViewById(R.id.row_privacy_row).performClick();
        Intent privacy = nextStarted();
        assertEquals(CookiesPrivacyActivity.class.getName(), privacy.getComponent().getClassName());

        // Built from the captured intent so its rows can be clicked.
        CookiesPrivacyActivity activity = Robolectric.buildActivity(CookiesPrivacyActivity.class, privacy).setup().get();
        activity.findViewById(R.id.act1_privacy_policy_row).performClick();
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Only the https scheme is checked, not the full policy address.
        assertTrue(page.getDataString().startsWith("https://"));

        activity.findViewById(R.id.act1_cookie_preferences_row).performClick();
        // The cookie preferences row opens the consent screen again, so the earlier answer can be
        // changed.
        assertEquals(ConsentActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theWebAnalyticsPageGetsTheSessionToken() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The URL is read only after the guest token is stored, because it must contain that
        // token.
        waitUntil("the guest token", () -> storedGuestToken() != null);

        String url = shadowOf(((MainAppLauncher) app()).getAnalytics().webView).getLastLoadedUrl();
        // The loaded URL must carry the stored guest token and os_name=android as query values.
        assertTrue(url, url.contains("/analitycs/?token=" + storedGuestToken() + "&os_name=android"));
    }

    @Test
    public void anAlertAskedByTheDmpPageIsShown() {
        ((MainAppLauncher) app()).getDMP().showAlert("{\"title\":\"Il tuo profilo\",\"message\":\"Aggiornato\"}");
        // showAlert gets a JSON string with a title and a message and starts DmpActivity carrying
        // it.
        Intent alert = nextStarted();
        assertEquals(DmpActivity.class.getName(), alert.getComponent().getClassName());

        // Building DmpActivity from that intent must put the alert up as a showing dialog.
        Robolectric.buildActivity(DmpActivity.class, alert).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The raw JSON is passed along unchanged under ALERT_OBJECT_EXTRA.
        assertTrue(alert.getStringExtra(DMPJSInterface.ALERT_OBJECT_EXTRA).contains("Il tuo profilo"));
    }
}
