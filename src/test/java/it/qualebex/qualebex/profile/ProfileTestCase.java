package it.qualebex.qualebex.profile;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.utils.QualeBexSession;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** A signed-in user, put in place as the sign-in does, and the Profile tab of the app. */
public abstract class ProfileTestCase extends BackendTestCase {

    /** Creates Giulia (zone Centro, like the seeded Mario u1) in the stand-in, issues his token and stores the session as after a sign-in. */
    protected JsonObject signIn() throws Exception {
        // A complete profile. Tests read first_name "Giulia" to know the editor has loaded.
        JsonObject u = new JsonObject();
        u.addProperty("id", "7");
        u.addProperty("type", "email");
        u.addProperty("email", "giulia@example.org");
        u.addProperty("first_name", "Giulia");
        u.addProperty("last_name", "Verdi");
        u.addProperty("display_name", "Giulia V.");
        u.addProperty("username", "giulia");
        // Starts with no image, no picture flag and an empty biography; the edit tests check
        // changes against these.
        u.addProperty("image", "");
        u.addProperty("has_image", false);
        u.addProperty("biography", "");
        u.addProperty("city", "Udine");
        u.addProperty("province", "UD");
        u.addProperty("address", "Via Roma");
        u.addProperty("number", "1");
        u.addProperty("zone", "Centro");
        JsonObject gps = new JsonObject(); // a complete address has its position (the editor needs it to know the city)
        gps.addProperty("latitude", "46.0637");
        gps.addProperty("longitude", "13.2352");
        u.add("gps", gps);
        u.addProperty("year", "1980");
        u.addProperty("gender", "m");
        u.addProperty("show_year", true);
        u.addProperty("show_last_name", true);
        u.addProperty("hide_zone", false);
        u.addProperty("has_password", true);
        u.addProperty("password", "secret");
        // Kept under "7", the key the tests use to read the stored user back.
        server.store().users.put("7", u);
        // The session is a copy without the password, plus a token issued for this user.
        JsonObject session = u.deepCopy();
        session.remove("password");
        session.addProperty("token", server.store().issueToken("robolectric-device", "7").token);
        QualeBexSession.getInstance(app()).updateSessionDetails(() -> app(), new UserModel(new JSONObject(session.toString())), app());
        // Returns the server's user, password included, while NotificationsTestCase.signIn returns
        // the session.
        return u;
    }

    /** Starts the app and selects the Profile tab. */
    protected SettingsFragment openProfileTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> activity.getBottomBarHandler() != null);
        ((TabLayout) activity.findViewById(R.id.bottom_tab_layout)).getTabAt(4).select();
        waitUntil("the profile tab", () -> activity.getCurrentFragment() instanceof SettingsFragment
                && activity.getCurrentFragment().getView() != null);
        return (SettingsFragment) activity.getCurrentFragment();
    }

    /** The activity the app asked to start last, built and shown. */
    protected static <T extends android.app.Activity> T next(Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so a second next() for one start
        // fails the null check.
        android.content.Intent intent = org.robolectric.Shadows.shadowOf((android.app.Application) app()).getNextStartedActivity();
        org.junit.Assert.assertNotNull("no activity started", intent);
        // The class is checked before building, so a wrong screen fails here with both names.
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Texts shown under v, in a new list on each call.
     */
    protected static List<String> texts(android.view.View v) {
        List<String> out = new ArrayList<>();
        collectTexts(v, out);
        return out;
    }
}
