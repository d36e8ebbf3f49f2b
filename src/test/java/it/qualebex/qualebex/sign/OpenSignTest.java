/*
 * Checks under Robolectric, against the stub backend, two routes into the sign flow. One route is
 * the login wall that a guest sees on the feed tab: its invitation cards carry texts, and one of
 * them starts the sign activity in sign-up mode. The other route is the phone sign-up, whose
 * country prefix comes from a bottom-sheet list. A chosen prefix must replace the shown one, close
 * the sheet, and lead to a code request keyed by prefix and number. Two small helpers search a
 * view tree for the list and for the row that shows a given text.
 */
package it.qualebex.qualebex.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The login wall from the main screen and the phone sign-up with the country-prefix picker. */
public class OpenSignTest extends SignTestCase {

    @Test
    public void theFeedTabOfAGuestOpensTheSignFlow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bottom bar is set up after the activity's own setup, so the test polls for its
        // handler before selecting a tab.
        waitUntil("the main screen", () -> main.getBottomBarHandler() != null);
        main.getBottomBarHandler().tabLayout.getTabAt(BottomBarHandler.FEED_INDEX).select();
        // The invitation cards appear only after the feed tab has loaded for a guest.
        waitUntil("the sign-in invitation", () -> main.findViewById(R.id.sign_up_phone_confirm_btn_container) != null);
        main.findViewById(R.id.sign_up_phone_confirm_btn_container).performClick();

        // The intent is taken from the main activity's own queue of started intents.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), intent.getComponent().getClassName());
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
        assertEquals(sign.getString(R.string.sign_up_toolbar_title), ((TextView) sign.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void signUpByPhoneWithAnotherCountryPrefix() {
        // Opens in sign-up mode, because the login flag is false.
        SignActivity activity = openSign(false);
        activity.findViewById(R.id.signup_email_password_btn).performClick();
        waitUntil("the phone page", () -> activity.findViewById(R.id.sign_up_prefix) != null);
        activity.findViewById(R.id.sign_up_prefix).performClick();
        View sheet = activity.findViewById(R.id.bottom_sheet_dialog_container);
        assertEquals(View.VISIBLE, sheet.getVisibility());

        // The sheet's list is found by a depth-first search and not by id.
        RecyclerView list = findRecycler(sheet);
        // Robolectric draws no frames, so the list is measured and laid out by hand. The height of
        // 4000 px lets the adapter bind enough rows for the +41 row to be among the children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // If several rows show "+41", the last one wins. If none does, swiss stays null and the
        // click fails the test with a NullPointerException.
        View swiss = null;
        for (int i = 0; i < list.getChildCount(); i++)
            if (hasText(list.getChildAt(i), "+41")) swiss = list.getChildAt(i);
        swiss.performClick();

        assertEquals("+41", ((TextView) activity.findViewById(R.id.sign_up_prefix)).getText().toString());
        // Picking a row must set the prefix and must also close the sheet.
        assertFalse(sheet.getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.sign_up_phone_number)).setText("791234567");
        activity.findViewById(R.id.sign_up_phone_confirm_btn).performClick();
        // The code key joins the purpose, the channel and the prefix digits without "+" followed
        // by the number: "41" + "791234567" gives "41791234567".
        waitUntil("the code by SMS", () -> server.store().sentCodes.containsKey("authenticate:msisdn:41791234567"));
        // Each logged request is a string, so the start phase and the channel are matched as
        // substrings.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("phase=start") && r.contains("type=msisdn")));
    }

    /**
     * Returns the view itself or its first RecyclerView descendant in child order, depth first;
     * returns null when there is none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /**
     * An exact match against every text collected from the view's subtree; a text that only
     * contains the wanted one does not count.
     */
    private static boolean hasText(View view, String text) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        collectTexts(view, texts);
        return texts.contains(text);
    }

    @Test
    public void theFeedCardsAndTheSignInPagesHaveTheirTexts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.getBottomBarHandler() != null);
        main.getBottomBarHandler().tabLayout.getTabAt(BottomBarHandler.FEED_INDEX).select();
        waitUntil("the sign-in invitation", () -> main.findViewById(R.id.sign_up_phone_confirm_btn_container) != null);
        // Each card's first child must be a TextView with non-empty text; any other child type
        // fails the cast.
        for (int card : new int[] {R.id.sign_up_phone_confirm_btn_container, R.id.feed_follow_confirm_btn_container, R.id.feed_onboard_confirm_btn_container})
            assertNotEquals("", ((TextView) ((ViewGroup) main.findViewById(card)).getChildAt(0)).getText().toString());
        main.findViewById(R.id.sign_up_phone_confirm_btn_container).performClick();

        SignActivity sign = Robolectric.buildActivity(SignActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Switches from the sign-up page to the sign-in page inside the same activity.
        sign.findViewById(R.id.signup_sign_in_btn).performClick();
        waitUntil("the sign-in page", () -> sign.findViewById(R.id.sign_in_phone_number) != null);
        assertLabelled(sign, R.id.sign_in_email_confirm_btn, R.id.sign_in_forgot_password_btn, R.id.sign_in_phone_confirm_btn);
        ((EditText) sign.findViewById(R.id.sign_in_phone_number)).setText("3331234567");
        sign.findViewById(R.id.sign_in_phone_confirm_btn).performClick();
        // Confirming the phone number leads to the password page, whose buttons must carry labels
        // too.
        waitUntil("the password page", () -> sign.findViewById(R.id.sign_in_password_confirm_btn) != null);
        assertLabelled(sign, R.id.sign_in_password_confirm_btn, R.id.sign_in_password_forgot_btn);
    }
}
