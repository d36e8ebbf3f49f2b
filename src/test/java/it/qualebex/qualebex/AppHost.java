package it.qualebex.qualebex;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.qualebex.ui.activities.MainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's host for `scripts/run-app.sh`: starts the backend stand-in, launches MainActivity with the real
 * MainAppLauncher under Robolectric and prints what the screen shows. Not part of the test run (no Test suffix).
 */
public class AppHost extends BackendTestCase {

    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Either the bottom bar or a dialog ends this wait; the start may stop at a prompt.
        waitUntil("the start", () -> activity.getBottomBarHandler() != null || ShadowDialog.getLatestDialog() != null);
        // let the first tab load
        long until = System.currentTimeMillis() + 3000;
        // Three seconds of waiting in which waitUntil keeps running the looper, so the tab's
        // replies are handled.
        waitUntil("the first tab", () -> System.currentTimeMillis() > until);

        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog has its own window, so its texts are read separately.
        if (dialog != null && dialog.isShowing())
            collectTexts(dialog.getWindow().getDecorView(), texts);
        System.out.println("=== QualeBex: what the screen shows ===");
        // There is no bottom bar when the start stopped at a dialog.
        if (activity.getBottomBarHandler() != null)
            System.out.println("  [bottom bar: " + activity.getBottomBarHandler().tabLayout.getTabCount() + " tabs, showing "
                    + activity.getCurrentFragment().getClass().getSimpleName() + "]");
        texts.forEach(text -> System.out.println("  " + text));
        System.out.println("=== backend requests ===");
        server.requests().forEach(request -> System.out.println("  " + request));
    }
}
