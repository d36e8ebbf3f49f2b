/*
 * Reports a single-choice filter selection by passing the holder's current adapter position to the
 * filter listener when its button becomes checked.
 */
package filterlisteners;

import android.widget.CompoundButton;

import it.qualebex.qualebex.ui.filtered.adapter.FiltersAdapter;
import it.qualebex.qualebex.ui.filtered.holder.FilterRadioHolder;

/**
 * Selezione di un filtro a scelta singola: riporta la posizione della riga scelta.
 */
public final class FilterRadioCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FilterRadioHolder holder;
    public final FiltersAdapter.OnFilterClickListener listener;

    public FilterRadioCheckListener(FilterRadioHolder holder, FiltersAdapter.OnFilterClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking fires this callback too, so only the checked state is forwarded;
        // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row is no longer
        // bound.
        if (isChecked) {
            this.listener.onFilterClick(this.holder.getBindingAdapterPosition());
        }
    }
}
