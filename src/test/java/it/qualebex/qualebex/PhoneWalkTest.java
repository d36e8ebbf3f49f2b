/*
 * Drives a phone-sized MainActivity through the four-step tooltip tour, every bottom-bar tab, and
 * then the sign-in screens, checking each screen with usable. The steps must run in this order:
 * the tour has to end before the tabs are tapped, and the sign-in button is looked up on the
 * fragment left showing by the last tab. The intent that MainActivity starts is captured and used
 * to build SignActivity directly. The helpers scrolls, top and bottom supply the on-screen
 * geometry for these checks.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import it.qualebex.qualebex.sign.SignTestCase;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;
import it.qualebex.qualebex.ui.tooltip.Tooltip;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A finger on a phone walks from the start: the tour, each tab, the sign-in page behind the Profile tab. */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneWalkTest extends SignTestCase { // the Facebook SDK started, as its provider does on a device

    @Test
    public void aFingerWalksTheTourTheTabsAndTheSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForTheHomeBlocks(main);
        // There are only four tour steps, so they cover tab views 0 to 3; the fifth tab has no
        // card.
        for (int step = 0; step < 4; step++) { // each step's card points at the tab it names, and a tap moves on
            waitUntil("the tour's card", () -> Tooltip.instance != null && Tooltip.instance.getView() != null);
            View card = Tooltip.instance.getView().findViewById(R.id.container);
            usable(card.getRootView());
            View pointer = Tooltip.instance.getView().findViewById(R.id.view7);
            // The pointer hangs under the card and touches the tab's top edge. For example, a card
            // bottom at 600 px and a pointer 20 px high require the tab to start at 620 px.
            assertEquals(top(main.getBottomBarHandler().getTabView(step)), bottom(card) + pointer.getHeight());
            tap(card);
        }
        waitUntil("the tour's end", () -> Tooltip.instance == null);

        // This order must match the tab indices in tabLayout. Index 4 leaves SettingsFragment
        // showing, and that fragment's view provides signIn_button below.
        Class<?>[] tabs = {BlockPagerFragment.class, FeedFragment.class, ChannelsFragment.class, NotificationsFragment.class, SettingsFragment.class};
        for (int tab = 0; tab < tabs.length; tab++) {
            tap(main.getBottomBarHandler().tabLayout.getTabAt(tab).view);
            Class<?> shown = tabs[tab];
            // The wait also requires the fragment's view, because usable walks the decor view and
            // needs that view attached.
            waitUntil(shown.getSimpleName(), () -> shown.isInstance(main.getCurrentFragment()) && main.getCurrentFragment().getView() != null);
            usable(main.getWindow().getDecorView());
        }

        tap(main.getCurrentFragment().getView().findViewById(R.id.signIn_button));
        // Robolectric only records the started intent, so the activity is built from that same
        // intent on the next lines.
        Intent signIn = shadowOf((Application) app()).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), signIn.getComponent().getClassName());
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, signIn).setup().get();
        usable(sign.getWindow().getDecorView());
        tap(sign.findViewById(R.id.signup_email_password_btn));
        // The e-mail page appears only after the tap, so it is polled for rather than asserted at
        // once.
        waitUntil("the e-mail page", () -> sign.findViewById(R.id.sign_up_email) != null);
        usable(sign.getWindow().getDecorView());
    }

    /** Every shown control under the root has a size and stands on the screen (or in a list that scrolls to it),
     *  with its word: a button its text, a field its text or hint. */
    private static void usable(View view) {
        // Returning here also skips the whole subtree, so the children of a hidden group are never
        // checked.
        if (!view.isShown())
            return;
        String name = view.toString(); // with its id's name
        if (view.hasOnClickListeners()) {
            assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
            // A view inside a scrolling container is excused, because it may simply be scrolled
            // out of sight.
            assertTrue(name + " is off the screen", scrolls(view) || view.getGlobalVisibleRect(new Rect()));
        }
        // Fields are checked whether or not they are clickable: a field with empty text and a null
        // or empty hint fails. Other text views are checked only when they have a click listener.
        if (view instanceof EditText)
            assertFalse(name + " has no word", ((EditText) view).getText().length() == 0 && (((EditText) view).getHint() == null || ((EditText) view).getHint().length() == 0));
        else if (view instanceof TextView && view.hasOnClickListeners())
            assertTrue(name + " has no word", ((TextView) view).getText().length() > 0);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                usable(((ViewGroup) view).getChildAt(i));
    }

    private static boolean scrolls(View view) {
        // The walk climbs the ancestors until a parent is no longer a View, which is the top of
        // the hierarchy.
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent())
            if (parent instanceof RecyclerView || parent instanceof ScrollView || parent instanceof NestedScrollView
                    || parent instanceof ViewPager)
                return true;
        return false;
    }

    private static int top(View view) {
        // Index 0 holds x and index 1 holds y, both in screen pixels.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    private static int bottom(View view) {
        return top(view) + view.getHeight();
    }
}
