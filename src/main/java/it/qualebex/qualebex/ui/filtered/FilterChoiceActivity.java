/*
 * Lets the user pick one single-choice filter from a list and any number of multi-choice type
 * filters from a three-column grid. onCreate reads the group and current selections from the
 * intent built by start, creates one adapter per list, and takes as default type the multi-choice
 * filter with a null name. Clicks return through onFilterClick and onFilterTypeClick, which update
 * the adapters' selection, and selectionType mirrors the type adapter's selected names after every
 * change. The close and confirm buttons go to listeners that receive this activity; confirm also
 * receives the single-choice list.
 */
package it.qualebex.qualebex.ui.filtered;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.FilterChoiceClickListener;
import app.ui.listeners.FragmentClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersAdapter;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;

/**
 * Scelta dei filtri: un filtro a scelta singola (radio) e i filtri multipli per tipologia (badge).
 * Restituisce "selection" (Filter) e "selection_type" (nomi dei filtri multipli).
 */
public class FilterChoiceActivity extends CoreActivity implements FiltersAdapter.OnFilterClickListener, FiltersTypeAdapter.OnFilterTypeClickListener {

    public static final String FILTERS_GROUP = "filters.group";
    public static final String SELECTED_FILTER = "filters.selected";
    public static final String SELECTED_FILTERS = "filters.selected.types";

    public FiltersGroup filtersGroup;
    /**
     * Index into the single-choice list; starts at the passed filter's index, or 0.
     */
    public int selectedPosition;
    /**
     * Names of the selected type filters, rebuilt by updateSelectionType.
     */
    public String[] selectionType;
    /**
     * Multi-choice filter with a null name, acting as "all"; null when the group has none.
     */
    @Nullable
    public Filter defaultType;

    public RecyclerView singleRecycler;
    public FiltersAdapter filtersAdapter;
    public FiltersTypeAdapter typesAdapter;

    /**
     * Packs the group and the current selections into extras and launches through the caller's
     * launcher, so the result reaches that launcher's callback.
     */
    public static void start(FiltersGroup filtersGroup, Filter selectedFilter, ArrayList<Filter> selectedFilters, FilteredActivity activity, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(activity, FilterChoiceActivity.class);
        intent.putExtra(FILTERS_GROUP, filtersGroup);
        intent.putExtra(SELECTED_FILTER, selectedFilter);
        intent.putParcelableArrayListExtra(SELECTED_FILTERS, selectedFilters);
        launcher.launch(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_choice);

        filtersGroup = getIntent().getParcelableExtra(FILTERS_GROUP);
        Filter selectedFilter = getIntent().getParcelableExtra(SELECTED_FILTER);
        ArrayList<Filter> selectedFilters = getIntent().getParcelableArrayListExtra(SELECTED_FILTERS);

        ArrayList<Filter> singleFilters = filtersGroup.getSingleChoiceFilters();
        // indexOf gives -1 for a filter not in the list, which is clamped to 0, so an unknown or
        // missing selection highlights the first entry.
        selectedPosition = selectedFilter == null ? 0 : Math.max(0, singleFilters.indexOf(selectedFilter));

        singleRecycler = findViewById(R.id.filter_choice_single);
        singleRecycler.setLayoutManager(new LinearLayoutManager(this));
        filtersAdapter = new FiltersAdapter(singleFilters, selectedPosition, this);
        singleRecycler.setAdapter(filtersAdapter);

        ArrayList<Filter> typeFilters = filtersGroup.getMultiChoiceFilters();
        // If several filters have a null name, the last one becomes defaultType.
        for (Filter filter : typeFilters) {
            if (filter.getName() == null) {
                defaultType = filter;
            }
        }
        RecyclerView typesRecycler = findViewById(R.id.filter_choice_types);
        typesRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        typesAdapter = new FiltersTypeAdapter(typeFilters, selectedFilters, this);
        // With no incoming type selection the grid starts with only the default type selected.
        if ((selectedFilters == null || selectedFilters.isEmpty()) && defaultType != null) {
            typesAdapter.clearSelected(defaultType);
        }
        typesRecycler.setAdapter(typesAdapter);
        // The type section's title is hidden when the group has no multi-choice filters.
        if (typeFilters.isEmpty()) {
            findViewById(R.id.filter_choice_types_title).setVisibility(View.GONE);
        }
        // Fills selectionType before any click happens.
        updateSelectionType();

        findViewById(R.id.filter_choice_close).setOnClickListener(new FragmentClickListener(this, 3));
        findViewById(R.id.filter_choice_confirm).setOnClickListener(new FilterChoiceClickListener(this, singleFilters, 2));
    }

    @Override
    public void onFilterClick(int filterIndex) {
        // Clicking the row already selected changes nothing.
        if (filterIndex == selectedPosition) {
            return;
        }
        selectedPosition = filterIndex;
        filtersAdapter.setSelected(filterIndex);
        // The refresh is posted to the recycler's queue, so it runs after the current click is
        // handled rather than during it.
        singleRecycler.post(filtersAdapter::notifyDataSetChanged);
    }

    @Override
    public void onFilterTypeClick(Filter filter) {
        if (filter.getName() == null) {
            // "tutti": azzera la selezione
            typesAdapter.clearSelected(filter);
        } else {
            // Works on a copy, so the adapter's list changes only through setSelected or
            // clearSelected.
            ArrayList<Filter> selected = new ArrayList<>(typesAdapter.selectedFilters);
            if (selected.contains(filter)) {
                selected.remove(filter);
            } else {
                selected.add(filter);
            }
            // Picking a specific type drops "all": with [all] selected, tapping Film gives [all,
            // Film], then [Film].
            if (defaultType != null) {
                selected.remove(defaultType);
            }
            // Deselecting the last type falls back to "all": tapping Film again in [Film] leaves
            // [], so only the default gets selected; without a default type the empty list is set.
            if (selected.isEmpty() && defaultType != null) {
                typesAdapter.clearSelected(defaultType);
            } else {
                typesAdapter.setSelected(selected);
            }
        }
        updateSelectionType();
        typesAdapter.notifyDataSetChanged();
    }

    public final void updateSelectionType() {
        // Reads the adapter's current selection, so it must run after the adapter has been
        // updated.
        ArrayList<String> names = Filter.parseNames(typesAdapter.selectedFilters);
        selectionType = names.toArray(new String[0]);
    }
}
