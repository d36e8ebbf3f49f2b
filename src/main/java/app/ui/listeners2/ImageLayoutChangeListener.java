/*
 * Reloads a news fragment's image each time its view's layout changes, asking the image for a URL
 * sized to the new width and height. The last loaded URL is kept in the fragment's previousValue,
 * so a layout that yields the same URL causes no second load.
 */
package app.ui.listeners2;

import android.view.View;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.fragments.blocks.NewsSingleFragment;
import it.qualebex.qualebex.utils.ImageLoader;

public final class ImageLayoutChangeListener implements View.OnLayoutChangeListener {
	public final NewsSingleFragment fragment;
	public final ContentImage image;

	public ImageLayoutChangeListener(NewsSingleFragment fragment, ContentImage image) {
		this.fragment = fragment;
		this.image = image;
	}

	@Override
	public final void onLayoutChange(View v, int left, int top, int right, int bottom, int ol, int ot, int or, int ob) {
		NewsSingleFragment fragment = this.fragment;

		final ContentImage image = this.image;

		// Only the new bounds are used. For example, left 0 and right 720 give a width of 720, and
		// the old bounds are ignored.
		int width = right - left;
		int height = bottom - top;

		String url = image.getOptimizedUrl(width, height);

		// Reload only when the optimized URL for the new size differs.
		if(!url.equals(fragment.previousValue)) {
			ImageLoader.load(url, fragment.image);
			// Recorded after starting the load, so the next layout that produces this same URL is
			// skipped.
			fragment.previousValue = url;
		}
	}
}
