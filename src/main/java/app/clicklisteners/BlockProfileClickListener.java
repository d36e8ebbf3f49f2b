/*
 * Routes a click to one of three actions, chosen by the kind given at construction. Kind 0 passes
 * the first channel of a list to an article holder's listener. Kind 1 opens a comment author's
 * public profile. Any other kind opens a block's content URL from an image gallery fragment.
 * Target and data are stored untyped and cast inside onClick, so each kind must be paired with
 * matching types or the cast throws ClassCastException at click time.
 */
package app.clicklisteners;

import android.view.View;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.dataHolder.ChannelArticleHolder;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.controller.FeedAuthorViewController.AuthorHolder;
import it.qualebex.qualebex.ui.fragments.blocks.ImageGalleryFragment;

import java.util.List;

public final class BlockProfileClickListener implements View.OnClickListener {

    // Selects which click action onClick performs.
    public final int kind;
    /**
     * Receiver of the action; its expected type depends on kind.
     */
    public final Object target;
    /**
     * Payload cast by kind: a List for 0, a CommentAuthor for 1, a Block for anything else.
     */
    public final Object data;

    public BlockProfileClickListener(Object target, Object tag, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = tag;
    }




    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ChannelArticleHolder articleHolder = (ChannelArticleHolder) this.target;
                List list = (List) this.data;
                // Reads element 0 of the list, so an empty list throws IndexOutOfBoundsException.
                articleHolder.listener.onBlockChannelClick((Channel) list.get(0));
                return;
            }
            case 1: {
                AuthorHolder authorHolder = (AuthorHolder) this.target;
                CommentAuthor author = (CommentAuthor) this.data;
                // The context comes from the view of the author holder's controller.
                PublicProfileActivity.startActivity(authorHolder.controller.view.getContext(), author.getId());
                return;
            }
            // Any kind other than 0 or 1, negative values included, ends up here.
            default: {
                ImageGalleryFragment imageGalleryFragment = (ImageGalleryFragment) this.target;
                Block block = (Block) this.data;
                // The parsed content URL is opened under the home-page analytics category.
                ContentActivity.openUrl(block.getAction().getContentUrl().parse(), QualeBexAnalytics.CN_ANALYTICS_CAT_HOME_PAGE, imageGalleryFragment.getContext());
            }
        }
    }
}
