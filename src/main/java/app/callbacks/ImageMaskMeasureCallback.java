/*
 * Measure listener that copies the reported width and height onto the layout params of the target
 * view, so the view takes exactly the measured size. Every kind goes through this single default
 * branch.
 */
package app.callbacks;

import android.view.View;
import android.view.ViewGroup;

import it.qualebex.qualebex.ui.utils.MeasureView;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>NewsDoubleFragment (3): sizes the masked image as its measured picture container</li>
 * </ol>
 */
public final class ImageMaskMeasureCallback implements MeasureView.OnMeasureListener {
    public final Object target;
    public final int kind;

    public ImageMaskMeasureCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onMeasure(int width, int height) {
        switch (kind) {
            default: { // NewsDoubleFragment image
                View imageView = (View) target;
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = width;
                params.height = height;
                // Assigning the params again makes the view request a new layout; changing the
                // fields alone would not.
                imageView.setLayoutParams(params);
                break;
            }
        }
    }
}
