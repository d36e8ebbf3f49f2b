/*
 * Dispatches a click by the integer kind fixed at construction. Kind 1 asks the follow-settings
 * fragment's listener to edit topics. Kind 2 starts ResetPasswordActivity from the clicked view's
 * context. Any other kind toggles the sign-up prefix search sheet.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.SettingsFollowFragment;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>SettingsFollowFragment</li>
 *     <li>SignInWithEmailFragment.SignInWithEmailAdapter</li>
 *     <li>SignUpWithEmailFragment.SignUpWithEmailAdapter</li>
 * </ol>
 */
public final class ActivityClickListener implements View.OnClickListener {
	/**
	 * Cast to the type that the kind expects only when the view is clicked, so a mismatched target
	 * fails at that moment with ClassCastException.
	 */
	public final Object target;
	public final int kind;

	public ActivityClickListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 1: // SettingsFollowFragment: riga "argomenti"
				((SettingsFollowFragment) target).listener.showEditFollow(FeedModel.FeedType.TAG);
				break;
			case 2: // SignInWithEmailAdapter: password dimenticata
				view.getContext().startActivity(new Intent(view.getContext(), ResetPasswordActivity.class));
				break;
			default: // SignUpWithEmailAdapter: scelta del prefisso
				((SignUpWithEmailFragment.SignUpWithEmailAdapter) target).outer.searchSheet.showHide();
				break;
		}
	}
}
