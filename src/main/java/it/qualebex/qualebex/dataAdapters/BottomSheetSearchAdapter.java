/*
 * RecyclerView adapter for plain string rows with prefix search: data holds every string, and
 * visibleData holds the rows actually bound and counted. setData shows the whole list. filterData
 * replaces visibleData with the strings from data that start with the filter text, keeping their
 * order. No method here notifies the adapter of the change.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataHolder.BottomSheetSearchHolder;

import java.util.ArrayList;

public class BottomSheetSearchAdapter extends RecyclerView.Adapter<BottomSheetSearchHolder>
{
	// Variables
	public OnDialogClickListener clickListener;
	public final ArrayList<String> visibleData = new ArrayList<>();
	public final ArrayList<String> filteredData = new ArrayList<>();
	public final ArrayList<String> data = new ArrayList<>();

	// Override delegates
	@NonNull
	@Override
	public BottomSheetSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		// The listener is read only when a holder is created, so set it before the list first
		// appears.
		return new BottomSheetSearchHolder(parent, this.clickListener);
	}

	@Override
	public void onBindViewHolder(@NonNull BottomSheetSearchHolder holder, int position)
	{
		holder.bind(this.visibleData.get(position));
	}

	@Override
	public int getItemCount()
	{
		return this.visibleData.size();
	}

	// Inner <OnDialogClickListener> interface
	public interface OnDialogClickListener
	{
		void onItemClick(@NonNull String departure);
	}

	// Public
	public void setOnCategoryClickListener(@NonNull OnDialogClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	public void setData(@NonNull ArrayList<String> data)
	{
		this.data.clear();
		this.data.addAll(data);

		this.visibleData.clear();
		this.visibleData.addAll(data);
	}

	public void filterData(String textFilter)
	{
		this.visibleData.clear();
		this.filteredData.clear();

		for (int i = 0; i < this.data.size(); i++)
		{

			// Case is ignored on both sides: "mi" keeps "Milano" and "MIRANO", and an empty filter
			// keeps everything.
			if (this.data.get(i).toLowerCase().startsWith(textFilter.toLowerCase()))
				this.filteredData.add(this.data.get(i));
		}

		// Lista filtrata
		this.visibleData.addAll(this.filteredData);
	}
}
