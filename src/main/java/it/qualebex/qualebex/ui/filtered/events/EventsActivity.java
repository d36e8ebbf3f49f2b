/*
 * Runs the events list screen. It builds a toolbar with a sticky search box and sends each
 * submitted query to the events fragment. It can also narrow the list to one filter passed in the
 * launching intent. The fragment is made in getContentFragment and kept in eventsFragment, so a
 * search reaches the list only once that field is set. Filters for the panel come from the
 * event-filter request on the filters controller.
 */
package it.qualebex.qualebex.ui.filtered.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FiltersCtrl;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.MultipleCoreRequests;

public class EventsActivity extends FilteredActivity
{
    /**
     * Intent extra key that open writes and onCreate reads back.
     */
    public static final String EVENT_FILTER = "event.filter";
    public EventsFragment eventsFragment;

    @Override
    public String getScreenTitle() {
        return "eventi";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.events));

        // On submit, the query is stored on the activity and the search box closes. The fragment
        // then reloads from page one, and the filter selection is reset so the search starts
        // without the user's filters.
        toolbar = CNToolbar.build(this).enableStikySearch(R.string.search_event)
                .setOnSearchListener(new CNToolbar.OnSearchListener() { @Override public void onSubmit(String query) {
                    EventsActivity.this.query = query;
                    toolbar.endSearch();
                    if (eventsFragment != null) {
                        eventsFragment.loadQuery(query);
                        resetFiler();
                    }
                }})
                .setSearchValue(query, findViewById(R.id.search_edit));

        // Run the current query as a submitted search
        toolbar.endSearch();
        // While eventsFragment is still null, the query reaches the list through
        // getContentFragment instead, which loads any non-empty query into the new fragment.
        if (eventsFragment != null) {
            eventsFragment.loadQuery(query);
            resetFiler();
        }

        // Keeps 84dp free on the right of the toolbar, set through the inherited layoutParams.
        layoutParams.rightMargin = dpToPx(84);
        toolbar.setLayoutParams(layoutParams);

        Bundle extras = getIntent().getExtras();
        // Bundle.getString with a default also turns a null value stored under the key into an
        // empty string, so setSingleFilter never gets null.
        if (extras != null && extras.containsKey(EVENT_FILTER)) {
            setSingleFilter(extras.getString(EVENT_FILTER, ""));
        }
    }

    /**
     * Starts this screen narrowed to one filter name. The name travels under EVENT_FILTER and is
     * applied in onCreate.
     */
    public static void open(Context context, String singleFilter) {
        Intent intent = new Intent(context, EventsActivity.class);
        intent.putExtra(EVENT_FILTER, singleFilter);
        context.startActivity(intent);
    }

    @Override
    public FilteredContentFragment getContentFragment() {
        // Each call builds a new fragment and stores it, so later search submissions target it. A
        // non-empty query is loaded into it right away.
        eventsFragment = new EventsFragment();
        if (this.query != null && !this.query.isEmpty()){
            eventsFragment.loadQuery(this.query);
        }

        return eventsFragment;
    }

    @Override
    public MultipleCoreRequests.CtrlRequest<FiltersGroup> getFiltersRequest(FiltersCtrl filtersCtrl) {
        return new MultipleCoreRequests.CtrlRequest<>(filtersCtrl, "getEventFilters");
    }
}
