/*
 * Handles clicks for four views chosen by type: the map channel entry, an author's avatar, a
 * dislike row's ignore toggle and a notification row. Target and argument are cast per case. Type
 * values above 2 all reach the notification branch.
 */
package app.clicklisteners;

import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;
import it.qualebex.qualebex.recommendations.RecommendationsLauncher;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.content.AuthorViewController;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

import java.util.List;

public final class RecommendationClickListener implements View.OnClickListener {
  public final int type;
  public final Object target;
  public final Object argument;

  @Override
  public final void onClick(View view) {
    switch (this.type) {
      // Extracts the map channel from the list argument before passing it on.
      case 0:
        ((ChannelMapHolder) this.target)
            .clickListener.onChannelClick(
                ChannelsAdapter.getChannel(
                    (List<Channel>) this.argument, Channel.ChannelTypes.MAP_CHANNEL));

        return;
      case 1:
        AuthorViewController authorViewController = (AuthorViewController) this.target;

        // Opens the author's external URL in a browser rather than the in-app profile, using the
        // avatar's context.
        RecommendationsLauncher.openInExternalBrowser(authorViewController.authorImage.getContext(), ((Author) this.argument).getAuthorUrl());

        return;
      case 2:
        EditUserDislikeHolder editUserDislikeHolder = (EditUserDislikeHolder) this.target;

        DislikeAdapter.DislikeRow dislikeRow = (DislikeAdapter.DislikeRow) this.argument;

        // Acts only while the not-ignored container is showing. The buttons take the old flag,
        // onDisableDislike gets the row's dislike and the inverted flag, and then the flag flips:
        // with ignored true, the listener gets false and the flag ends false.
        if (editUserDislikeHolder.notIgnoreContainer.getVisibility() == View.VISIBLE) {
          editUserDislikeHolder.setIgnoreButtonsVisible(editUserDislikeHolder.ignored);

          EditFollowSearchAdapter.OnFollowClickListener onFollowClickListener = editUserDislikeHolder.followClickListener;

          if (onFollowClickListener != null) {
            onFollowClickListener.onDisableDislike(dislikeRow.getDislike(), !editUserDislikeHolder.ignored);
          }

          editUserDislikeHolder.ignored = !editUserDislikeHolder.ignored;
        }

        return;
      default:
        NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) this.target;

        View targetView = (View) this.argument;

        // Read at tap time from the adapter list at the holder's binding position.
        Notification notification = notificationsHolder.adapter.notifications.get(notificationsHolder.getBindingAdapterPosition());

        // Marking the item read and notifying its position rebinds the row before
        // ContentNotificationActivity starts. The response string resource id is passed as an int.
        notification.setRead(true);

        notificationsHolder.adapter.notifyItemChanged(notificationsHolder.getBindingAdapterPosition());

        ContentNotificationActivity.start(targetView.getContext(), notification.getTitle(), notification.getContentId(), notification.getDestinationCommentId(), R.string.response, notification.getLink());

        return;
    }
  }

  public RecommendationClickListener(Object target, Object argument, int type) {
    this.type = type;
    this.target = target;
    this.argument = argument;
  }
}
