/*
 * Adapter that binds each Channel in data to a ChannelHolder. Unlike the other simple channel
 * adapters, its setData redraws the list itself by calling notifyDataSetChanged after copying the
 * new items. The click listener is typed as ChannelsAdapter.OnChannelClickListener and reaches
 * holders only when they are created.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataHolder.ChannelHolder;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends RecyclerView.Adapter<ChannelHolder>
{
	// Variables
	public ChannelsAdapter.OnChannelClickListener clickListener;
	public final ArrayList<Channel> data = new ArrayList<>();
	
	// Adapter delegates
	@Override
	public int getItemCount()
	{
		return this.data.size();
	}

	@Override
	public void onBindViewHolder(@NonNull ChannelHolder holder, int position)
	{
		Channel channel = this.data.get(position);
		holder.bind(channel);
	}
	
	@NonNull
	@Override
	public ChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		// A holder created before setOnChannelClickListener keeps the listener value of that
		// moment.
		return new ChannelHolder(parent, this.clickListener);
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
        this.data.addAll(data);
        // Copying into data alone does not tell RecyclerView that rows changed, so this call is
        // needed.
        notifyDataSetChanged();
    }
}
