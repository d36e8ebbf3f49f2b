/*
 * Switches a news item between its image placeholder and a text description, depending on how the
 * image load ends. On error the placeholder is hidden and the description is filled from the news
 * item and shown. On success the placeholder is shown and the description is hidden.
 */
package app.ui.listeners2;

import android.view.View;

import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

public final class ImageLoadStateListener implements ImageLoader.ImageLoadListener {
	public final View placeholderView;
	public final QualeBexTextView descriptionView;
	public final BlockItemNews news;

	public ImageLoadStateListener(
			final View placeholderView,
			final QualeBexTextView descriptionView,
			final BlockItemNews news
	) {
		this.placeholderView = placeholderView;
		this.descriptionView = descriptionView;
		this.news = news;
	}

	@Override
	public final void onError() {
		placeholderView.setVisibility(View.GONE);

		// The text is set only on this path; on success the view is hidden and its old text is
		// left as it was.
		descriptionView.setText(news.getDescription());
		descriptionView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onSuccess() {
		placeholderView.setVisibility(View.VISIBLE);
		descriptionView.setVisibility(View.GONE);
	}
}
