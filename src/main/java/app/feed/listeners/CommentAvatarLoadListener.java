/*
 * Handles the result of loading a comment author's avatar by switching the bound FeedCommentHolder
 * between the image and a text placeholder. On failure it builds the placeholder text from the
 * stored name and shows that text in place of the image; on success it hides the placeholder and
 * shows the image.
 */
package app.feed.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public final class CommentAvatarLoadListener implements ImageLoader.ImageLoadListener {

    public final FeedCommentHolder holder;
    public final String defaultName;

    public CommentAvatarLoadListener(FeedCommentHolder feedCommentHolder, String defaultName) {
        this.holder = feedCommentHolder;
        this.defaultName = defaultName;
    }

    @Override
    public final void onError() {
        // The text is set before the placeholder becomes visible.
        this.holder.profilePlaceholderName.setText(UserUtils.getAuthorPlaceholder(this.defaultName));
        this.holder.profileImage.setVisibility(View.GONE);
        this.holder.profilePlaceholderName.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess() {
        this.holder.profilePlaceholderName.setVisibility(View.GONE);
        this.holder.profileImage.setVisibility(View.VISIBLE);
    }
}
