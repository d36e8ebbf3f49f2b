/*
 * Handles a tap on a filter badge by flipping the holder's active flag and redrawing the badge,
 * then handing the badge's filter to the list listener through the holder's handler. The listener
 * is called 200 ms after the tap.
 */
package filterlisteners;

import android.view.View;

import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;
import it.qualebex.qualebex.ui.filtered.holder.FilterBadgeHolder;

/**
 * Tocco su un badge di filtro: cambia subito aspetto e poi avvisa la lista, che ricarica i risultati.
 */
public final class FilterBadgeClickListener implements View.OnClickListener {
    public final FilterBadgeHolder holder;
    public final FiltersTypeAdapter.OnFilterTypeClickListener listener;
    public final Filter filter;

    public FilterBadgeClickListener(FilterBadgeHolder holder, FiltersTypeAdapter.OnFilterTypeClickListener listener, Filter filter) {
        this.holder = holder;
        this.listener = listener;
        this.filter = filter;
    }

    @Override
    public final void onClick(View view) {
        holder.active = !holder.active;
        holder.setActiveBadge();
        // postDelayed takes milliseconds, so the callback runs 200 ms after the tap on the
        // handler's thread, with the filter captured at construction.
        holder.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onFilterTypeClick(filter);
            }
        }, 200);
    }
}
