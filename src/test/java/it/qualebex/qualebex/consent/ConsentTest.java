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

/** Jobs 6, 7, 88: the consent notice at the first start, and the analytics it gates. */
public class ConsentTest extends BackendTestCase {

    @Before
    public void firstRun() {
        GartetroCMPInternal.setConsentShown(false);
    }

    private Intent startAndTakeNextScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.getBottomBarHandler() != null);
        return shadowOf((Application) app()).getNextStartedActivity();
    }

    private void answerNotice(int button) {
        Intent notice = startAndTakeNextScreen();
        assertEquals(ConsentActivity.class.getName(), notice.getComponent().getClassName());
        ConsentActivity activity = Robolectric.buildActivity(ConsentActivity.class, notice).setup().get();
        activity.findViewById(button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFirstStartAsksForConsentAndAcceptingTurnsAnalyticsOn() {
        answerNotice(R.id.consent_accept);

        assertTrue(GartetroCMP.isConsentGiven());
        assertTrue(GartetroCMP.isPurposeEnabled(1) && GartetroCMP.isPurposeEnabled(4) && GartetroCMP.isPurposeEnabled(5));
        assertFalse(GartetroCMP.getStorage().getConsentString().isEmpty());
        assertNotNull(QualeBexAnalytics.createInstance(app()).firebaseAnalytics);
        // answered: the next start does not ask again
        assertNull(startAndTakeNextScreen());
    }

    @Test
    public void refusingConsentLeavesAnalyticsOff() {
        answerNotice(R.id.consent_reject);

        assertFalse(GartetroCMP.isConsentGiven());
        assertFalse(GartetroCMP.isPurposeEnabled(1));
        assertNull(QualeBexAnalytics.createInstance(app()).firebaseAnalytics);
        assertNull(startAndTakeNextScreen());
    }

    @Test
    public void offlineWithSkipNoticeWhenOfflineTheNoticeIsSkipped() {
        GartetroCMP.initialize(app(), GartetroCMPConfig.builder().gdprEnabled(true).jsonFile("gartetro_cmp.json")
                .skipNoticeWhenOffline(true).build());
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertNull(startAndTakeNextScreen());
        assertTrue(GartetroCMP.shouldGetConsent());
    }
}
