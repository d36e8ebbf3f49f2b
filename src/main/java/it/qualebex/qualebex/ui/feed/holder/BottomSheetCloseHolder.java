/*
 * View holder for the close row of the feed bottom sheet: it inflates the close-item layout, keeps
 * the dialog click listener and makes the whole row clickable through a handler that receives this
 * holder.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;

import clicks.ImageUploadClickListener;

public class BottomSheetCloseHolder extends RecyclerView.ViewHolder {

    public final BottomSheetFeedAdapter.OnDialogClickListener dialogClickListener;

    public BottomSheetCloseHolder(ViewGroup parent, @NonNull BottomSheetFeedAdapter.OnDialogClickListener onDialogClickListener) {
        super(ViewHolderInflater.inflate(parent, R.layout.item_bottom_sheet_close, parent, false));
        this.dialogClickListener = onDialogClickListener;

        itemView.setOnClickListener(new ImageUploadClickListener(this, 1));
    }

}
