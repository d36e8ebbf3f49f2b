/*
 * Renders one filter as a tappable badge in a RecyclerView. The constructor inflates the badge
 * layout and gives it a default look. bind sets the title, derives the active flag from the
 * selection and repaints. A FilterBadgeClickListener built from this holder, the adapter's
 * listener and the filter handles taps. The active flag and setActiveBadge are public, so code
 * holding the holder can flip the flag and repaint.
 */
package it.qualebex.qualebex.ui.filtered.holder;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import filterlisteners.FilterBadgeClickListener;

public class FilterBadgeHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_VALUE = 0;
    public final LinearLayout container;
    public final QualeBexTextView badgeText;
    public boolean active;
    public final Handler handler;

    public FilterBadgeHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_badge, parent, false));
        container = itemView.findViewById(R.id.search_filter_badge_container);
        badgeText = itemView.findViewById(R.id.search_filter_badge);
        // Starts with the inverted background and plain text colour, the same look setActiveBadge
        // gives when active is true; bind replaces it.
        container.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.card_category_inverted));
        badgeText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.onboarding_category_text_color));
        handler = new Handler(Looper.getMainLooper());
    }

    public void bind(Filter filter, boolean selected, final FiltersTypeAdapter.OnFilterTypeClickListener listener) {
        badgeText.setText(filter.getTitle());
        // Active is the inverse of selected: a selected filter gets active false, which
        // setActiveBadge paints with the plain background and the selected text colour.
        active = !selected;
        setActiveBadge();
        // A new listener is set on every bind, so a recycled holder never keeps the previous
        // filter's listener.
        itemView.setOnClickListener(new FilterBadgeClickListener(this, listener, filter));
    }

    /**
     * Reads only the active flag, so call it again after changing active to keep the badge's look
     * in step.
     */
    public void setActiveBadge() {
        container.setBackground(ContextCompat.getDrawable(itemView.getContext(), active ? R.drawable.card_category_inverted : R.drawable.card_category));
        badgeText.setTextColor(ContextCompat.getColor(itemView.getContext(), active ? R.color.onboarding_category_text_color : R.color.onboarding_category_text_color_selected));
    }
}
