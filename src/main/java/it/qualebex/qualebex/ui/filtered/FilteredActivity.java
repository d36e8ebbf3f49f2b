/*
 * Base screen for a paged list of contents narrowed by filters. onCreate installs the subclass's
 * content fragment and runs the subclass's filters request; on success it stores the group,
 * selects the first single-choice filter (or the one named earlier through setSingleFilter) and
 * asks the fragment for its first page, while on failure the fragment shows an error. The fragment
 * reads selectedFilter and selectedFilters from the activity on each page request and loads
 * nothing while the group is null. FilterChoiceActivity is started through filterLauncher, and its
 * result replaces both selections and reloads from the first page.
 */
package it.qualebex.qualebex.ui.filtered;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.FilterContentClickListener;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FiltersCtrl;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.core.RecyclerFragment;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Schermata con lista di contenuti filtrabili (ricerca, eventi, film):
 * carica i filtri, apre la scelta dei filtri e ospita il fragment dei contenuti
 */
public abstract class FilteredActivity extends CoreActivity {

    public CNToolbar toolbar;
    public FrameLayout.LayoutParams layoutParams;

    public String query = "";

    public FiltersCtrl filtersCtrl;
    public FiltersGroup filtersGroup;
    public Filter selectedFilter;
    /**
     * Selected multi-choice filters; replaced by a fresh list on reset and on each accepted
     * chooser result.
     */
    public ArrayList<Filter> selectedFilters = new ArrayList<>();
    // filtro singolo richiesto prima che i filtri siano caricati
    public String singleFilter;

    public ActivityResultLauncher<Intent> filterLauncher;
    public FilteredContentFragment contentFragment;

    public abstract FilteredContentFragment getContentFragment();

    public abstract MultipleCoreRequests.CtrlRequest<FiltersGroup> getFiltersRequest(FiltersCtrl filtersCtrl);

