/*
 * Dispatches five click actions by kind. Kind 0 opens the events channel picked from a channel
 * list. Kind 1 opens preferences from the cookies privacy activity. Kind 2 shows a comment
 * author's picture in the gallery. Kind 3 plays a video full screen. Any other kind shows the
 * profile of a feed item's source user. The untyped target and data are cast per kind, so whoever
 * creates the listener must match them.
 */
package app.clicklisteners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gartetro.iab.GartetroCMP;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.CookiesPrivacyActivity;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity.ProfileImageListener;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.scroll.VideoHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;

import java.util.List;

public final class ChannelVideoClickListener implements View.OnClickListener {

    // Selects which click action onClick performs.
    public final int kind;
    public final Object target;
    public final Object data;

    public ChannelVideoClickListener(Object target, Object tag, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = tag;
    }




    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ChannelEventHolder eventHolder = (ChannelEventHolder) this.target;
                List list = (List) this.data;
                // The channel is looked up in the list by type, here EVENTS_CHANNEL, not by
                // position.
                eventHolder.listener.onChannelClick(ChannelsAdapter.getChannel(list, Channel.ChannelTypes.EVENTS_CHANNEL));
                return;
            }
            case 1: {
                CookiesPrivacyActivity privacyActivity = (CookiesPrivacyActivity) this.target;
                QualeBexAnalytics qualeBexAnalytics = (QualeBexAnalytics) this.data;
                // If the library is not initialized the click does nothing at all: no tracking and
                // no preferences.
                if (GartetroCMP.isInitialized()) {
                    // The analytics object may be null; tracking is then skipped but the
                    // preferences still open.
                    if (qualeBexAnalytics != null) {
                        qualeBexAnalytics.trackPrivacyOptIn();
                    }
                    GartetroCMP.openPreferences(privacyActivity);
                    return;
                }
                return;
            }
            case 2: {
                ProfileImageListener profileImageListener = (ProfileImageListener) this.target;
                // Replaces the avatar_ prefix with portrait_ in the picture URL, so a path ending
                // avatar_12.jpg becomes portrait_12.jpg. replace changes every occurrence in the
                // string.
                ContentImage contentImage = new ContentImage(((CommentAuthor) this.data).getPictureUrl().replace("avatar_", "portrait_"));
                GalleryActivity.start(contentImage, profileImageListener.activity.getContext());
                return;
            }
            case 3: {
                VideoHolder videoHolder = (VideoHolder) this.target;
                VideoHolder.VideoItem videoItem = (VideoHolder.VideoItem) this.data;
                // The item view's context is cast to Activity, so the holder must be shown inside
                // an Activity.
                Activity activity = (Activity) videoHolder.itemView.getContext();
                Intent intent = new Intent(videoHolder.itemView.getContext(), VideoFullscreenActivity.class);
                // Only the HD rendition's URL is passed, under the extra key videoPath.
                intent.putExtra("videoPath", videoItem.video.getUrl(ContentVideo.Quality.HD));
                activity.startActivity(intent);
                return;
            }
            // Any kind from 4 upward, or a negative kind, shows the source user's profile.
            default: {
                FeedHolder feedHolder = (FeedHolder) this.target;
                FeedModel feedModel = (FeedModel) this.data;
                feedHolder.clickListener.onShowProfile(feedModel.getSourceUserId());
            }
        }
    }
}
