/*
 * Robolectric test that opens the cities screen from the profile tab's cities row and waits for
 * the two cities and the static CitiesCtrl.currentCity. It checks the listed names, the current
 * city and the hidden progress view, then clicks the second city and checks that a VIEW intent
 * opens that city's app page on the Play store.
 */
package it.qualebex.qualebex.channels;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CitiesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.settings.CitiesActivity;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The profile tab's cities row lists the QualeBex cities; a city opens its app on the store. */
public class CitiesTest extends BackendTestCase {

    @Test
    public void theCitiesRowListsTheCitiesAndOpensOneOnTheStore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.getBottomBarHandler() != null);
        main.getBottomBarHandler().tabLayout.getTabAt(BottomBarHandler.PROFILE_INDEX).view.performClick();
        // The fragment's view is null until it has been created, so findViewById could not be
        // reached before this.
        waitUntil("the profile tab", () -> main.getCurrentFragment() instanceof SettingsFragment && main.getCurrentFragment().getView() != null);
        main.getCurrentFragment().getView().findViewById(R.id.row_cities).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        CitiesActivity cities = Robolectric.buildActivity(CitiesActivity.class, intent).setup().get();
        // The list and the static current city are separate fields, and both must be filled before
        // the checks.
        waitUntil("the cities", () -> cities.cities.size() == 2 && CitiesCtrl.currentCity != null);
        // Lays out the list so its rows exist as children for the text scan and the click.
        ChannelsTabTest.layout(cities.recyclerView);

        List<String> texts = new ArrayList<>();
        collectTexts(cities.recyclerView, texts);
        // Texts are collected in child order, so this also checks the order of the listing.
        assertEquals(List.of("Udine", "Trieste"), texts);
        assertEquals("Udine", CitiesCtrl.currentCity.name);
        assertEquals(View.GONE, cities.progressView.getVisibility());

        // Child 1 is the Trieste row, and clicking it is expected to open that city's app on the
        // store.
        cities.recyclerView.getChildAt(1).performClick();
        Intent store = shadowOf(cities).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=it.qualebex.triestetoday", store.getDataString());
    }
}
