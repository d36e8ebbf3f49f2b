/*
 * Switches a FeedProfileCommentHolder between its avatar image and placeholder text after an image
 * load. There is no stored name: a failure always passes an empty string to
 * UserUtils.getAuthorPlaceholder, then hides the image and shows the placeholder; a success does
 * the reverse.
 */
package app.feed.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public final class ProfileCommentDefaultAvatarLoadListener implements ImageLoader.ImageLoadListener {

    public final FeedProfileCommentHolder holder;

    public ProfileCommentDefaultAvatarLoadListener(FeedProfileCommentHolder feedProfileCommentHolder) {
        this.holder = feedProfileCommentHolder;
    }

    @Override
    public final void onError() {
        this.holder.placeholderName.setText(UserUtils.getAuthorPlaceholder(""));
        this.holder.profileImage.setVisibility(View.GONE);
        this.holder.placeholderName.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess() {
        this.holder.placeholderName.setVisibility(View.GONE);
        this.holder.profileImage.setVisibility(View.VISIBLE);
    }
}
