/*
 * Click listener that routes by kind. Kinds 0 and 1 ask the new content or new event form listener
 * to show the keyboard. Any other kind treats the target as a FeedCommentHolder and replays the
 * click on its comment container.
 */
package app.ui.listeners;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>NewContentAdapter.NewContentFormListener (0)</li>
 *     <li>NewEventAdapter.NewEventFormListener (1)</li>
 *     <li>FeedCommentHolder (3)</li>
 * </ol>
 */
public final class ConfirmClickListener2 implements View.OnClickListener {
	public final Object target;
	public final int kind;

	public ConfirmClickListener2(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0: // NewContentAdapter.NewContentFormListener
				((NewContentAdapter.NewContentFormListener) target).onShowKeyboard();
				break;
			case 1: // NewEventAdapter.NewEventFormListener
				((NewEventAdapter.NewEventFormListener) target).onShowKeyboard();
				break;
			default: // FeedCommentHolder: the comment text opens the comment
				((FeedCommentHolder) target).commentContainer.callOnClick();
				break;
		}
	}
}
