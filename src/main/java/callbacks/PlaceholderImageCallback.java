/*
 * Image load listener for the feed author's picture held by a FeedAuthorViewController. Success
 * shows the image and hides the placeholder. Failure sets the placeholder to the text UserUtils
 * derives from the stored name, hides the image and shows the placeholder.
 */
package callbacks;

import android.view.View;

import it.qualebex.qualebex.ui.feed.controller.FeedAuthorViewController;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Caricamento della foto dell'autore nel feed: se fallisce mostra le iniziali del nome.
 */
public final class PlaceholderImageCallback implements ImageLoader.ImageLoadListener {
    public final FeedAuthorViewController controller;
    /**
     * Captured when the listener is built, so the placeholder uses the name the load was started
     * for.
     */
    public final String name;

    public PlaceholderImageCallback(FeedAuthorViewController controller, String name) {
        this.controller = controller;
        this.name = name;
    }

    @Override
    public final void onSuccess() {
        this.controller.placeholderNameView.setVisibility(View.GONE);
        this.controller.imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onError() {
        this.controller.placeholderNameView.setText(UserUtils.getAuthorPlaceholder(this.name));
        this.controller.imageView.setVisibility(View.GONE);
        this.controller.placeholderNameView.setVisibility(View.VISIBLE);
    }
}
