/*
 * Dispatches a click by the integer kind fixed at construction. Kind 2 opens the sign-in screen
 * from the comments fragment. Kind 3 opens the comments of the feed item bound to a holder. Every
 * other kind submits the new password from the reset fragment.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

import app.callbacks2.ResetPasswordResponseListener;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.fragments.ResetPasswordFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>CommentsFragment</li>
 *     <li>FeedHolder</li>
 *     <li>ResetPasswordFragment</li>
 * </ol>
 */
public final class ButtonClickListener implements View.OnClickListener {
	public final Object target;
	public final int kind;

	public ButtonClickListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 2: // CommentsFragment: login per commentare
				SignActivity.openSign(((CommentsFragment) target).getContext(), false, false);
				break;
			case 3: { // FeedHolder: il commento apre i commenti dell'elemento
				FeedHolder holder = (FeedHolder) target;
				// Looks up the item at click time from the adapter's list, using the holder's
				// current binding position, so it matches the row being shown now rather than the
				// row bound earlier.
				FeedModel feedModel = ((FeedAdapter) holder.getBindingAdapter()).feeds.get(holder.getBindingAdapterPosition());
				holder.clickListener.onShowComment(feedModel.getFeedAction(), feedModel.getFeedModel(), feedModel.getContentId().getDomain(), feedModel.getContentId().getId(), feedModel.getDestinationCommentId());
				break;
			}
			default: { // ResetPasswordFragment: conferma la nuova password
				ResetPasswordFragment fragment = (ResetPasswordFragment) target;
				// No request is sent while password is null. The outcome of recoverPassword goes
				// to a ResetPasswordResponseListener built around the same fragment.
				if (fragment.password != null) {
					fragment.userController.recoverPassword(
							fragment.userController.getSignUpType(fragment.signUpType),
							fragment.data,
							fragment.password,
							fragment.pin,
							new ResetPasswordResponseListener(fragment));
				}
				break;
			}
		}
	}
}
