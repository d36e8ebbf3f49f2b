/*
 * Shows a copied list of filters as radio-style rows where at most one row, the one whose position
 * equals selectedIndex, is drawn as selected. Each holder gets the shared click listener, which
 * reports a filter by its index. Changing the selection via setSelected only stores the new index,
 * so the caller must notify the adapter before rows redraw.
 */
package it.qualebex.qualebex.ui.filtered.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.holder.FilterRadioHolder;

import java.util.ArrayList;

public class FiltersAdapter extends RecyclerView.Adapter<FilterRadioHolder> {

    public final ArrayList<Filter> filters = new ArrayList<>();
    public final OnFilterClickListener clickListener;
    public int selectedIndex;

    public FiltersAdapter(ArrayList<Filter> filters, int selectedIndex, @NonNull OnFilterClickListener clickListener) {
        // The incoming list is copied, so later changes to the caller's list do not reach the
        // adapter.
        this.filters.addAll(filters);
        this.selectedIndex = selectedIndex;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is never reused
        // for a different position.
        return position;
    }

    @Override
    public void onBindViewHolder(FilterRadioHolder holder, int position) {
        // An index outside 0..size-1, such as -1, marks no row as selected.
        holder.bind(filters.get(position), position == selectedIndex);
    }

    @NonNull
    @Override
    public FilterRadioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterRadioHolder(parent, clickListener);
    }

    public void setSelected(int selectedIndex) {
        // No notify call is made here; the rows keep their old radio state until the caller
        // notifies the adapter.
        this.selectedIndex = selectedIndex;
    }

    public interface OnFilterClickListener {

        void onFilterClick(int filterIndex);

    }

}
