/*
 * Handles the result of an avatar load for a profile comment row by switching
 * FeedProfileCommentHolder between its profile image and a text placeholder. A failure sets the
 * placeholder text from the stored name and shows it in place of the image; a success hides the
 * placeholder and shows the image.
 */
package app.feed.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public final class ProfileCommentAvatarLoadListener implements ImageLoader.ImageLoadListener {

    public final FeedProfileCommentHolder holder;
    public final String defaultName;

    public ProfileCommentAvatarLoadListener(FeedProfileCommentHolder feedProfileCommentHolder, String defaultName) {
        this.holder = feedProfileCommentHolder;
        this.defaultName = defaultName;
    }

    @Override
    public final void onError() {
        // The text is filled in before the placeholder is shown.
        this.holder.placeholderName.setText(UserUtils.getAuthorPlaceholder(this.defaultName));
        this.holder.profileImage.setVisibility(View.GONE);
        this.holder.placeholderName.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess() {
        this.holder.placeholderName.setVisibility(View.GONE);
        this.holder.profileImage.setVisibility(View.VISIBLE);
    }
}
