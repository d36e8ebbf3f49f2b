/*
 * Turns a long press on a media item into edit mode for the media adapter.
 */
package app.ui.listeners;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataHolder.NewContentMediaHolder;

public final class MediaLongClickListener implements View.OnLongClickListener {

    public MediaLongClickListener(NewContentMediaAdapter mediaAdapter, NewContentMediaHolder holder) {
        this.adapter = mediaAdapter;
        this.holder = holder;
    }

    public final NewContentMediaAdapter adapter;
    public final NewContentMediaHolder holder;

    @Override
    public final boolean onLongClick(View v) {
        // Positions 0 to size minus one are data items, so a position equal to the data size is
        // the slot past them. A long press there is consumed and does not start editing. Any other
        // press starts editing and returns false, so the press is not consumed.
        final int position = holder.getAbsoluteAdapterPosition();
        // trigger edit mode on long click
        if (position == adapter.dataProvider.getSize()) return true;
        adapter.setEditing(true);
        return false;
    }
}
