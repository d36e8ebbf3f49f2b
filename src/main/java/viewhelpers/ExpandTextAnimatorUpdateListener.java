/*
 * On every animation frame, it takes the animated value as the view's pixel height and sets it
 * through the layout params. The view keeps a fixed height until something sets the params back to
 * wrap_content.
 */
package viewhelpers;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import it.qualebex.qualebex.ui.views.QualeBexExpandTextView;

/** Ogni passo dell'animazione apri / chiudi imposta l'altezza della vista. */
public final class ExpandTextAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final QualeBexExpandTextView view;

    public ExpandTextAnimatorUpdateListener(QualeBexExpandTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Requires an int animator; a Float value would fail this cast with a ClassCastException.
        int height = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        // setLayoutParams is what triggers a new layout at the new height.
        view.setLayoutParams(params);
    }
}
