/*
 * Reports a view's width and height once layout has given it a size, or right away if it already
 * has one.
 */
package it.qualebex.qualebex.ui.utils;

import android.view.View;
import android.view.ViewTreeObserver;

public class MeasureView {
    public static void measure(final View view, final OnMeasureListener listener) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so it reports only once.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    listener.onMeasure(view.getWidth(), view.getHeight());
                }
            });
    }

    public static void measureIfNeeded(final View view, final OnMeasureListener listener) {
        // Defers only when both sides are 0 or less; a view with width 0 and height 50 is reported
        // at once with width 0.
        if(view.getHeight() <= 0 && view.getWidth() <= 0 )
            view.post(() -> measure(view, listener));
        else
            listener.onMeasure(view.getWidth(), view.getHeight());
    }

    public interface OnMeasureListener {
        void onMeasure(int width, int height);
    }
}
