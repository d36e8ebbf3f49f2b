/*
 * Adapter for a list of SubscriptionOption rows. setData replaces the rows and redraws them.
 * updateData changes the checked flags in place, leaving at most one name checked, and does not
 * notify, so the caller must redraw. The listener is fixed at construction and given to every
 * holder, and the updating flag is only stored and read back for callers.
 */
package it.qualebex.qualebex.dataAdapters;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataHolder.EditZoneHolder;

import java.util.ArrayList;
import java.util.List;

public class EditZoneAdapter extends RecyclerView.Adapter<EditZoneHolder>
{
	// Variables
	public final OnEdiZoneClickListener listener;
	public final ArrayList<SubscriptionOption> items = new ArrayList<>();
	public boolean updating;
	
	// Public
	public EditZoneAdapter(OnEdiZoneClickListener listener)
	{
		this.listener = listener;
	}
	
	// Delegates
	@NonNull
	@Override
	public EditZoneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		return new EditZoneHolder(parent, this.listener);
	}
	
	@Override
	public void onBindViewHolder(@NonNull EditZoneHolder holder, int position)
	{
		SubscriptionOption subscriptionOption = this.items.get(position);
		holder.bind(subscriptionOption);
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// Each position has its own view type, so holders are not shared between rows.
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
	
	// Inner <OnEdiZoneClickListener> interface
	public interface OnEdiZoneClickListener
	{
        void onRowClick(@NonNull SubscriptionOption subscriptionOption);
    }
	
    // Public
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<SubscriptionOption> items)
	{
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	public void setUpdating(boolean updating)
	{
		this.updating = updating;
	}
	
	public boolean isUpdating()
	{
		return this.updating;
	}

    public void updateData(SubscriptionOption subscriptionOption)
	{
		for (SubscriptionOption localSubscriptionOptions : this.items)
		{
			localSubscriptionOptions.setChecked(false);
			// Every row is unchecked first; each row whose name matches, ignoring case, then takes
			// the opposite of the argument's flag. Passing an unchecked option named "Roma"
			// therefore leaves only the "Roma" rows checked.
			if (localSubscriptionOptions.getName().equalsIgnoreCase(subscriptionOption.getName()))
				localSubscriptionOptions.setChecked(!subscriptionOption.isChecked());
		}
	}
}
