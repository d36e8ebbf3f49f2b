/*
 * Adapter that binds each Channel in data to a ChannelDetailHolder, one row per channel. Clicks go
 * through the ChannelsAdapter.OnChannelClickListener stored here. Holders receive that listener
 * only when they are created, so it must be set before rows are built. setData swaps the list but
 * does not notify the adapter.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataHolder.ChannelDetailHolder;

import java.util.ArrayList;
import java.util.List;

public class ChannelDetailAdapter extends RecyclerView.Adapter<ChannelDetailHolder>
{
	// Variables
	public ChannelsAdapter.OnChannelClickListener clickListener;
	public final ArrayList<Channel> data = new ArrayList<>();
	
	// Override delegates
	@Override
	public void onBindViewHolder(ChannelDetailHolder holder, int position)
	{
		Channel channel = this.data.get(position);
		holder.bind(channel);
	}
	
	@NonNull
	@Override
	public ChannelDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		return new ChannelDetailHolder(parent, this.clickListener);
	}
		
	@Override
	public int getItemCount()
	{
		return this.data.size();
	}
	
    // Inner <OnChannelClickListener> interface
	public interface OnChannelClickListener
	{
		void onChannelClick(@NonNull Channel channel);
	}

    // Public
    public void setOnChannelClickListener(@NonNull ChannelsAdapter.OnChannelClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

	public void setData(@NonNull List<Channel> data)
	{
		this.data.clear();
		// The previous contents are dropped, so an empty argument leaves the list with no rows.
		this.data.addAll(data);
	}
}
