/*
 * Builds a channel screen of exactly five rows, each a different section: header, articles,
 * events, map and list. The row index doubles as the view type, so onCreateViewHolder picks the
 * holder class from the position and onBindViewHolder casts back to it. Every section reads only
 * the first BlockChannel in data, and the article section also uses featureChannels. Both lists
 * are filled by setters that do not notify the adapter.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.BlockChannel;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataHolder.ChannelArticleHolder;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataHolder.ChannelHeaderHolder;
import it.qualebex.qualebex.dataHolder.ChannelListHolder;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;

import java.util.ArrayList;
import java.util.List;

public class ChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	// Variables
	public OnChannelClickListener clickListener;
	public final ArrayList<BlockChannel> data  = new ArrayList<>();
	public final ArrayList<Channel> featureChannels  = new ArrayList<>();

	// Override
	@Override
	public int getItemViewType(int position)
	{
		return position;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{

		// With no blocks the holders are left unbound, but the rows still exist because
		// getItemCount is fixed at five.
		if (this.data.isEmpty())
			return;

		switch (holder.getItemViewType())
		{
			// The header gets the first channel of the first block, so that block must hold at
			// least one channel.
			case 0:
				((ChannelHeaderHolder) holder).bind(this.data.get(0).getChannelList().get(0));
				break;

			case 1:
				((ChannelArticleHolder) holder).bind(this.featureChannels, this.data.get(0).getChannelList());
				break;

			case 2:
				 ((ChannelEventHolder) holder).bind(this.data.get(0).getChannelList());
				break;

			case 3:
				 ((ChannelMapHolder) holder).bind(this.data.get(0).getChannelList());
				break;

			case 4:
				((ChannelListHolder) holder).bind(this.data.get(0).getChannelList());
				break;
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		switch (viewType)
		{
			case 0:
				return new ChannelHeaderHolder(parent, this.clickListener);

			case 1:
				return new ChannelArticleHolder(parent, this.clickListener);

			case 2:
				return new ChannelEventHolder(parent, this.clickListener);

			case 3:
				return new ChannelMapHolder(parent, this.clickListener);

			// Position 4, and any other type, gets the list holder.
			default:
				return new ChannelListHolder(parent, this.clickListener);
		}
	}
		
	@Override
	public int getItemCount()
	{
		// The count does not depend on data, so all five sections always appear.
		return  5;
	}

	// Inner <OnChannelClickListener> interface
	public interface OnChannelClickListener
	{
		void onChannelClick(@NonNull Channel listChannel);

		void onBlockChannelClick(@NonNull Channel blockChannel);
	}

	// Public
	public void setOnChannelClickListener(@NonNull OnChannelClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	public void setData(@NonNull List<BlockChannel> data)
	{
		this.data.clear();
		this.data.addAll(data);
	}

	public void setFeatureChannel(@NonNull List<Channel> featureChannel) {
		this.featureChannels.clear();
		this.featureChannels.addAll(featureChannel);
	}

	/**
	 * Returns the first channel with the given type; with no match it returns a new Channel
	 * instead of null, so callers need no null check.
	 */
	public static Channel getChannel(List<Channel> channels, Channel.ChannelTypes type)
	{
		for (Channel channel : channels)
		{
			if (channel.getChannelType() == type)
				return channel;
		}

		return new Channel();
	}
}
