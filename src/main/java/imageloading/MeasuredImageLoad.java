/*
 * Defers an image load until the view's size is known. Once it is measured, it asks the content
 * image for a URL suited to that width and height and loads it into the ImageView, reporting to
 * the given listener.
 */
package imageloading;

import android.widget.ImageView;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Carica l'immagine nel formato (orizzontale / verticale / quadrato) e qualita' adatti alle misure della ImageView.
 */
public final class MeasuredImageLoad implements MeasureView.OnMeasureListener {

    public final ContentImage contentImage;
    public final ImageView imageView;
    public final ImageLoader.ImageLoadListener listener;

    public MeasuredImageLoad(ContentImage contentImage, ImageView imageView, ImageLoader.ImageLoadListener listener) {
        this.contentImage = contentImage;
        this.imageView = imageView;
        this.listener = listener;
    }

    @Override
    public void onMeasure(int width, int height) {
        // Each measure callback starts a new load with the sizes it receives.
        ImageLoader.load(contentImage.getOptimizedUrl(width, height), imageView, listener);
    }
}
