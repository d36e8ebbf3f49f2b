/*
 * Shows a list of feed actions in a bottom sheet, followed by one extra close row. Feed rows and
 * the close row get different holders, chosen by view type. Both kinds of holder report clicks to
 * the single OnDialogClickListener passed at construction.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetCloseHolder;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetFeedHolder;

import java.util.ArrayList;

public class BottomSheetFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds its own copy of the rows. setData refills it without notifying the adapter, so callers
     * must notify after replacing the data.
     */
    public final ArrayList<Feed> feeds;
    public final OnDialogClickListener listener;

    public BottomSheetFeedAdapter(@NonNull OnDialogClickListener listener){
        this.feeds = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every feed row gets type 0 and only the close row gets -1; for example, with 3 feeds,
        // position 3 gets -1.
        int type = 0;
        // the row after the last feed is the close row
        if(position == this.feeds.size())
            type = -1;
        return type;
    }

    @Override
    public int getItemCount() {
        // One more than the feed count, so the close row shows even when feeds is empty.
        return this.feeds.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The close holder has nothing to bind; only feed holders read from feeds, so
        // get(position) is never called for the extra row.
        if(holder instanceof BottomSheetFeedHolder)
            ((BottomSheetFeedHolder)holder).bind(this.feeds.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == -1)
            holder = new BottomSheetCloseHolder(parent, this.listener);
        else
            holder = new BottomSheetFeedHolder(parent, this.listener);
        return holder;
    }

    public void setData(@NonNull final ArrayList<Feed> feeds){
        this.feeds.clear();
        this.feeds.addAll(feeds);
    }

    public interface OnDialogClickListener{
        void onItemClick(Feed.ActionType action);
        void onItemClose();
    }
}
