/*
 * Shows a nested list of channels inside one row. The constructor inflates the row, attaches a
 * ChannelListAdapter to the inner RecyclerView and hands it the click listener. bind then filters
 * the incoming channels and passes the survivors to that adapter.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import app.ui.listeners.MultiActionClickListener2;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelListAdapter;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Data holder della lista di canali
 */

public class ChannelListHolder extends RecyclerView.ViewHolder
{

    public static final int VIEW_TYPE = 0;

    public final ChannelsAdapter.OnChannelClickListener  clickListener;
    public final ChannelListAdapter                      adapter;

    public ChannelListHolder(ViewGroup parent, @NonNull ChannelsAdapter.OnChannelClickListener clickListener) {
        super(ViewHolderInflater.inflate(parent, R.layout.item_channel_list, parent, false));
        RecyclerView vChannels = this.itemView.findViewById(R.id.channel_list_recycler);
        // The adapter is created once per holder and reused across binds; only its data changes.
        this.adapter = new ChannelListAdapter();
        this.adapter.setOnChannelClickListener(clickListener);
        vChannels.setAdapter(this.adapter);
        this.clickListener = clickListener;
        this.itemView.setOnClickListener(new MultiActionClickListener2(this, 1));
    }

    public void bind(List<Channel> channels) {
        ArrayList<Channel> channels2 = new ArrayList<>();
        for ( Channel c : channels ) {
            // A channel is kept only if it is none of the latest, map, events or films types, its
            // type string is not "neighborhood" in any letter case, and it is not flagged as
            // today; e.g. from a map channel plus two plain channels, only the two plain ones
            // reach the adapter.
            if ( c.getChannelType() != Channel.ChannelTypes.LATEST_CHANNEL &&
                 c.getChannelType() != Channel.ChannelTypes.MAP_CHANNEL &&
                 c.getChannelType() != Channel.ChannelTypes.EVENTS_CHANNEL &&
                 c.getChannelType() != Channel.ChannelTypes.FILMS_CHANNEL &&
                 !c.getType().equalsIgnoreCase("neighborhood") &&
                 !c.isToday() ) {
                channels2.add(c);
            }
        }
        adapter.setData(channels2);
    }

}
