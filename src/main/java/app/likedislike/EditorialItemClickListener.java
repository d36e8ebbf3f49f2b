/*
 * Click handler for one row of EditorialAdapter. It toggles the row's Dislike in the adapter's
 * shared selectedDislikes collection, forwards the click to the adapter's own listener with the
 * row view, and asks the adapter to rebind that row.
 */
package app.likedislike;

import android.view.View;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.ui.likedislike.EditorialAdapter;

public final class EditorialItemClickListener implements View.OnClickListener
{
    public final EditorialAdapter adapter;
    public final Dislike dislike;
    public final EditorialAdapter.EditorialViewHolder holder;
    public final int position;

    public EditorialItemClickListener(EditorialAdapter adapter, Dislike dislike, EditorialAdapter.EditorialViewHolder holder, int position)
    {
        this.adapter = adapter;
        this.dislike = dislike;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v)
    {
        EditorialAdapter adapter = this.adapter;
        Dislike dislike = this.dislike;
        EditorialAdapter.EditorialViewHolder holder = this.holder;
        // position is the one captured when the listener was created, so it can be stale if rows
        // move without rebinding.
        int position = this.position;

        // Toggle the selection of this item
        if (adapter.selectedDislikes.contains(dislike))
        {
            adapter.selectedDislikes.remove(dislike);
        }
        else
        {
            adapter.selectedDislikes.add(dislike);
        }

        adapter.clickListener.onClick(holder.itemView);
        adapter.notifyItemChanged(position);
    }
}
