package app.feed.listeners;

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
        this.holder.profileImage.setVisibility(8);
        this.holder.placeholderName.setVisibility(0);
    }

    @Override
    public final void onSuccess() {
        this.holder.placeholderName.setVisibility(8);
        this.holder.profileImage.setVisibility(0);
    }
}
