/*
 * Handles clicks for three kinds of view holder, chosen by a type code, with owner and item cast
 * per case. Code 0 removes a media item while the media adapter is in edit mode. Code 1 toggles a
 * dislike row between ignored and not ignored. Any other code opens the top menu of a feed item.
 * Pairing a code with the wrong owner or item types throws ClassCastException.
 */
package app.ui.listeners;

import android.view.View;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataHolder.NewContentMediaHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.EditDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;

public final class ViewActionClickListener implements View.OnClickListener {

    public ViewActionClickListener(Object mediaAdapter, Object holder, int type) {
        this.type = type;
        this.owner = mediaAdapter;
        this.item = holder;
    }

    public final Object owner;
    public final Object item;
    public final int type;

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                final NewContentMediaAdapter mediaAdapter = (NewContentMediaAdapter) this.owner;
                final NewContentMediaHolder holder = (NewContentMediaHolder) this.item;
                // remove item only if we are editing otherwise do nothing
                if (mediaAdapter.editing) {
                    // A detached holder, or one waiting for layout, reports NO_POSITION, which is
                    // no valid index, so the click is dropped.
                    final int position = holder.getAbsoluteAdapterPosition();
                    if (position == androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                        break;
                    }
                    // The data is removed first and the adapter is notified after, so the
                    // RecyclerView sees the new count; for example, removing position 2 of 5
                    // leaves 4 items, and later rows shift up by one.
                    mediaAdapter.dataProvider.remove(position);
                    mediaAdapter.notifyItemRemoved(position);
                }

                break;
            }

            case 1: {
                final EditDislikeHolder holder = (EditDislikeHolder) this.owner;
                final DislikeAdapter.DislikeRow row = (DislikeAdapter.DislikeRow) this.item;
                // The toggle happens only while the not-ignore container is visible. The buttons
                // are set from the current ignored value, the listener gets the negated value, and
                // only then is ignored flipped. For example, with ignored false the listener
                // receives true and ignored becomes true.
                if (holder.notIgnoreContainer.getVisibility() == View.VISIBLE) {
                    holder.setIgnoreButtonsVisible(holder.ignored);
                    if (holder.followClickListener != null) {
                        holder.followClickListener.onDisableDislike(row.getDislike(), !holder.ignored);
                    }
                    holder.ignored = !holder.ignored;
                }

                break;
            }

            default: {
                // The ContentId pairs the feed object's id with the feed item's own id, and the
                // model's feed API is passed alongside.
                final FeedProfileCommentHolder holder = (FeedProfileCommentHolder) this.owner;
                final FeedModel feedModel = (FeedModel) this.item;
                holder.listener.onTopMenuClick(feedModel.getFeedApi(), new ContentId(feedModel.getObject().getId(), feedModel.getId()));
                break;
            }
        }
    }
}
