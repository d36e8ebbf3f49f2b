/*
 * Adapter that shows a list of Dislike items, one row each, and passes the click listener to every
 * holder it creates; setData replaces the list without notifying the adapter.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataHolder.CategoryHolder;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryHolder>
{
	// Variables
	public OnCategoryClickListener clickListener;
	public final ArrayList<Dislike> data = new ArrayList<>();
	
	// Adapter delgates methods
	@NonNull
	@Override
	public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		return new CategoryHolder(parent, this.clickListener);
	}
	
	@Override
	public void onBindViewHolder(@NonNull CategoryHolder holder, int position)
	{
		holder.bind(this.data.get(position));
	}

	@Override
	public int getItemViewType(int position)
	{
		// Using the position as the view type gives each row its own type, so a holder is never
		// reused for another position.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		// Ids follow positions, so the same item gets a different id once the list changes.
		return position;
	}

	@Override
	public int getItemCount()
	{
		return this.data.size();
	}
	
	// Inner <OnCategoryClickListener> interface
	public interface OnCategoryClickListener
	{
		void onCategoryClick(@NonNull Dislike dislike);
	}

    // Public
	public void setOnCategoryClickListener(@NonNull OnCategoryClickListener clickListener)
	{
		this.clickListener = clickListener;
	}
		
	public void setData(@NonNull List<Dislike> data)
	{
		this.data.clear();
		this.data.addAll(data);
	}
}
