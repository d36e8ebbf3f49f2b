/*
 * Runs when the views icon animation ends: writes the formatted view count into the shareCount
 * slot, shows it, then posts a runnable to commentsCount.
 */
package app.content;

import android.view.View;
import android.view.animation.Animation;

import it.qualebex.qualebex.ui.content.ToolbarViewController;
import it.qualebex.qualebex.ui.utils.AnimationEndListener;
import it.qualebex.qualebex.utils.PrettyNumberConverter;

public final class ViewCountAnimationListener extends AnimationEndListener {

    public final ToolbarViewController toolbar;
    public final int views;

    public ViewCountAnimationListener(ToolbarViewController toolbar, int views) {
        super();
        this.toolbar = toolbar;
        this.views = views;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        toolbar.shareCount.setText(PrettyNumberConverter.format(views));
        toolbar.shareCount.setVisibility(View.VISIBLE);
        // Posting queues the runnable on the view's message queue instead of running it within
        // this callback; it receives this listener and 1.
        toolbar.commentsCount.post(new androidx.emoji2.text.ViewsIconRunnable(this, 1));
    }
}
