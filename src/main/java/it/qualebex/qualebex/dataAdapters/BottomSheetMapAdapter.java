/*
 * RecyclerView adapter for Address rows that keeps the full list in data and the shown rows in
 * visibleData; binding and item count read only visibleData. setData resets both lists, and
 * filterData rebuilds visibleData from data by street name. Neither method notifies the adapter,
 * so the caller must refresh the view afterwards.
 */
package it.qualebex.qualebex.dataAdapters;

import android.location.Address;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataHolder.BottomSheetMapHolder;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetMapAdapter extends RecyclerView.Adapter<BottomSheetMapHolder>
{
	// Variables
	public OnDialogClickListener clickListener;
	public final ArrayList<Address> data = new ArrayList<>();
	public final ArrayList<Address> visibleData = new ArrayList<>();
	public final ArrayList<Address> filteredData = new ArrayList<>();

	// Adapter delegates
	@NonNull
	@Override
	public BottomSheetMapHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		// Holders receive the listener when they are created, so setOnAddressClickListener has to
		// run before the list is first laid out.
		return new BottomSheetMapHolder(parent, this.clickListener);
	}

	@Override
	public void onBindViewHolder(@NonNull BottomSheetMapHolder holder, int position)
	{
		Address address = this.visibleData.get(position);
		holder.bind(address);
	}

	@Override
	public int getItemCount()
	{
		return this.visibleData.size();
	}

	// Inner <OnDialogClickListener> interface
	public interface OnDialogClickListener
	{
		void onItemClick(@NonNull Address address);
	}

	// Public
	public void setOnAddressClickListener(@NonNull OnDialogClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	public void setData(@NonNull List<Address> data)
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
			// Indirizzo senza strada -> lo salto
			if (this.data.get(i).getThoroughfare() == null)
				continue;

			// Case-insensitive prefix match on the street: filter "via" keeps "Via Roma" but not
			// "Piazza Via". An empty filter keeps every address that has a street, so it can show
			// fewer rows than setData did.
			if (this.data.get(i).getThoroughfare().toLowerCase().startsWith(textFilter.toLowerCase()))
				this.filteredData.add(this.data.get(i));
		}

		// Lista filtrata
		this.visibleData.addAll(this.filteredData);
	}
}
