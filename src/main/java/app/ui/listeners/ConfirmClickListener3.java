/*
 * Click listener that casts its target according to kind and runs one action. Kind 0 selects the
 * position item on a new content form, and 1 passes the label holder's tagged content type to its
 * listener. Kind 5 opens the author's page in an external browser, 8 opens the password reset
 * screen for a phone reset, and every other kind dismisses a WalkthroughDialog.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.recommendations.RecommendationsLauncher;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.feed.controller.FeedAuthorViewController;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>NewContentAdapter.NewContentFormListener (0)</li>
 *     <li>NewEventAdapter.ContentLabelHolder (1)</li>
 *     <li>FeedAuthorViewController.AuthorHolder (5)</li>
 *     <li>SignInWithPasswordFragment (8)</li>
 *     <li>WalkthroughDialog (10)</li>
 * </ol>
 */
public final class ConfirmClickListener3 implements View.OnClickListener {
	public final Object target;
	public final int kind;

	public ConfirmClickListener3(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0: // NewContentAdapter.NewContentFormListener: pick the position
				((NewContentAdapter.NewContentFormListener) target).onItemSelected(NewContent.ContentType.POSITION);
				break;
			case 1: // NewEventAdapter.ContentLabelHolder
				((NewEventAdapter.ContentLabelHolder) target).listener.onItemSelected((NewContent.ContentType) ((NewEventAdapter.ContentLabelHolder) target).itemView.getTag());
				break;
			case 5: { // FeedAuthorViewController.AuthorHolder: author's page
				FeedAuthorViewController controller = ((FeedAuthorViewController.AuthorHolder) target).controller;
				RecommendationsLauncher.openInExternalBrowser(controller.view.getContext(), controller.author.getAuthorUrl());
				break;
			}
			case 8: { // SignInWithPasswordFragment: forgot password
				SignInWithPasswordFragment fragment = (SignInWithPasswordFragment) target;
				fragment.startActivity(new Intent(fragment.getContext(), ResetPasswordActivity.class)
						.putExtra(ResetPasswordActivity.RESET_TYPE, ResetPasswordActivity.ResetType.PHONE.name()));
				break;
			}
			default: // WalkthroughDialog
				((WalkthroughDialog) target).dismiss();
				// event is a static field shared by all walkthrough dialogs and may be null, so
				// the dismiss notification only fires when a listener is set, after the dialog is
				// closed.
				if (WalkthroughDialog.event != null)
					WalkthroughDialog.event.onDismiss();
				break;
		}
	}
}
