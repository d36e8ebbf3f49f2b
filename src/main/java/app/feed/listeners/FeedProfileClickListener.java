/*
 * Turns a click on a profile feed entry into a top-menu callback on the holder's listener. The
 * feed type from getFeedApi is always passed through; what varies is the ContentId, chosen from
 * the feed type and from whether the entry belongs to the current user.
 */
package app.feed.listeners;

import android.view.View;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;

import java.util.Objects;

public final class FeedProfileClickListener implements View.OnClickListener {
    public final FeedProfileHolder holder;
    public final FeedModel feedModel;
    public final boolean isSelf;

    public FeedProfileClickListener(FeedProfileHolder feedProfileHolder, FeedModel feedModel, boolean isSelf) {
        this.holder = feedProfileHolder;
        this.feedModel = feedModel;
        this.isSelf = isSelf;
    }

    @Override
    public final void onClick(View view) {
        FeedProfileHolder feedProfileHolder = this.holder;
        FeedModel feedModel = this.feedModel;
        boolean isSelf = this.isSelf;
        Objects.requireNonNull(feedProfileHolder);
        // Whatever the feed type, isSelf sends a ContentId made of the model id and the content's
        // domain. Otherwise an ITEM entry pairs the author's user id with the model id, and any
        // other type forwards the model's own ContentId unchanged.
        if (feedModel.getFeedApi().equals(FeedModel.FeedType.ITEM)) {
            if (isSelf) {
                feedProfileHolder.listener.onTopMenuClick(feedModel.getFeedApi(), new ContentId(feedModel.getId(), feedModel.getContentId().getDomain()));
            } else {
                feedProfileHolder.listener.onTopMenuClick(feedModel.getFeedApi(), new ContentId(feedModel.getUser().getId(), feedModel.getId()));
            }
        } else if (isSelf) {
            feedProfileHolder.listener.onTopMenuClick(feedModel.getFeedApi(), new ContentId(feedModel.getId(), feedModel.getContentId().getDomain()));
        } else {
            feedProfileHolder.listener.onTopMenuClick(feedModel.getFeedApi(), feedModel.getContentId());
        }
    }
}
