/*
 * Handles clicks for three RecyclerView holders, chosen by type: 0 forwards a channel, 1 opens a
 * followed profile, and any other value passes the holder's current content to a callback given as
 * the argument.
 */
package app.clicklisteners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolder;
import it.qualebex.qualebex.ui.map.MapListHolder;

public final class MapChannelClickListener implements View.OnClickListener {
    public final int type;
    public final RecyclerView.ViewHolder target;
    public final Object argument;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ((ChannelMapHolder) this.target).clickListener.onChannelClick((Channel) this.argument);

                return;
            case 1:
                EditFollowHolder editFollowHolder = (EditFollowHolder) this.target;

                // Reaches the follow listener through the holder and passes the item's data id,
                // not its own id.
                editFollowHolder.followClickListener.onProfileClick(((FeedModel) this.argument).getDataId());

                return;
            default:
                MapListHolder mapListHolder = (MapListHolder) this.target;

                MapListHolder.OnClickListener onClickListener = (MapListHolder.OnClickListener) this.argument;

                // Content is read from the holder at tap time, so a holder with no content, or a
                // null callback, makes the tap a no-op.
                ContentDetails cntd = mapListHolder.content;

                if (cntd != null && onClickListener != null) {
                    onClickListener.onClick(cntd);
                }

                return;
        }
    }

    public MapChannelClickListener(RecyclerView.ViewHolder viewHolder, Object argument, int type) {
        this.type = type;
        this.target = viewHolder;
        this.argument = argument;
    }
}
