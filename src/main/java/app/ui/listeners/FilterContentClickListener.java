/*
 * Routes a click to one of five actions chosen by the kind set at construction, casting the stored
 * target to the matching type. Kinds 0 to 3 have their own case, and every other value is treated
 * as a map view controller. The actions confirm a new-content form, report a tagged event content
 * type, reply to a comment, open the filter chooser, or open the map's current content.
 */
package app.ui.listeners;

import android.view.View;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.map.ChannelMapViewCtrl;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>NewContentAdapter.ContentFormHolder</li>
 *     <li>NewEventAdapter.ContentFormHolder</li>
 *     <li>CommentHolder</li>
 *     <li>FilteredActivity</li>
 *     <li>ChannelMapViewCtrl</li>
 * </ol>
 */
public final class FilterContentClickListener implements View.OnClickListener {
	public final Object target;
	public final int kind;

	public FilterContentClickListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0: // NewContentAdapter.ContentFormHolder
				((NewContentAdapter.ContentFormHolder) target).confirmBtn.callOnClick();
				break;
			case 1: // NewEventAdapter.ContentFormHolder
				((NewEventAdapter.ContentFormHolder) target).listener.onItemSelected((NewContent.ContentType) ((NewEventAdapter.ContentFormHolder) target).itemView.getTag());
				break;
			case 2: // CommentHolder
				((CommentHolder) this.target).clickListener.onReplyClick((Comment) ((CommentHolder) this.target).itemView.getTag());
				break;
			case 3: // FilteredActivity
				// Without a filters group the chooser is not started and the click does nothing.
				if (((FilteredActivity) target).filtersGroup != null) {
					FilterChoiceActivity.start(
							((FilteredActivity) target).filtersGroup,
							((FilteredActivity) target).selectedFilter,
							((FilteredActivity) target).selectedFilters,
							((FilteredActivity) target),
							((FilteredActivity) target).filterLauncher
					);
				}
				break;
			default: // ChannelMapViewCtrl
				// Opens the content only when details is set, passing the map analytics category
				// and the clicked view's context.
				if (((ChannelMapViewCtrl) target).details != null) {
					ContentActivity.open(((ChannelMapViewCtrl) target).details, QualeBexAnalytics.CN_ANALYTICS_CAT_MAP, v.getContext());
				}
				break;
		}
	}
}
