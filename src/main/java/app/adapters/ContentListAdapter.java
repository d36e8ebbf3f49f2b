/*
 * Lists content titles in rows whose taps go through a shared click dispatcher with kind 3. Items
 * are only ever appended, and each batch is followed by a full data-set refresh. Each holder keeps
 * its adapter in a field, so the listener it passes itself to can reach that adapter.
 */
package app.adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import java.util.ArrayList;
import java.util.List;

import app.ui.listeners.EditorialClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;

/**
 * List of contents; a tap on a row opens the content ({@link EditorialClickListener} kind 3).
 */
public class ContentListAdapter extends RecyclerView.Adapter<ContentListAdapter.ContentHolder> {
    public final ArrayList<ContentDetails> items = new ArrayList<>();

    /**
     * Appends after the existing items instead of replacing them, and even an empty list triggers
     * a full refresh.
     */
    public void addAll(List<ContentDetails> contents) {
        items.addAll(contents);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ContentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentHolder(this, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ContentHolder holder, int position) {
        holder.titleView.setText(items.get(position).getTitle());
    }

    public static final class ContentHolder extends RecyclerView.ViewHolder {
        public final ContentListAdapter adapter;
        public final TextView titleView;

        public ContentHolder(ContentListAdapter adapter, ViewGroup parent) {
            // attachToRoot is false because RecyclerView adds the row to its parent itself.
            super(ViewHolderInflater.inflate(parent, R.layout.item_search_content, parent, false));
            this.adapter = adapter;
            titleView = itemView.findViewById(R.id.search_content_title);
            // The listener goes on the inner click view rather than the whole row, and it receives
            // this holder rather than an item, so nothing item-specific is captured when the
            // holder is created.
            itemView.findViewById(R.id.click_view).setOnClickListener(new EditorialClickListener(this, 3));
        }
    }
}
