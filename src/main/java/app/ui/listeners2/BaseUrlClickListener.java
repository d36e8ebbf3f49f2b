/*
 * Click handler that opens a news item's content page, built from the item's own base URL and ID.
 * The open is reported with the home-page analytics category and the list position.
 */
package app.ui.listeners2;

import android.view.View;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.content.ContentActivity;

public final class BaseUrlClickListener implements View.OnClickListener {
	public final BlockItemNews newsItem;
	public final int position;
	public final View view;

	public BaseUrlClickListener(
			BlockItemNews newsItem,
			int position,
			View view
	) {
		this.newsItem = newsItem;
		this.position = position;
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		// The context comes from the stored view rather than from the clicked view v.
		ContentActivity.openUrl(ContentCtrl.getContentUrl(newsItem.getBaseUrl(), newsItem.getId()), QualeBexAnalytics.CN_ANALYTICS_CAT_HOME_PAGE, position, view.getContext());
	}
}
