/*
 * Play handler for a video in a video gallery. With no video it opens the news item's article URI
 * in an external browser. Otherwise it starts VideoFullscreenActivity from the fragment, using the
 * fragment's activity as the intent context, and passes the video's HD URL.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.recommendations.RecommendationsLauncher;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.fragments.blocks.VideoGalleryFragment;

public final class VideoGalleryPlayListener implements View.OnClickListener {
	public final VideoGalleryFragment fragment;
	public final ContentVideo video;
	public final BlockItemNews news;

	public VideoGalleryPlayListener(
			VideoGalleryFragment fragment,
			final ContentVideo video,
			final BlockItemNews news
	) {
		this.fragment = fragment;
		this.video = video;
		this.news = news;
	}

	@Override
	public final void onClick(View view) {
		VideoGalleryFragment fragment = this.fragment;
		final ContentVideo video = this.video;
		final BlockItemNews news = this.news;

		// A null video selects the fallback, which then requires news to be non-null because its
		// article URI is read.
		if(video == null) {
			RecommendationsLauncher.openInExternalBrowser(view.getContext(), news.getArticleUri());
		} else {
			Intent intent = new Intent(fragment.getActivity(), VideoFullscreenActivity.class);
			// The quality is always HD, and the receiving activity has to read the same plain
			// "videoPath" key.
			intent.putExtra("videoPath", video.getUrl(ContentVideo.Quality.HD));
			fragment.startActivity(intent);
		}
	}
}
