package app.feed.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedVideoHolder;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

import java.util.Objects;

/**
 * Serves three unrelated click actions, chosen by kind, with the holder and data cast to the types
 * that case expects. A mismatched holder or data type fails with ClassCastException when clicked.
 * Case 0 sends a comment top-menu callback, case 1 opens a video full screen, and any other value
 * opens the profile of the user who sent a notification.
 */
public final class MultiActionClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final Object data;
    // 0: comment top menu, 1: fullscreen video, otherwise: notification sender profile
    public final int kind;

    public MultiActionClickListener(RecyclerView.ViewHolder viewHolder, Object data, int kind) {
        this.kind = kind;
        this.holder = viewHolder;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // data must be a FeedModel and holder a FeedCommentHolder.
                FeedCommentHolder feedCommentHolder = (FeedCommentHolder) this.holder;
                FeedModel feedModel = (FeedModel) this.data;
                int i = FeedCommentHolder.defaultValue;
                Objects.requireNonNull(feedCommentHolder);
                // PUBLISH and SUBSCRIBE actions keep their own action and send the source user id
                // with the content's domain.
                if (feedModel.getFeedAction().equals(FeedModel.FeedAction.PUBLISH) || feedModel.getFeedAction().equals(FeedModel.FeedAction.SUBSCRIBE)) {
                    feedCommentHolder.clickListener.onTopMenuClick(feedModel.getFeedAction(), new ContentId(feedModel.getSourceUserId(), feedModel.getContentId().getDomain()));
                    return;
                } else if (feedModel.getUser() != null) {
                    feedCommentHolder.clickListener.onTopMenuClick(FeedModel.FeedAction.COMMENT_SUBSCRIBE, new ContentId(feedModel.getSourceUserId(), feedModel.getContentId().getId()));
                    return;
                } else {
                    // If there is no user, the original action goes out with the content id and
                    // the destination comment id.
                    feedCommentHolder.clickListener.onTopMenuClick(feedModel.getFeedAction(), new ContentId(feedModel.getContentId().getId(), feedModel.getDestinationCommentId()));
                    return;
                }
            case 1:
                FeedVideoHolder feedVideoHolder = (FeedVideoHolder) this.holder;
                FeedVideoHolder.FeedVideoItem feedVideoItem = (FeedVideoHolder.FeedVideoItem) this.data;
                int i2 = FeedVideoHolder.FEED_VIDEO_TYPE;
                // The item view's context must be an Activity, or this cast fails.
                Activity activity = (Activity) feedVideoHolder.itemView.getContext();
                Intent intent = new Intent(feedVideoHolder.itemView.getContext(), VideoFullscreenActivity.class);
                // The full-screen activity reads the HD stream URL from the videoPath extra.
                intent.putExtra("videoPath", feedVideoItem.video.getUrl(ContentVideo.Quality.HD));
                activity.startActivity(intent);
                return;
            default:
                // Here data is a View, used only for its context.
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) this.holder;
                View view2 = (View) this.data;
                int i3 = NotificationsAdapter.NotificationsHolder.DEFAULT_TYPE;
                Objects.requireNonNull(notificationsHolder);
                // The notification is looked up by the holder's binding position at click time, so
                // it follows the row's current item.
                PublicProfileActivity.startActivity(view2.getContext(), ((Notification) notificationsHolder.adapter.items.get(notificationsHolder.getBindingAdapterPosition())).getSourceUserId());
                return;
        }
    }
}
