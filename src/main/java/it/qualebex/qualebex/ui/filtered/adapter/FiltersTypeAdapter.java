/*
 * Shows filters as badges where any number of them can be selected at once. Selection is a
 * separate list of Filter objects, and a badge is selected when that list contains its filter,
 * which compares by Filter's equals. setSelected and clearSelected replace the selection list
 * without notifying, so the caller must refresh the rows afterwards.
 */
package it.qualebex.qualebex.ui.filtered.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.holder.FilterBadgeHolder;

import java.util.ArrayList;

public class FiltersTypeAdapter extends RecyclerView.Adapter<FilterBadgeHolder> {

    public final ArrayList<Filter> filters = new ArrayList<>();
    public final OnFilterTypeClickListener clickListener;
    public ArrayList<Filter> selectedFilters;

    public FiltersTypeAdapter(ArrayList<Filter> filters, ArrayList<Filter> selectedFilters, @NonNull OnFilterTypeClickListener clickListener) {
        this.filters.addAll(filters);
        // A null selection from the caller is treated as an empty one rather than kept as null, so
        // contains in onBindViewHolder never runs on null.
        this.selectedFilters = new ArrayList<>();

        if (selectedFilters != null) {
            this.selectedFilters.addAll(selectedFilters);
        }

        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are not reused across positions.
        return position;
    }

    @Override
    public void onBindViewHolder(FilterBadgeHolder holder, int position) {
        // Unlike FiltersAdapter, the listener is handed over at bind time, and the holder reports
        // the Filter object rather than an index.
        holder.bind(filters.get(position), selectedFilters.contains(filters.get(position)), clickListener);
    }

    @NonNull
    @Override
    public FilterBadgeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterBadgeHolder(parent);
    }

    public void setSelected(ArrayList<Filter> filters) {
        // Builds a fresh copy, so the adapter never shares the caller's list; passing null makes
        // addAll throw a NullPointerException.
        this.selectedFilters = new ArrayList<>();
        this.selectedFilters.addAll(filters);
    }

    public void clearSelected(Filter defaultFilter) {
        this.selectedFilters = new ArrayList<>();
        // Clearing leaves exactly the given default filter selected, not an empty selection.
        this.selectedFilters.add(defaultFilter);
    }

    public interface OnFilterTypeClickListener {
        void onFilterTypeClick(Filter filter);
    }
}
