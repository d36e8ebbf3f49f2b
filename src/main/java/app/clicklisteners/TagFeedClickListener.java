/*
 * Dispatches three click actions by kind. Kind 0 opens the films channel from a channel list. Kind
 * 1 reports a tag click for a logged-in user, or opens sign-in otherwise. Any other kind shows the
 * profile of a feed item's source user. The holder and payload are cast per kind.
 */
package app.clicklisteners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.tags.TagsAdapter;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;

import java.util.List;

public final class TagFeedClickListener implements View.OnClickListener {

    // Selects which click action onClick performs.
    public final int kind;
    public final RecyclerView.ViewHolder holder;
    public final Object data;

    /**
     * The argument named page becomes kind, and tag becomes the payload.
     */
    public TagFeedClickListener(RecyclerView.ViewHolder viewHolder, Object tag, int page) {
        this.kind = page;
        this.holder = viewHolder;
        this.data = tag;
    }




    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ChannelEventHolder eventHolder = (ChannelEventHolder) this.holder;
                List list = (List) this.data;
                // The channel is chosen from the list by the FILMS_CHANNEL type.
                eventHolder.listener.onChannelClick(ChannelsAdapter.getChannel(list, Channel.ChannelTypes.FILMS_CHANNEL));
                return;
            }
            case 1: {
                TagsAdapter.TagViewHolder tagViewHolder = (TagsAdapter.TagViewHolder) this.holder;
                FeedModel feedModel = (FeedModel) this.data;
                // A tag click only needs a login; no container visibility is checked here.
                if (tagViewHolder.loggedIn) {
                    TagsAdapter.OnTagClickListener onTagClickListener = tagViewHolder.clickListener;
                    if (onTagClickListener != null) {
                        // Without a listener the click is dropped.
                        onTagClickListener.onTagClick(feedModel);
                        return;
                    }
                    return;
                }
                // A logged-out user is sent to the sign-in screen instead.
                SignActivity.openSign(tagViewHolder.itemView.getContext(), false, false);
                return;
            }
            default: {
                FeedHolder feedHolder = (FeedHolder) this.holder;
                FeedModel feedModel = (FeedModel) this.data;
                // Any kind other than 0 or 1 passes only the source user id to the feed holder's
                // listener.
                feedHolder.clickListener.onShowProfile(feedModel.getSourceUserId());
            }
        }
    }
}
