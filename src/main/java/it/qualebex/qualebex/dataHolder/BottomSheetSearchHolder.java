/*
 * Row holder for a bottom-sheet list of search tags. The constructor inflates the search-row
 * layout, and bind shows the tag and attaches a SearchAndProfileClickListener built with this
 * holder, the tag and index 0.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import app.clicklisteners.SearchAndProfileClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.BottomSheetSearchAdapter;

public class BottomSheetSearchHolder extends RecyclerView.ViewHolder {

    public final BottomSheetSearchAdapter.OnDialogClickListener listener;

    public final TextView textView;

    public BottomSheetSearchHolder(@NonNull final ViewGroup parent, @NonNull final BottomSheetSearchAdapter.OnDialogClickListener listener) {
        super(ViewHolderInflater.inflate(parent, R.layout.item_bottom_sheet_search, parent, false));
        this.listener = listener;
        this.textView = this.itemView.findViewById(R.id.bottom_sheet_search_text);
    }


    /**
     * Runs on every rebind, so each call replaces the previous row's click listener with one for
     * the new tag.
     */
    public void bind(final String search_tag) {
        this.textView.setText(search_tag);

        this.itemView.setOnClickListener(
                new SearchAndProfileClickListener(this, search_tag, 0));
    }

}
