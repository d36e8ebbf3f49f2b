/*
 * Animation listener base with empty start and repeat callbacks, so subclasses supply only the end
 * callback.
 */
package it.qualebex.qualebex.ui.utils;

import android.view.animation.Animation;

public abstract class AnimationEndListener implements Animation.AnimationListener {

    public void onAnimationStart(final Animation animation) {

    }

    public abstract void onAnimationEnd(final Animation p0);

    public void onAnimationRepeat(final Animation animation) {
    }
}
