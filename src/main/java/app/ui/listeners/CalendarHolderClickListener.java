/*
 * Routes one click to one of two actions, picked by the kind set at construction. Kind 0 hides the
 * keyboard and then reports the content type tagged on the holder's item view. Any other kind
 * opens a feed item's content through the holder's click listener.
 */
package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>NewEventAdapter.ContentCalendarHolder</li>
 *     <li>FeedCommentHolder</li>
 * </ol>
 */
public final class CalendarHolderClickListener implements View.OnClickListener {
	/**
	 * Cast on each click, never when constructed. When kind is 0 it must be a
	 * NewEventFormListener. Otherwise it must be a FeedModel, whose content id supplies the domain
	 * and id passed on.
	 */
	public final Object listener;
	public final RecyclerView.ViewHolder holder;
	public final int kind;

	public CalendarHolderClickListener(RecyclerView.ViewHolder holder, Object listener, int kind) {
		this.kind = kind;
		this.holder = holder;
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0: // NewEventAdapter.ContentCalendarHolder
				((NewEventAdapter.NewEventFormListener) listener).onHideKeyboard();
				((NewEventAdapter.NewEventFormListener) listener).onItemSelected((NewContent.ContentType) ((NewEventAdapter.ContentCalendarHolder) holder).itemView.getTag());
				break;
			default: // FeedCommentHolder
				((FeedCommentHolder) holder).clickListener.onShowContent(
						((FeedModel) listener).getFeedAction(),
						((FeedModel) listener).getFeedModel(),
						((FeedModel) listener).getContentId().getDomain(),
						((FeedModel) listener).getContentId().getId(),
						((FeedModel) listener).getId());
				break;
		}
	}
}
