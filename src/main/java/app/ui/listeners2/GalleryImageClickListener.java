/*
 * Opens GalleryActivity with the fragment's full image list and the index of the tapped image.
 */
package app.ui.listeners2;

import android.view.View;

import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.fragments.blocks.ImageGalleryFragment;

public final class GalleryImageClickListener implements View.OnClickListener {
	public final ImageGalleryFragment fragment;
	public final int position;

	public GalleryImageClickListener(
			final ImageGalleryFragment fragment,
			final int position
	) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// images is read at click time, so the list the fragment holds then is the one passed.
		GalleryActivity.start(
				fragment.images,
				position,
				fragment.getContext()
		);
	}
}
