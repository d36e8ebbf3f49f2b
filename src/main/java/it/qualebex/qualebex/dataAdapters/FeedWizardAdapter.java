/*
 * Adapter for the feed wizard's FeedModel rows. It holds a flexRecycler flag and a click listener
 * that holders receive only when created, so both setters must run first. setData drops the first
 * item of each named group and redraws, while setZoneData copies the list unchanged without
 * notifying. setSkipData and removeSkipData clear subscription flags in place and refresh only the
 * rows they change.
 */
package it.qualebex.qualebex.dataAdapters;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataHolder.FeedWizardHolder;
import it.qualebex.qualebex.dataModels.FeedModel;

import java.util.ArrayList;
import java.util.List;

public class FeedWizardAdapter extends RecyclerView.Adapter<FeedWizardHolder>
{
	// Variables
	public final ArrayList<FeedModel> items = new ArrayList<>();
	public OnWizardClickListener clickListener;
	public boolean flexRecycler;

	// Override delegate methods
	@NonNull
	@Override
	public FeedWizardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		return new FeedWizardHolder(parent, this.flexRecycler, this.clickListener);
	}

	@Override
	public void onBindViewHolder(@NonNull FeedWizardHolder holder, int position)
	{
		FeedModel category = this.items.get(position);
		holder.bind(category);
	}

	@Override
	public int getItemViewType(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getItemCount()
	{
		return this.items.size();
	}

	// Inner <OnWizardClickListener> interface
	public interface OnWizardClickListener
	{
		void onItemClick(@NonNull FeedModel category);

		void onListClick(@NonNull FeedModel category);
	}

	// Public
	public void setIsFlexRecycler(boolean isFlexRecycler)
	{
		this.flexRecycler = isFlexRecycler;
	}

	@SuppressLint("NotifyDataSetChanged")
	public void setZoneData(@NonNull List<FeedModel> categories)
	{
		this.items.clear();
		this.items.addAll(categories);
	}


    public void setOnCategoryClickListener(@NonNull OnWizardClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@SuppressLint("NotifyDataSetChanged")
	public void setData(@NonNull List<FeedModel> categories)
	{
		this.items.clear();

		ArrayList<String> holderGroups = new ArrayList<>();

		// Inserisco la cella e escludo il primo elemento di ogni gruppo (header)
		for (FeedModel category : categories)
		{
			// Items with no group, an empty group or the text "null" are always kept, and the null
			// test comes first so the later calls never run on null. For groups A, A, B, B, A, the
			// first A and the first B are dropped, so three items are kept.
			if (category.getGroup() == null || category.getGroup().equalsIgnoreCase("null") || category.getGroup().isEmpty() || holderGroups.contains(category.getGroup()))
				this.items.add(category);
			else
			{
				holderGroups.add(category.getGroup());
			}
		}

		this.notifyDataSetChanged();
	}

	public void setSkipData()
	{
		// Resetto tutti gli items sottoscritti della lista
		for (int i = 0; i < this.items.size(); i++)
		{
			if (this.items.get(i).isSubscribe())
			{
				this.items.get(i).setIsSubscribe(false);
				// Only rows that were subscribed are refreshed, with one notifyItemChanged each.
				this.notifyItemChanged(i);
			}
		}
	}

	public void removeSkipData()
	{
		// Cerco l'item "NON MI INTERESSA" e lo deseleziono
		for (int i = 0; i < this.items.size(); i++)
		{
			// The title is matched ignoring case, and every match is unsubscribed, not just the
			// first.
			if (this.items.get(i).getTitle().equalsIgnoreCase("NON MI INTERESSA"))
			{
				this.items.get(i).setIsSubscribe(false);
				this.notifyItemChanged(i);
			}
		}
	}
}
