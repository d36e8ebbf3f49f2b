/*
 * Forwards a click on a comment's menu in another user's profile to the holder's listener. It
 * passes the feed item's API value and a ContentId built from the commented object's id and the
 * feed item's id.
 */
package commentlisteners;

import android.view.View;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="2">FeedProfileCommentHolder: menu del commento nel profilo di un altro utente</li>
 * </ol>
 */
public final class ReplyClickListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    public final int kind;

    public ReplyClickListener(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Only the default branch exists, so target must be a FeedProfileCommentHolder and payload
        // a FeedModel.
        switch (kind) {
            default: { // 2
                FeedProfileCommentHolder holder = (FeedProfileCommentHolder) target;
                FeedModel feedModel = (FeedModel) payload;
                holder.listener.onTopMenuClick(feedModel.getFeedApi(), new ContentId(feedModel.getObject().getId(), feedModel.getId()));
                break;
            }
        }
    }
}
