/*
 * Dispatches a click to one of four behaviours by action code, casting target and data for each.
 * It can focus a discussion description input and ask for the keyboard, open the map channel from
 * a channel list, launch fullscreen playback of a video page, or toggle the follow state of a row
 * in the follow editor.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.pages.VideoPageFragment;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolder;

import java.util.List;

public final class FollowClickListener implements View.OnClickListener {

    public final Object target;
    public final Object data;
    public final int action;

    public FollowClickListener(Object target, Object data, int action) {
        this.action = action;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Focus moves to the input first, and only then is the listener asked to show the
            // keyboard.
            case 0:
                ((NewDiscussionAdapter.ContentDescHolder) target).input.requestFocus();
                ((NewDiscussionAdapter.NewDiscussionFormListener) data).onShowKeyboard();
                return;
            // data must be the channel list; ChannelsAdapter.getChannel picks its MAP_CHANNEL
            // entry, and that result goes to onChannelClick.
            case 1:
                ((ChannelMapHolder) target).clickListener.onChannelClick(
                        ChannelsAdapter.getChannel((List<Channel>) data, Channel.ChannelTypes.MAP_CHANNEL));
                return;
            case 2: {
                VideoPageFragment fragment = (VideoPageFragment) target;
                VideoPageFragment.VideoPage page = (VideoPageFragment.VideoPage) data;
                Intent intent = new Intent(fragment.getActivity(), VideoFullscreenActivity.class);
                // Only the HD URL is passed to the fullscreen screen, under the "videoPath" extra.
                intent.putExtra("videoPath", page.video.getUrl(ContentVideo.Quality.HD));
                fragment.startActivity(intent);
                return;
            }
            default: {
                EditFollowHolder holder = (EditFollowHolder) target;
                FeedModel model = (FeedModel) data;
                // The toggle acts only while the unfollow container is visible.
                if (holder.unfollowButtonContainer.getVisibility() == View.VISIBLE) {
                    // The buttons are set from subscribed before it flips. The model's
                    // subscription is inverted only when a listener exists, after onFollow has
                    // seen the old value, while the holder flag flips in every case.
                    holder.setFollowButtonsVisible(holder.subscribed);
                    EditFollowSearchAdapter.OnFollowClickListener listener = holder.followClickListener;
                    if (listener != null) {
                        listener.onFollow(model);
                        model.setIsSubscribe(!model.isSubscribe());
                    }
                    holder.subscribed = !holder.subscribed;
                }
            }
        }
    }
}
