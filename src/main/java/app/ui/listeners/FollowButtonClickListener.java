/*
 * Click listener for an EditFollowHolder's follow button: it passes the FeedModel to the holder's
 * follow listener and flips the subscribed state of both the model and the holder.
 */
package app.ui.listeners;

import android.view.View;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolder;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>EditFollowHolder, FeedModel (1): follow</li>
 * </ol>
 */
public final class FollowButtonClickListener implements View.OnClickListener {
	public final Object target;
	public final Object data;
	public final int kind;

	public FollowButtonClickListener(Object target, Object data, int kind) {
		this.target = target;
		this.data = data;
		this.kind = kind;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			default: { // EditFollowHolder
				EditFollowHolder holder = (EditFollowHolder) target;
				FeedModel model = (FeedModel) data;
				// Without a listener the model is left unchanged, but the holder's flag and
				// buttons still flip.
				if (holder.followClickListener != null) {
					holder.followClickListener.onFollow(model);
					model.setIsSubscribe(!model.isSubscribe());
				}
				holder.subscribed = !holder.subscribed;
				// The buttons show only when not subscribed, so after a follow the flag becomes
				// true and they hide.
				holder.setFollowButtonsVisible(!holder.subscribed);
				break;
			}
		}
	}
}
