/*
 * Searches from the Channels tab and checks SearchContentsActivity when there are matches, when
 * there are none, and when the backend fails. search() types the text into the tab's field and
 * fires the search editor action. It checks that the started intent targets
 * SearchContentsActivity, builds the activity from it, and waits until shown() reports a settled
 * first page. shown() is public static so other tests can wait on any FilteredContentFragment in
 * the same way.
 */
package it.qualebex.qualebex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.channels.ChannelsTabTest;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.filtered.content.SearchContentsActivity;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The search of the Channels tab lists the contents matching the text. */
public class SearchContentsTest extends BackendTestCase {

    /** Types the text in the Channels tab's search field, submits it and opens the search screen. */
    private SearchContentsActivity search(String text) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChannelsFragment fragment = ChannelsTabTest.openChannelsTab(main);
        EditText field = fragment.getView().findViewById(R.id.search_edit);
        field.setText(text);
        // Fires IME_ACTION_SEARCH as the keyboard's search key would. The tab reacts by starting
        // the search screen, which Robolectric only records.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchContentsActivity.class.getName(), intent.getComponent().getClassName());
        SearchContentsActivity activity = Robolectric.buildActivity(SearchContentsActivity.class, intent).setup().get();
        // Each test asserts only after the first page has settled into results, the empty message
        // or the error.
        waitUntil("the first page", () -> shown(activity.contentFragment2));
        return activity;
    }

    /** The fragment shows results, the empty message or the error. */
    public static boolean shown(FilteredActivity.FilteredContentFragment fragment) {
        // Results count only from two items upward, so an adapter holding one item does not end
        // the wait. Either of the two layouts being visible ends it as well.
        return fragment.adapter != null && fragment.adapter.getItemCount() > 1
                || fragment.emptyLayout.getVisibility() == View.VISIBLE || fragment.errorLayout.getVisibility() == View.VISIBLE;
    }

    @Test
    public void aSearchListsTheMatchingContents() {
        SearchContentsActivity activity = search("centro");

        List<String> titles = new ArrayList<>();
        // Titles are read from adapter2, while shown() checks adapter. Both belong to
        // contentFragment2.
        for (ContentDetails c : activity.contentFragment2.adapter2.contents) titles.add(c.getTitle());
        assertEquals(List.of("Furto in centro storico"), titles);
        // The first page is requested sorted by date, with the typed text as the query.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET item/list/search/?pag=1&sort=date&query=centro")));
    }

    @Test
    public void aSearchWithNoResultsShowsTheEmptyMessage() {
        SearchContentsActivity activity = search("zzzz");

        assertEquals(View.VISIBLE, activity.contentFragment2.emptyLayout.getVisibility());
        // The empty layout must show the no_results string itself, not just be visible.
        assertEquals(app().getString(R.string.no_results), activity.contentFragment2.emptyText.getText().toString());
    }

    @Test
    public void aFailedPageShowsTheError() {
        // Makes the server fail requests on the search path before the screen loads, so the first
        // page ends in the error layout.
        server.failPath("item/list/search/");
        SearchContentsActivity activity = search("centro");

        assertEquals(View.VISIBLE, activity.contentFragment2.errorLayout.getVisibility());
    }
}
