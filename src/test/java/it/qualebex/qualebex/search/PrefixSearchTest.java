/*
 * Opens the sign screen, moves to the page with the prefix field, and opens the prefix bottom
 * sheet. The test then types a partial prefix and checks which rows remain, and that tapping one
 * fills the prefix field and hides the sheet. findRecycler walks the sheet's view tree to reach
 * its list, because the test has no id for it.
 */
package it.qualebex.qualebex.search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.channels.ChannelsTabTest;
import it.qualebex.qualebex.ui.activities.SignActivity;
import java.util.ArrayList;
import java.util.List;
import com.facebook.FacebookSdk;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The bottom-sheet search narrows the phone prefixes as the user types, and a tap picks one. */
public class PrefixSearchTest extends BackendTestCase {

    /** As SignTestCase: the Facebook SDK of the sign screens, initialised with its background work dropped. */
    @Before
    public void initFacebookSdk() {
        FacebookSdk.setExecutor(task -> { });
        FacebookSdk.sdkInitialize(app());
    }

    @Test
    public void theBottomSheetNarrowsThePrefixesAndATapPicksOne() {
        Intent intent = new Intent(app(), SignActivity.class).putExtra(SignActivity.NAVIGATION_KEY, false).putExtra(SignActivity.LOGIN_KEY, true);
        SignActivity activity = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
        activity.findViewById(R.id.signup_email_password_btn).performClick();
        // The prefix field exists only once the page after the button has been inflated, so the
        // test waits for it rather than looking it up at once.
        waitUntil("the phone sign-in page", () -> activity.findViewById(R.id.sign_in_prefix) != null);

        View sheet = activity.findViewById(R.id.bottom_sheet_dialog_container);
        activity.findViewById(R.id.sign_in_prefix).performClick();
        assertEquals(View.VISIBLE, sheet.getVisibility());

        ((EditText) sheet.findViewById(R.id.search_edit)).setText("+35");
        RecyclerView list = findRecycler(sheet);
        ChannelsTabTest.layout(list);
        List<String> shown = new ArrayList<>();
        collectTexts(list, shown);
        // The expected order is the list's own, not sorted: "+355" comes after "+358".
        assertEquals(List.of("+351", "+352", "+353", "+356", "+358", "+355"), shown);

        // Index 2 of the shown rows is "+353", which the prefix field must then display.
        list.getChildAt(2).performClick();
        assertEquals("+353", ((TextView) activity.findViewById(R.id.sign_in_prefix)).getText().toString());
        assertEquals(View.GONE, sheet.getVisibility());
    }

    /**
     * Depth-first search that returns the first RecyclerView found, the given view included, or
     * null if the tree holds none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView r = findRecycler(((android.view.ViewGroup) view).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }
}
