/*
 * Checks under Robolectric, against the stub backend, what happens to a stored session whose token
 * the stub server does not know once the main screen starts: the session is dropped and the sign
 * activity is started. The test builds that activity from the captured intent and walks the
 * onboarding pager's two pages with their confirm buttons. Confirming the notification page must
 * turn push notifications on, register one device on the server, and hide the pager so that the
 * sign-up choices show.
 */
package it.qualebex.qualebex.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A signed-in user whose token the server no longer knows is sent to the intro, whose pages lead to the sign-up. */
public class OnBoardingTest extends SignTestCase {

    @Test
    public void anExpiredSessionShowsTheIntroPagesThenTheSignUp() throws Exception {
        // Seeds the session with the token "user-expired", which the main screen's start-up must
        // find unknown to the server.
        QualeBexSession.getInstance(app()).updateSessionDetails(() -> app(), new UserModel(new JSONObject(
                "{\"id\":\"101\",\"token\":\"user-expired\",\"type\":\"email\",\"email\":\"u1@example.org\"}")), app());
        Robolectric.buildActivity(MainActivity.class).setup();
        // A one-element array lets the lambda below hand back the intent it found, since a lambda
        // can only read effectively final locals.
        Intent[] intro = new Intent[1];
        // getNextStartedActivity removes one intent from the queue on each call, so polling skips
        // earlier starts until the sign activity's intent comes up.
        waitUntil("the intro", () -> (intro[0] = shadowOf((Application) app()).getNextStartedActivity()) != null
                && SignActivity.class.getName().equals(intro[0].getComponent().getClassName()));
        assertFalse(QualeBexSession.getInstance(app()).isLoggedIn());

        // Robolectric does not follow a started intent, so the activity is built from the captured
        // intent and keeps its extras.
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, intro[0]).setup().get();
        ViewPager pager = sign.findViewById(R.id.sign_onboarding_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(sign.getString(R.string.sign_onboarding_title), text(pager.getChildAt(0), R.id.onboarding_title));
        pager.getChildAt(0).findViewById(R.id.onboarding_confirm_btn_container).performClick();
        assertEquals(1, pager.getCurrentItem());

        View notifications = pager.getChildAt(1);
        assertEquals(sign.getString(R.string.sign_onboarding_notification_skip), text(notifications, R.id.onboarding_skip));
        notifications.findViewById(R.id.onboarding_confirm_btn_container).performClick();
        assertTrue(PushNotificationCtrl.isEnabled(app()));
        // Registration reaches the server asynchronously, so the test polls until the seed's
        // "pushDevices" holds exactly one entry.
        waitUntil("the device registered", () -> server.store().seed().getAsJsonObject("pushDevices").size() == 1);
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(View.VISIBLE, sign.findViewById(R.id.signup_skip_btn).getVisibility());
    }

    /**
     * Reads the text of the TextView with this id inside one pager page; a missing view fails with
     * a NullPointerException.
     */
    private static String text(View page, int id) {
        return ((android.widget.TextView) page.findViewById(id)).getText().toString();
    }
}
