package it.qualebex.qualebex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

import com.android.volley.RequestQueue;
import com.gartetro.iab.internal.GartetroCMPInternal;
import it.qualebex.network.rest.CoreRest;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.utils.QualeBexSession;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import stubs.backend.BackendServer;

/** Starts the backend stand-in on a free port and points the app at it, as a fresh app process would see it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Robolectric's log goes to standard output, next to the test's own prints.
        ShadowLog.stream = System.out;
        // the device's part: every phone has an ANDROID_ID, Robolectric's has none
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        // Port 0 asks for any free port; the real address is read back from the server.
        server = BackendServer.start(0);
        System.setProperty("qualebex.server", server.getBaseUrl());
        // one Robolectric sandbox runs many tests: drop the process-wide singletons of the previous test
        reset(QualeBexSession.class, "sharedInstance");
        reset(CoreRest.class, "queue");
        reset(LocalBroadcastManager.class, "mInstance"); // and the receivers of its screens
        // These flags are static and outlive a test, so each test starts with them off.
        MainAppLauncher.setShowFeedWizard(false);
        FeedFragment.setIsNeedWizard(false); // the feed's flags, static as the launcher's
        FeedFragment.setIsFromSettings(false);
        // the consent notice was answered on an earlier run of the app (consent/ConsentTest starts without it)
        GartetroCMPInternal.setConsentShown(true);
    }

    @After
    public void stopBackend() throws Exception {
        // the screens of this test go with it (no late layout of theirs runs in the next test), and what is still in
        // flight must not answer into the next test's screens
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Removed immediately, so no view of this test is laid out during the next one.
        for (String name : windows.getViewRootNames())
            windows.removeView(windows.getRootView(name), true);
        // The queue is null when no request was made; otherwise every pending request is
        // cancelled.
        Field queue = CoreRest.class.getDeclaredField("queue");
        queue.setAccessible(true);
        if (queue.get(null) != null)
            ((RequestQueue) queue.get(null)).cancelAll(request -> true);
        // The server stops only after the cancel, and the address is cleared with it.
        server.stop();
        System.clearProperty("qualebex.server");
    }

    /**
     * Static fields only: the null target fails for an instance field.
     */
    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds (the app's network replies arrive on other threads); the app's
     *  clock moves on with the wait, so what it posts with a delay runs as on a device. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // A real-time limit of 15 s. Each round moves the main looper and the app's clock 20 ms,
        // then sleeps 20 ms so replies from other threads can arrive.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the News tab's blocks, as a user sees the main screen loaded before turning the phone (a reply still on
     *  its way would reach the screen the rotation ended). */
    public static void waitForTheHomeBlocks(MainActivity main) {
        // The home tab must be a BlockPagerFragment whose adapter holds at least one block.
        waitUntil("the home blocks", () -> main.tabFragments[BottomBarHandler.HOME_INDEX] instanceof BlockPagerFragment
                && ((BlockPagerFragment) main.tabFragments[BottomBarHandler.HOME_INDEX]).adapter != null
                && !((BlockPagerFragment) main.tabFragments[BottomBarHandler.HOME_INDEX]).adapter.blocks.isEmpty());
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static String storedGuestToken() {
        // Null when no guest token was ever stored.
        return app().getSharedPreferences("app.preferences", Context.MODE_PRIVATE).getString("GUEST_TOKEN", null);
    }

    /** Taps as a finger does: a touch at the centre of the view as it stands on its window, handed to the window's
     *  root, so it reaches whatever is laid out there (nothing, if the view has no size). */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates. A 300 x 50 view at (100, 200) is tapped at (250, 225).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one time and carry no meta state; each event is recycled once
            // dispatched.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs what the tap posted, such as the click itself.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first visible view with the id under a view, or null. */
    public static View find(View root, int id) {
        // A view that is not visible hides its whole subtree. The search is depth-first and the
        // first match in child order wins.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root.getId() == id) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }

    /** The texts of the visible TextViews under a view. */
    public static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), out);
    }

    /** A small real picture, as a gallery or a camera hands it over: a red PNG, larger than the avatars it fills once the
     *  app has shrunk it (a third of its side) for the upload. */
    public static byte[] picture() throws IOException {
        return picture(0xFF0000);
    }

    /** {@link #picture()} in another colour. */
    public static byte[] picture(int rgb) throws IOException {
        // 480 x 480 px; a third of its side is 160 px.
        BufferedImage image = new BufferedImage(480, 480, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 480; x++)
            for (int y = 0; y < 480; y++)
                image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** The image view shows {@link #picture()} (red at its centre, as JPEG keeps it). */
    public static boolean showsPicture(View view) {
        if (view == null || !(((ImageView) view).getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap shown = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // These margins allow for JPEG compression: red above 240, green and blue below 16.
        return Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16;
    }
}