    public abstract String getScreenTitle();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtered);

        toolbar = CNToolbar.build(this).showBack();
        layoutParams = (FrameLayout.LayoutParams) toolbar.root.getLayoutParams();

        findViewById(R.id.filtered_filter_button).setOnClickListener(new FilterContentClickListener(this, 3));
        // Registered in onCreate, as the Activity Result API requires registration before the
        // activity is started.
        filterLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onFiltersSelected(result));

        contentFragment = getContentFragment();
        // The fragment is placed before the filters load; its getPage returns false until
        // filtersGroup is set.
        getSupportFragmentManager().beginTransaction().replace(R.id.filtered_content, contentFragment).commit();

        ((MainAppLauncher) getApplicationContext()).getAnalytics().trackScreen(getScreenTitle());

        filtersCtrl = new FiltersCtrl(this);
        final MultipleCoreRequests.CtrlRequest<FiltersGroup> filtersRequest = getFiltersRequest(filtersCtrl);
        new MultipleCoreRequests(filtersRequest).start(allSucceeded -> {
            // A failed request and a null result both end in the fragment's error state, with
            // filtersGroup left null.
            if (!allSucceeded || filtersRequest.getResult() == null) {
                contentFragment.showError();
                return;
            }
            filtersGroup = (FiltersGroup) filtersRequest.getResult();
            selectedFilter = getDefaultFilter();
            // A name given to setSingleFilter before loading overrides the default filter here.
            if (singleFilter != null) {
                selectSingleFilter(singleFilter);
            }
            // After launch, the first page is requested from here.
            contentFragment.requestFirstPage();
        });
    }

    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    public int dpToPx(int dp) {
        // Converts using 160 units per inch of the horizontal density: with an xdpi of 320, 10 dp
        // gives 20 px.
        return Math.round(getResources().getDisplayMetrics().xdpi / 160f * dp);
    }

    @Nullable
    public final Filter getDefaultFilter() {
        // First single-choice filter, or null before loading or when the group has none.
        return filtersGroup == null || filtersGroup.getSingleChoiceFilters().isEmpty() ? null : filtersGroup.getSingleChoiceFilters().get(0);
    }

    /**
     * Torna ai filtri di default (dopo una nuova ricerca)
     */
    public void resetFiler() {
        // Only resets state; no page is requested here.
        singleFilter = null;
        selectedFilter = getDefaultFilter();
        selectedFilters = new ArrayList<>();
    }

    /**
     * Seleziona il filtro a scelta singola con il nome indicato e ricarica i contenuti
     */
    public void setSingleFilter(String filterName) {
        singleFilter = filterName;
        if (filtersGroup == null) {
            // applicato al caricamento dei filtri
            return;
        }
        // Once the filters are loaded, the filter is selected and the list reloads from the first
        // page at once.
        selectSingleFilter(filterName);
        contentFragment.requestFirstPage();
    }

    public final void selectSingleFilter(String filterName) {
        // The first filter whose name equals filterName wins; with no match selectedFilter keeps
        // its value. Needs filtersGroup to be loaded.
        for (Filter filter : filtersGroup.getSingleChoiceFilters()) {
            if (filterName.equals(filter.getName())) {
                selectedFilter = filter;
                return;
            }
        }
    }

    /**
     * Risultato di FilterChoiceActivity: "selection" e' il filtro singolo, "selection_type" i nomi dei filtri multipli
     */
    public final void onFiltersSelected(ActivityResult result) {
        Intent data = result.getData();
        // Cancelled choices, missing data and results arriving before the filters load are all
        // ignored.
        if (result.getResultCode() != RESULT_OK || data == null || filtersGroup == null) {
            return;
        }

        Filter selection = data.getParcelableExtra("selection");
        // A missing single selection keeps the current filter.
        if (selection != null) {
            selectedFilter = selection;
        }

        // The multi-choice selection is always rebuilt, so a result without "selection_type"
        // clears it.
        selectedFilters = new ArrayList<>();
        String[] selectionType = data.getStringArrayExtra("selection_type");
        if (selectionType != null) {
            for (Filter filter : filtersGroup.getMultiChoiceFilters()) {
                for (String name : selectionType) {
                    // Names are matched back to the group's own Filter objects, with null matching
                    // a filter without a name; the result follows the group's order, so names [b,
                    // a] against group order [a, b] give [a, b].
                    if (name == null ? filter.getName() == null : name.equals(filter.getName())) {
                        selectedFilters.add(filter);
                    }
                }
            }
        }

        // Every accepted result reloads from the first page.
        contentFragment.requestFirstPage();
    }

    /**
     * Lista paginata dei contenuti filtrati: le pagine partono da 1 e usano i filtri selezionati nell'activity
     */
    public abstract static class FilteredContentFragment extends RecyclerFragment {

        public String query;

        /**
         * Page index last requested through getPage(int).
         */
        public int currentPage = DEFAULT_PAGE;
        /**
         * Content items counted at the last notifyAdapter, leaving out getContentOffset items;
         * used to detect a page that added nothing.
         */
        public int loadedCount;
        /**
         * True while a request started by getPage is pending; blocks further loads on scroll.
         */
        public boolean loading;
        public boolean lastPage;

        /**
         * Receives one more than the stored page index, plus the activity's current filters;
         * returns whether a request was started.
         */
        public abstract boolean getPage(int pageNumber, Filter filter, List<Filter> filters);

        /**
         * numero di elementi dell'adapter che non sono contenuti (es. intestazioni)
         */
        public int getContentOffset() {
            return 0;
        }

        @Override
        public boolean getPage(int page) {
            FilteredActivity activity = (FilteredActivity) getActivity();
            if (activity == null || activity.filtersGroup == null) {
                // la prima pagina viene richiesta quando arrivano i filtri
                return false;
            }
            // A first-page request restarts the count and re-enables paging.
            if (page == DEFAULT_PAGE) {
                loadedCount = 0;
                lastPage = false;
            }
            currentPage = page;
            // The subclass gets currentPage + 1; a false return leaves loading false, so a later
            // scroll can try again.
            loading = getPage(page + 1, activity.selectedFilter, activity.selectedFilters);
            return loading;
        }

        @Override
        public void onCreated() {
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only downward scrolls, with no request pending and more pages left, can
                    // trigger a load.
                    if (dy <= 0 || loading || lastPage) {
                        return;
                    }
                    // canScrollVertically(1) turns false at the bottom of the list, which is where
                    // the next page is requested.
                    if (!recyclerView.canScrollVertically(1)) {
                        getPage(currentPage + 1);
                    }
                }
            });
        }

        @Override
        public void notifyAdapter() {
            loading = false;
            // Counts content items only; a null adapter counts as 0.
            int count = adapter == null ? 0 : adapter.getItemCount() - getContentOffset();
            // nessun nuovo contenuto: ultima pagina
            lastPage = count <= loadedCount;
            // With an offset of 1: after the first page the adapter holds 21 items, so 20 beats 0;
            // if the next page adds nothing, 21 - 1 = 20 is not above 20 and paging stops.
            loadedCount = count;
            super.notifyAdapter();
        }

        @Override
        public void showError(String errorMessage) {
            // lastPage stays as it was, so a later scroll to the bottom retries the load.
            loading = false;
            super.showError(errorMessage);
        }

        @Override
        public void showEmptyMessage(int messageRes) {
            loading = false;
            // An empty result stops paging until getPage(DEFAULT_PAGE) resets it.
            lastPage = true;
            super.showEmptyMessage(messageRes);
        }
    }
}
