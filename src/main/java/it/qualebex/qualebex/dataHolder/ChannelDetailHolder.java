/*
 * Row holder showing one Channel's title.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import app.ui.listeners.NavigationClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;

public class ChannelDetailHolder extends RecyclerView.ViewHolder {

    public static final int VIEW_TYPE = 0;

    public final ChannelsAdapter.OnChannelClickListener listener;

    public final TextView titleView;

    public ChannelDetailHolder(@NonNull final ViewGroup parent, @NonNull final ChannelsAdapter.OnChannelClickListener listener) {
        super(ViewHolderInflater.inflate(parent, R.layout.item_channel, parent, false));
        this.listener = listener;
        this.titleView = this.itemView.findViewById(R.id.channel_list_item);
        // Attached once per holder, with this holder and index 2, rather than on each bind. bind
        // only changes the tag and the title, so those are the only per-item state on the row.
        this.itemView.setOnClickListener(new NavigationClickListener(this, 2));
    }

    public void bind(final Channel item) {
        // The Channel is stored again as the view tag on every rebind.
        this.itemView.setTag(item);
        this.titleView.setText(item.getTitle());
    }

}
