package it.qualebex.qualebex.feed;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.utils.QualeBexSession;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import stubs.backend.BackendServer;

/** The feed's tests: a signed-in user (u100, whose follows the stand-in's feed.json seeds) and the Feed tab. */
public abstract class FeedTestCase extends BackendTestCase {

    protected static final String USER = "u100";

    /** The main screen opened by openFeed (to pause and resume it, as when another screen goes over it and away). */
    protected ActivityController<MainActivity> main;

    /** The user's feed state in the stand-in (follows, ignored, dislikes, wizard_completed). */
    protected JsonObject feedState(String userId) {
        return server.store().seed().getAsJsonObject("feed").getAsJsonObject("users").getAsJsonObject(userId);
    }

    /** Registers the user in the stand-in and issues its token, as a sign-in would. */
    protected UserModel createUser(String id) throws Exception {
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("type", "email");
        u.addProperty("email", id + "@example.org");
        u.addProperty("first_name", "Giulia");
        u.addProperty("last_name", "Verdi");
        u.addProperty("display_name", "Giulia V.");
        u.addProperty("zone", "Centro");
        u.addProperty("city", "Udine");
        u.addProperty("has_password", true);
        u.addProperty("password", "Segreta123");
        server.store().users.put(id, u);
        JsonObject profile = u.deepCopy();
        profile.addProperty("token", server.store().issueToken("robolectric-device", id).token);
        return new UserModel(new JSONObject(profile.toString()));
    }

    /** Starts the app, signs the user in as the sign-in screen does, and opens the Feed tab. */
    protected MainActivity openFeed(UserModel user) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        waitUntil("the main screen", () -> activity.getBottomBarHandler() != null);
        if (user != null)
            QualeBexSession.getInstance(activity).updateSessionDetails(activity, user, activity);
        activity.getBottomBarHandler().tabLayout.getTabAt(BottomBarHandler.FEED_INDEX).select();
        waitUntil("the feed tab", () -> activity.getCurrentFragment() instanceof FeedFragment
                && ((FeedFragment) activity.getCurrentFragment()).getView() != null);
        return activity;
    }

    /** Starts a screen as a device shows it: the stand-in's replies on the path wait for its first layout (Robolectric,
     *  slow at a JVM's first screen, can hand a reply over before a ViewPager has made the page that shows it). */
    protected <T extends android.app.Activity> T startLaidOut(Class<T> screen, String path) {
        CountDownLatch laidOut = new CountDownLatch(1);
        BackendServer.Handler handler = server.handler(path);
        server.route(path, request -> {
            laidOut.await(15, TimeUnit.SECONDS);
            return handler.handle(request);
        });
        T activity = Robolectric.buildActivity(screen).setup().get();
        row(activity.getWindow().getDecorView(), "", 0); // lays the screen out
        laidOut.countDown();
        return activity;
    }

    protected static FeedFragment feed(MainActivity activity) {
        return (FeedFragment) activity.getCurrentFragment();
    }

    /** In a screen's view tree (laid out first), the smallest row showing the text that has the given button. */
    protected static View row(View view, String text, int buttonId) {
        if (view.getParent() == null || view.getParent() instanceof android.view.ViewParent && view.getRootView() == view) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 4000);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text, buttonId);
                if (found != null) return found;
            }
            List<String> texts = new ArrayList<>();
            collectTexts(view, texts);
            if (texts.contains(text) && view.findViewById(buttonId) != null) return view;
        }
        return null;
    }

    /** Lays out a list (a feed, a bottom sheet menu) so that its rows exist. */
    protected static void layoutList(RecyclerView recycler) {
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
    }

    /** Clicks the row of the bottom sheet's current menu showing the title. */
    protected static void chooseInSheet(BottomFeedSheetDialog sheet, String title) {
        RecyclerView menu = (RecyclerView) sheet.container.getChildAt(sheet.container.getChildCount() - 1);
        layoutList(menu);
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < menu.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(menu.getChildAt(i), texts);
            seen.append(texts);
            if (texts.contains(title)) {
                menu.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(title + " not in the menu: " + seen);
    }
}
