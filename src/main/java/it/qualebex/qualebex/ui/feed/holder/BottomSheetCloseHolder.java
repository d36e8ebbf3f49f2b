package it.qualebex.qualebex.ui.feed.holder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.b_2;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;

import clicks.ImageUploadClickListener;

public class BottomSheetCloseHolder extends RecyclerView.ViewHolder {

    public final BottomSheetFeedAdapter.OnDialogClickListener dialogClickListener;

    public BottomSheetCloseHolder(ViewGroup parent, @NonNull BottomSheetFeedAdapter.OnDialogClickListener onDialogClickListener) {
        super(b_2.a(parent, R.layout.item_bottom_sheet_close, parent, false));
        this.dialogClickListener = onDialogClickListener;

        itemView.setOnClickListener(new ImageUploadClickListener(this, 1));
    }

}
