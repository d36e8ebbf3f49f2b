/*
 * Drives the home-screen news widget through Robolectric against the server field inherited from
 * BackendTestCase, which records requests. The shadow AppWidgetManager creates the widget and runs
 * the provider's update. A reflective call then runs the fetch work, and a newly built
 * RemoteViewsFactory renders rows from what WidgetNewsHelper saved. Each test adds the widget
 * first; tests that need news run the fetch and wait for a saved list before reading rows, since
 * rows() reads the store only when it is called. The first test follows a row's tap through
 * MainActivity to ContentActivity, and the third makes the server fail the latest-news path.
 */
package it.qualebex.qualebex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.List;

import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.widget.FetchNewsService;
import it.qualebex.qualebex.ui.widget.HomeNewsProvider;
import it.qualebex.qualebex.ui.widget.WidgetItemNews;
import it.qualebex.qualebex.ui.widget.WidgetNewsHelper;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The "latest news" home-screen widget, a tap opens its article; no saved news yet; a failed fetch keeps the old list. */
public class WidgetTest extends BackendTestCase {

    /** Adds the widget to the home screen: the provider's update shows the saved list and asks for the latest news. */
    private int addWidget() {
        // createWidget returns the new widget's id, which withoutSavedNewsTheListIsEmpty uses to
        // read back the views the provider set.
        return shadowOf(AppWidgetManager.getInstance(app())).createWidget(HomeNewsProvider.class, R.layout.widget_home_news);
    }

    /** Plays the system's part: runs the work the provider enqueued for FetchNewsService. */
    private void runFetchJob() throws Exception {
        FetchNewsService service = Robolectric.buildService(FetchNewsService.class).create().get();
        // getDeclaredMethod finds only methods declared on FetchNewsService itself, and
        // setAccessible lets the call through even when onHandleWork is not public.
        Method work = FetchNewsService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent(app(), FetchNewsService.class));
    }

    private RemoteViewsService.RemoteViewsFactory rows() {
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(HomeNewsProvider.NewsRemoteViewsService.class)
                .create().get().onGetViewFactory(new Intent());
        // onCreate then onDataSetChanged, in the order a widget host calls them, so getCount and
        // getViewAt reflect the news saved at this moment; build a new factory after each fetch
        // rather than reusing one.
        factory.onCreate();
        factory.onDataSetChanged();
        return factory;
    }

    @Test
    public void theWidgetShowsTheLatestNewsAndATapOpensTheArticle() throws Exception {
        addWidget();
        // Only requests made after this count are searched, so requests sent before the fetch job
        // cannot satisfy the check.
        int before = server.requests().size();
        runFetchJob();
        waitUntil("the saved news", () -> !WidgetNewsHelper.loadNews(app()).isEmpty());
        assertTrue(server.requests().subList(before, server.requests().size()).stream()
                .anyMatch(r -> r.startsWith("GET item/list/latest")));

        RemoteViewsService.RemoteViewsFactory rows = rows();
        List<WidgetItemNews> saved = WidgetNewsHelper.loadNews(app());
        assertEquals(saved.size(), rows.getCount());
        RemoteViews row = rows.getViewAt(0);
        // as the launcher's list adapter does with the rows a RemoteViewsFactory hands out
        RemoteViews.class.getMethod("addFlags", int.class).invoke(row, 2); // FLAG_WIDGET_IS_COLLECTION_CHILD
        // apply inflates the row into a real view so its title text and click data can be
        // inspected.
        View view = row.apply(app(), new FrameLayout(app()));
        assertEquals(saved.get(0).getTitle(), ((TextView) view.findViewById(R.id.widget_news_title)).getText().toString());
        assertFalse(saved.get(0).getTitle().isEmpty());
        // The row's fill-in intent sits in a view tag under the framework id fillInIntent, wrapped
        // in an object whose mFillIntent field holds it, hence the reflective read below.
        Object response = view.getTag(android.content.res.Resources.getSystem().getIdentifier("fillInIntent", "id", "android"));
        java.lang.reflect.Field fillIn = response.getClass().getDeclaredField("mFillIntent");
        fillIn.setAccessible(true);
        Intent tap = (Intent) fillIn.get(response);
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // A non-null bottom bar handler marks MainActivity as done with its setup, after which the
        // forwarded article start can be read.
        waitUntil("the main screen", () -> main.getBottomBarHandler() != null);
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), article.getComponent().getClassName());
        // For a first saved item with id 42, the URL must end in item/show/?id=42.
        assertTrue(article.getStringExtra(ContentActivity.URL_KEY).endsWith("item/show/?id=" + saved.get(0).getId()));
    }

    @Test
    public void withoutSavedNewsTheListIsEmpty() {
        int id = addWidget();
        // No fetch has run, so nothing is saved and the factory has no rows.
        assertEquals(0, rows().getCount());
        View widget = shadowOf(AppWidgetManager.getInstance(app())).getViewFor(id);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_news_empty).getVisibility());
    }

    @Test
    public void aFailedFetchKeepsTheOldList() throws Exception {
        addWidget();
        runFetchJob();
        waitUntil("the saved news", () -> !WidgetNewsHelper.loadNews(app()).isEmpty());
        // The raw stored string, not the parsed list, is compared later, so any rewrite with
        // different content fails the test.
        String saved = WidgetNewsHelper.getPreferences(app()).getString(WidgetNewsHelper.NEWS_KEY, null);

        server.failPath("item/list/latest");
        int before = server.requests().size();
        runFetchJob();
        // A new request on record shows the failing fetch reached the server.
        waitUntil("the failed fetch", () -> server.requests().size() > before);
        // Runs work posted to the main looper, so anything the failed fetch would write there has
        // happened before the comparison.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(saved, WidgetNewsHelper.getPreferences(app()).getString(WidgetNewsHelper.NEWS_KEY, null));
        assertEquals(WidgetNewsHelper.loadNews(app()).size(), rows().getCount());
    }
}
