/*
 * Runs the films grid screen with the same flow as events. Its sticky-search toolbar reloads the
 * films fragment from page one on submit and resets the filters, and the panel's filters come from
 * the film-filter request. Unlike events, it reads no launch extras.
 */
package it.qualebex.qualebex.ui.filtered.films;

import android.os.Bundle;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FiltersCtrl;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.MultipleCoreRequests;

public class FilmsActivity extends FilteredActivity
{
    public static final int ZERO_INDEX = 0;

    public FilmsFragment filmsFragment;

    @Override
    public String getScreenTitle() {
        return "film";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.films));

        // On submit, the query is stored and the search box closes. The fragment reloads from page
        // one and the filter selection is reset so the search is not narrowed by earlier filters.
        toolbar = CNToolbar.build(this).enableStikySearch(R.string.search_an_argument)
                .setOnSearchListener(new CNToolbar.OnSearchListener() { @Override public void onSubmit(String query) {
                    FilmsActivity.this.query = query;
                    toolbar.endSearch();
                    if (filmsFragment != null) {
                        filmsFragment.loadQuery(query);
                        resetFiler();
                    }
                }})
                .setSearchValue(query, findViewById(R.id.search_edit));

        // Run the current query as a submitted search
        toolbar.endSearch();
        // While filmsFragment is still null, getContentFragment loads any non-empty query when it
        // builds the fragment.
        if (filmsFragment != null) {
            filmsFragment.loadQuery(query);
            resetFiler();
        }

        // Keeps 84dp free on the right of the toolbar through the inherited layoutParams.
        layoutParams.rightMargin = dpToPx(84);
        toolbar.setLayoutParams(layoutParams);
    }

    @Override
    public FilteredContentFragment getContentFragment() {
        // Each call makes a new fragment and stores it so search submissions reach it, loading a
        // non-empty query at once.
        filmsFragment = new FilmsFragment();
        if (this.query != null && !this.query.isEmpty()){
            filmsFragment.loadQuery(this.query);
        }

        return filmsFragment;
    }

    @Override
    public MultipleCoreRequests.CtrlRequest<FiltersGroup> getFiltersRequest(FiltersCtrl filtersCtrl) {
        // Pairs the filters controller with the film-filter call name used to fetch this screen's
        // filters.
        return new MultipleCoreRequests.CtrlRequest<>(filtersCtrl, "getFilmFilters");
    }
}
