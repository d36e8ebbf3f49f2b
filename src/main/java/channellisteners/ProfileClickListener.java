/*
 * Opens the profile of a comment's author: a click hands the feed item's source user id to the
 * holder's click listener.
 */
package channellisteners;

import android.view.View;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="1">FeedCommentHolder: il nome dell'autore apre il suo profilo</li>
 * </ol>
 */
public final class ProfileClickListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    public final int kind;

    public ProfileClickListener(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Every kind falls to the default branch, so target must be a FeedCommentHolder and
        // payload a FeedModel.
        switch (kind) {
            default: // 1
                ((FeedCommentHolder) target).clickListener.onShowProfile(((FeedModel) payload).getSourceUserId());
                break;
        }
    }
}
