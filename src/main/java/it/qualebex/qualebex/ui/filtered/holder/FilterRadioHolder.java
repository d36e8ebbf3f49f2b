/*
 * Shows one filter as a radio button beside its title in a RecyclerView. Listeners are attached
 * once in the constructor with this holder passed in. bind only updates the title and checked
 * state, so a recycled holder keeps its listeners and gets new data.
 */
package it.qualebex.qualebex.ui.filtered.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import clicks.ImageUploadClickListener;
import filterlisteners.FilterRadioCheckListener;

public class FilterRadioHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_VALUE = 0;
    public final AppCompatRadioButton radioButton;
    public final QualeBexTextView textView;


    public FilterRadioHolder(ViewGroup parent, @NonNull final FiltersAdapter.OnFilterClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_radio, parent, false));
        radioButton = itemView.findViewById(R.id.search_filter_radio);
        // The check listener is set before any bind, so it is already in place when bind changes
        // the checked state programmatically.
        radioButton.setOnCheckedChangeListener(new FilterRadioCheckListener(this, listener));
        textView = itemView.findViewById(R.id.search_filter_radio_text);
        textView.setOnClickListener(new ImageUploadClickListener(this, 2));
    }

    public void bind(Filter filter, boolean selected) {
        textView.setText(filter.getTitle());
        // On a CompoundButton, setChecked notifies the change listener only when the state
        // actually differs, so rebinding a recycled holder with a different selection fires
        // FilterRadioCheckListener.
        radioButton.setChecked(selected);
    }

}
