package it.qualebex.qualebex.ui.activities;

import android.view.View;

import app.callbacks2.ResetPasswordResponseListener;

import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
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
			case 3: // FeedHolder: il commento apre l'elemento
				((FeedHolder) target).itemView.callOnClick();
				break;
			default: { // ResetPasswordFragment: conferma la nuova password
				ResetPasswordFragment fragment = (ResetPasswordFragment) target;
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
