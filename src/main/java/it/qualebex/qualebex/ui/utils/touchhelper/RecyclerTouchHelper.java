/*
 * Lets RecyclerView items be dragged after a long press, or swiped toward the start or end. Each
 * drag step is passed to the adapter's onItemMove. When any drag or swipe finishes, clearView
 * reports the holder's position to onItemDismiss. onSwiped does nothing itself.
 */
package it.qualebex.qualebex.ui.utils.touchhelper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchHelper extends ItemTouchHelper.Callback {

    public interface ItemTouchHelperAdapter {
        void onItemMove(RecyclerView.ViewHolder fromPosition, RecyclerView.ViewHolder toPosition);

        void onItemDismiss(int position);
    }

    public final ItemTouchHelperAdapter adapter;

    public RecyclerTouchHelper(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Only a holder whose absolute position equals the item count gets no movement flags;
        // every other holder can be dragged or swiped horizontally.
        if (recyclerView.getAdapter() != null
                && viewHolder.getAbsoluteAdapterPosition() == recyclerView.getAdapter().getItemCount()) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.START | ItemTouchHelper.END, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolderTarget) {
        adapter.onItemMove(viewHolder, viewHolderTarget);

        // Returning true tells ItemTouchHelper the move was accepted, so dragging continues from
        // the target's slot.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

    }


    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // clearView runs at the end of drags as well as swipes, so onItemDismiss fires after a
        // plain reorder too. The position is NO_POSITION (-1) if the holder is no longer bound.
        adapter.onItemDismiss(viewHolder.getAbsoluteAdapterPosition());

    }
}
