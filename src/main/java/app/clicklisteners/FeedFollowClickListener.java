/*
 * Dispatches four click actions by kind. Kind 0 opens the films channel from a list. Kind 1
 * toggles follow on a tag row, or sends a logged-out user to sign in. Kind 2 reports the chosen
 * feed type from a bottom sheet. Any other kind opens a social block item's image in the gallery.
 */
package app.clicklisteners;

import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.tags.TagsAdapter;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetFeedHolder;
import it.qualebex.qualebex.ui.fragments.blocks.SocialFragment;

import java.util.List;

public final class FeedFollowClickListener implements View.OnClickListener {

    // Selects which click action onClick performs.
    public final int kind;
    public final Object target;
    public final Object data;

    public FeedFollowClickListener(Object target, Object tag, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = tag;
    }




    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ChannelEventHolder eventHolder = (ChannelEventHolder) this.target;
                List list = (List) this.data;
                // The channel is chosen from the list by the FILMS_CHANNEL type.
                eventHolder.listener.onChannelClick(ChannelsAdapter.getChannel(list, Channel.ChannelTypes.FILMS_CHANNEL));
                return;
            }
            case 1: {
                TagsAdapter.TagViewHolder tagViewHolder = (TagsAdapter.TagViewHolder) this.target;
                FeedModel feedModel = (FeedModel) this.data;
                // A logged-out user is sent to sign in instead of following.
                if (tagViewHolder.loggedIn) {
                    // The toggle only runs while the unfollow container is visible; otherwise the
                    // click is ignored.
                    if (tagViewHolder.unfollowContainer.getVisibility() == View.VISIBLE) {
                        // Buttons are updated from subscribed before it flips below.
                        tagViewHolder.updateFollowButtons(tagViewHolder.subscribed);
                        TagsAdapter.OnTagClickListener onTagClickListener = tagViewHolder.clickListener;
                        if (onTagClickListener != null) {
                            // The listener receives the model while it still has its old subscribe
                            // state. The model's flag is flipped right after, and only when a
                            // listener is set.
                            onTagClickListener.onFollow(feedModel);
                            feedModel.setIsSubscribe(!feedModel.isSubscribe());
                        }
                        // The holder's flag flips whether or not a listener is set.
                        tagViewHolder.subscribed = !tagViewHolder.subscribed;
                        return;
                    }
                    return;
                }
                SignActivity.openSign(tagViewHolder.itemView.getContext(), false, false);
                return;
            }
            case 2: {
                BottomSheetFeedHolder feedHolder = (BottomSheetFeedHolder) this.target;
                Feed feed = (Feed) this.data;
                BottomSheetFeedAdapter.OnDialogClickListener onDialogClickListener = feedHolder.dialogClickListener;
                if (onDialogClickListener != null) {
                    // Only the feed's type is passed to the listener; with no listener the click
                    // does nothing.
                    onDialogClickListener.onItemClick(feed.getFeedType());
                    return;
                }
                return;
            }
            default: {
                SocialFragment socialFragment = (SocialFragment) this.target;
                BlockItemNews blockItemNews = (BlockItemNews) this.data;
                // The item's image is opened in the gallery using the fragment's context.
                GalleryActivity.start(blockItemNews.getImage(), socialFragment.getContext());
            }
        }
    }
}
