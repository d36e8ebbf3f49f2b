/*
 * Handles two click actions by kind. Kind 0 opens the films channel picked from a channel list.
 * Any other kind toggles whether a user is ignored in the edit list and reports the change.
 */
package app.clicklisteners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditDislikeHolder;

import java.util.List;

public final class FollowIgnoreClickListener implements View.OnClickListener {

    // Selects which click action onClick performs.
    public final int kind;
    public final RecyclerView.ViewHolder holder;
    public final Object data;

    /**
     * The argument named page becomes kind, and obj becomes the payload.
     */
    public FollowIgnoreClickListener(RecyclerView.ViewHolder viewHolder, Object obj, int page) {
        this.kind = page;
        this.holder = viewHolder;
        this.data = obj;
    }




    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ChannelEventHolder eventHolder = (ChannelEventHolder) this.holder;
                List list = (List) this.data;
                eventHolder.listener.onChannelClick(ChannelsAdapter.getChannel(list, Channel.ChannelTypes.FILMS_CHANNEL));
                return;
            }
            default: {
                EditDislikeHolder editDislikeHolder = (EditDislikeHolder) this.holder;
                User user = (User) this.data;
                // The toggle runs only while the ignore container is visible.
                if (editDislikeHolder.ignoreContainer.getVisibility() == View.VISIBLE) {
                    // Button visibility is set from ignored before it flips.
                    editDislikeHolder.setIgnoreButtonsVisible(editDislikeHolder.ignored);
                    EditFollowSearchAdapter.OnFollowClickListener onFollowClickListener = editDislikeHolder.followClickListener;
                    if (onFollowClickListener != null) {
                        // The listener gets the new state, the negation of ignored read before the
                        // flip. For example, with ignored false it reports true, and then ignored
                        // becomes true.
                        onFollowClickListener.onUserIgnore(user, !editDislikeHolder.ignored);
                    }
                    // The flag flips even when no listener is set.
                    editDislikeHolder.ignored = !editDislikeHolder.ignored;
                }
            }
        }
    }
}
