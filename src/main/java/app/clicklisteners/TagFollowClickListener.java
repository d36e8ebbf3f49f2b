/*
 * Handles clicks for four views picked by type: an events channel entry, a tag follow button, a
 * feed item and a social block video. The tag case is the only one that checks login state,
 * sending signed-out users to the sign screen. Any type above 2 opens a fullscreen video player
 * for the block item.
 */
package app.clicklisteners;

import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.tags.TagsAdapter;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.fragments.blocks.SocialFragment;

import java.util.List;
import java.util.Objects;

public final class TagFollowClickListener implements View.OnClickListener {
  public final int type;
  public final Object target;
  public final Object argument;

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    switch (this.type) {
      case 0:
        ((ChannelEventHolder) this.target)
            .listener.onChannelClick(
                ChannelsAdapter.getChannel(
                    (List<Channel>) this.argument, Channel.ChannelTypes.EVENTS_CHANNEL));

        return;
      case 1:
        TagsAdapter.TagViewHolder tagViewHolder = (TagsAdapter.TagViewHolder) this.target;
        FeedModel feedModel = (FeedModel) this.argument;

        // Signed-out users are sent to SignActivity instead of toggling, so neither flag changes.
        if (tagViewHolder.loggedIn) {
          if (tagViewHolder.followContainer.getVisibility() == View.VISIBLE) {
            // The buttons take the old subscribed flag. The model's subscribe flag flips only when
            // a tag listener exists, while the holder's flag always flips. With subscribed false
            // and a listener present, onFollow gets the model, the model's subscribe flag is
            // inverted, and the holder's flag becomes true.
            tagViewHolder.updateFollowButtons(tagViewHolder.subscribed);

            TagsAdapter.OnTagClickListener onTagClickListener = tagViewHolder.clickListener;

            if (onTagClickListener != null) {
              onTagClickListener.onFollow(feedModel);

              feedModel.setIsSubscribe(!feedModel.isSubscribe());
            }

            tagViewHolder.subscribed = !tagViewHolder.subscribed;
          }
        } else {
          SignActivity.openSign(tagViewHolder.itemView.getContext(), false, false);
        }

        return;
      case 2:
        FeedHolder feedHolder = (FeedHolder) this.target;
        FeedModel feedItem = (FeedModel) this.argument;

        // Domain and id come from the item's content id, not from the item itself.
        feedHolder.clickListener.onShowContent(
            feedItem.getFeedAction(),
            feedItem.getFeedModel(),
            feedItem.getContentId().getDomain(),
            feedItem.getContentId().getId(),
            feedItem.getId());

        return;
      default:
        SocialFragment socialFragment = (SocialFragment) this.target;

        BlockItemNews blockItemNews = (BlockItemNews) this.argument;

        int i2 = SocialFragment.DEFAULT_INDEX;

        Objects.requireNonNull(socialFragment);

        Intent intent =
            new Intent(socialFragment.getActivity(), VideoFullscreenActivity.class);

        // The HD video URL is passed as the videoPath extra of the intent that the fragment uses
        // to start the fullscreen activity.
        intent.putExtra(
            "videoPath", blockItemNews.getVideo().getUrl(ContentVideo.Quality.HD));

        socialFragment.startActivity(intent);

        return;
    }
  }

  public TagFollowClickListener(Object target, Object argument, int type) {
    this.type = type;
    this.target = target;
    this.argument = argument;
  }
}
