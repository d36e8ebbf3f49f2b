/*
 * Handles the result of a feed entry avatar load by switching the bound FeedHolder between its
 * profile image and a text placeholder. A failure fills the placeholder from the stored name and
 * shows it instead of the image; a success hides the placeholder and shows the image.
 */
package app.feed.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public final class FeedAvatarLoadListener implements ImageLoader.ImageLoadListener {

    public final FeedHolder holder;
    public final String defaultName;

    public FeedAvatarLoadListener(FeedHolder feedHolder, String defaultName) {
        this.holder = feedHolder;
        this.defaultName = defaultName;
    }

    @Override
    public final void onError() {
        // The text is set before the placeholder is shown.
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
