/*
 * Handles clicks for six views picked by type: channel entries, author avatars, followed profile
 * images, commented feed items, the like button and notification senders. Each case casts target
 * and argument to the pair its caller supplies, and most forward one id or model to another
 * listener or activity. Any type above 4 is treated as a notification holder.
 */
package app.clicklisteners;

import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.AuthorViewController;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.likedislike.LikeStatus;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

import app.likedislike.LikeParsedCallback;

import java.util.Objects;

public final class ProfileLikeClickListener implements View.OnClickListener {
  /**
   * Chosen at construction and fixed; it selects the onClick branch.
   */
  public final int type;
  public final Object target;
  public final Object argument;

  @Override
  public final void onClick(View view) {
    switch (this.type) {
      case 0:
        ((ChannelMapHolder) this.target)
            .clickListener.onChannelClick((Channel) this.argument);

        return;
      case 1:
        AuthorViewController authorViewController = (AuthorViewController) this.target;

        // Opens the author's profile using the avatar view's context.
        PublicProfileActivity.startActivity(authorViewController.authorImage.getContext(), ((Author) this.argument).getId());

        return;
      case 2:
        EditFollowHolder.ProfileImageListener imageListener = (EditFollowHolder.ProfileImageListener) this.target;

        imageListener.owner.followClickListener.onProfileClick(((FeedModel) this.argument).getDataId());

        return;
      case 3:
        FeedProfileCommentHolder feedProfileCommentHolder = (FeedProfileCommentHolder) this.target;

        FeedModel feedModel = (FeedModel) this.argument;

        // Passes the same five values that MapEmailClickListener's feed case passes to
        // onShowContent, but calls onShowComment.
        feedProfileCommentHolder.listener.onShowComment(feedModel.getFeedApi(), feedModel.getFeedModel(), feedModel.getDomain(), feedModel.getObject().getId(), feedModel.getId());

        return;
      case 4:
        LikeViewCtrl likeViewCtrl = (LikeViewCtrl) this.target;

        LikesViewCtrl likesViewCtrl = (LikesViewCtrl) this.argument;

        LikeStatus status = likeViewCtrl.status;

        // With no status the tap is ignored. Otherwise animatePending is true only when the status
        // has no like (haveLike() false gives true), and toggle then receives the current status
        // and a callback bound to this controller.
        if (status != null) {
          likeViewCtrl.animatePending = !status.haveLike();

          likesViewCtrl.toggle(likeViewCtrl.status, new LikeParsedCallback(likeViewCtrl));
        }

        return;
      default:
        NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) this.target;

        View targetView = (View) this.argument;

        int i = NotificationsAdapter.NotificationsHolder.DEFAULT_TYPE;

        Objects.requireNonNull(notificationsHolder);

        // The sender id comes from the notification bound at the holder's current adapter
        // position.
        PublicProfileActivity.startActivity(targetView.getContext(), notificationsHolder.adapter.notifications.get(notificationsHolder.getBindingAdapterPosition()).getSourceUserId());

        return;
    }
  }

  public ProfileLikeClickListener(Object target, Object argument, int type) {
    this.type = type;
    this.target = target;
    this.argument = argument;
  }
}
