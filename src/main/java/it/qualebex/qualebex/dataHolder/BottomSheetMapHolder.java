/*
 * Shows one geocoded Address as a single line in a bottom-sheet list row and makes the row
 * clickable with that address.
 */
package it.qualebex.qualebex.dataHolder;

import android.location.Address;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import app.ui.listeners.ListItemClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.BottomSheetMapAdapter;

public class BottomSheetMapHolder extends RecyclerView.ViewHolder {

    public final BottomSheetMapAdapter.OnDialogClickListener listener;

    public final TextView textView;

    public BottomSheetMapHolder(@NonNull final ViewGroup parent, @NonNull final BottomSheetMapAdapter.OnDialogClickListener listener) {
        super(ViewHolderInflater.inflate(parent, R.layout.item_bottom_sheet_search, parent, false));
        this.listener = listener;
        this.textView = this.itemView.findViewById(R.id.bottom_sheet_search_text);
    }


    /**
     * Builds "street number, locality" from whichever parts exist. For example, thoroughfare "Via
     * Roma", sub-thoroughfare "12" and locality "Milano" give "Via Roma 12, Milano". With no
     * street the number is dropped and only "Milano" is shown, and with no parts the text is
     * empty. A null address leaves the row's text and click listener as they were.
     */
    public void bind(final Address address) {
        if (address != null) {
            String myAddress = "";
            final String locality = address.getLocality();
            final String streetName = address.getThoroughfare();
            final String streetNumber = address.getSubThoroughfare();
            if (streetName != null) {
                myAddress += streetName;
                if (streetNumber != null) {
                    myAddress += " " + streetNumber;
                }
            }
            if (locality != null) {
                // The comma is added only when a street part came first.
                myAddress = myAddress.isEmpty() ? locality : myAddress + ", " + locality;
            }

            this.textView.setText(myAddress);

            this.itemView.setOnClickListener(new ListItemClickListener(this, address, 2));
        }
    }

}
