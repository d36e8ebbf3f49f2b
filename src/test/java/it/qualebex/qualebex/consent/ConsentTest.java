/*
 * Robolectric tests of the first-run consent notice from the Gartetro CMP library and of the
 * analytics it gates. Before each test the shown state is cleared, so the main screen starts the
 * notice. answerNotice takes that intent, stops the main screen, clicks a button in
 * ConsentActivity and brings the main screen back. Accepting turns on consent, its purposes and
 * the analytics object, refusing leaves them off, and in both cases a second start opens no
 * notice. With offline skipping on and no network, no notice is started but consent is still
 * needed.
 */
package it.qualebex.qualebex.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.gartetro.iab.GartetroCMP;
import com.gartetro.iab.GartetroCMPConfig;
import com.gartetro.iab.internal.GartetroCMPInternal;
import com.gartetro.iab.internal.ui.ConsentActivity;

import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.ui.activities.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The consent notice at the first start, and the analytics it gates. */
public class ConsentTest extends BackendTestCase {

    @Before
    public void firstRun() {
        // Clears the recorded shown state so each test begins as a first start.
        GartetroCMPInternal.setConsentShown(false);
    }

    /**
     * Kept as a field so answerNotice can pause and restart the same main screen.
     */
    private ActivityController<MainActivity> main;

    private Intent startAndTakeNextScreen() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil("the main screen", () -> main.get().getBottomBarHandler() != null);
        // The notice intent is read from the application's shadow; it is null when nothing was
        // started, which is how a skipped notice shows.
        return shadowOf((Application) app()).getNextStartedActivity();
    }

    /** Answers the notice over the main screen, then comes back to the main screen. */
    private void answerNotice(int button) {
        Intent notice = startAndTakeNextScreen();
        assertEquals(ConsentActivity.class.getName(), notice.getComponent().getClassName());
        // Pausing and stopping the main screen matches the notice covering it, so restart and
        // resume then run the same return path as on a device.
        main.pause().stop();
        ConsentActivity activity = Robolectric.buildActivity(ConsentActivity.class, notice).setup().get();
        activity.findViewById(button).performClick();
        // Either button must close the notice.
        assertTrue(activity.isFinishing());
        main.restart().resume();
    }

    @Test
    public void theFirstStartAsksForConsentAndAcceptingTurnsAnalyticsOn() {
        answerNotice(R.id.consent_accept);

        assertTrue(GartetroCMP.isConsentGiven());
        assertTrue(GartetroCMP.isPurposeEnabled(1) && GartetroCMP.isPurposeEnabled(4) && GartetroCMP.isPurposeEnabled(5));
        // An accepted answer is saved as a non-empty consent string.
        assertFalse(GartetroCMP.getStorage().getConsentString().isEmpty());
        // The analytics instance holds a firebaseAnalytics object after acceptance; the refusal
        // test expects null there.
        assertNotNull(QualeBexAnalytics.getInstance(app()).firebaseAnalytics);
        // answered: the next start does not ask again
        assertNull(startAndTakeNextScreen());
    }

    @Test
    public void refusingConsentLeavesAnalyticsOff() {
        answerNotice(R.id.consent_reject);

        assertFalse(GartetroCMP.isConsentGiven());
        assertFalse(GartetroCMP.isPurposeEnabled(1));
        assertNull(QualeBexAnalytics.getInstance(app()).firebaseAnalytics);
        // A refusal also counts as an answer, so the next start opens nothing.
        assertNull(startAndTakeNextScreen());
    }

    @Test
    public void offlineWithSkipNoticeWhenOfflineTheNoticeIsSkipped() {
        // Initializes again with skipNoticeWhenOffline, reading the setup from gartetro_cmp.json.
        GartetroCMP.initialize(app(), GartetroCMPConfig.builder().gdprEnabled(true).jsonFile("gartetro_cmp.json")
                .skipNoticeWhenOffline(true).build());
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertNull(startAndTakeNextScreen());
        // A skipped notice is not an answer, so consent is still needed at a later start.
        assertTrue(GartetroCMP.shouldGetConsent());
    }
}
