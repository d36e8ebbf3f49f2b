/*
 * Routes a click to one of six actions chosen by the kind set at construction, casting the target
 * per kind. Kinds 0 to 4 have their own case, and every other value assumes a map view controller.
 * The actions report form selections, focus a message field and open the keyboard, report a
 * comment, sign in by phone number, or go back on the map.
 */
package app.ui.listeners;

import android.text.InputType;
import android.view.View;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.qualebex.ui.map.ChannelMapViewCtrl;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>NewContentAdapter.ContentFormHolder</li>
 *     <li>NewEventAdapter.ContentFormHolder</li>
 *     <li>ContactUserActivity</li>
 *     <li>CommentHolder</li>
 *     <li>SignInWithEmailFragment.SignInWithEmailAdapter</li>
 *     <li>ChannelMapViewCtrl</li>
 * </ol>
 */
public final class FormClickListener implements View.OnClickListener {
	public final Object target;
	public final int kind;

	public FormClickListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0: // NewContentAdapter.ContentFormHolder
				((NewContentAdapter.ContentFormHolder) target).value.setInputType(InputType.TYPE_NULL);
				((NewContentAdapter.ContentFormHolder) target).formListener.onItemSelected((NewContent.ContentType) ((NewContentAdapter.ContentFormHolder) target).itemView.getTag());
				break;
			case 1: // NewEventAdapter.ContentFormHolder
				((NewEventAdapter.ContentFormHolder) target).input.setInputType(InputType.TYPE_NULL);
				((NewEventAdapter.ContentFormHolder) target).listener.onItemSelected(NewContent.ContentType.POSITION);
				break;
			case 2: // ContactUserActivity
				// Focus the message field
				((ContactUserActivity) this.target).messageInput.requestFocus();

				// Open soft keyboard
				((ContactUserActivity) this.target).keyboardUtil.showKeyboard();
				break;
			case 3: // CommentHolder
				((CommentHolder) this.target).clickListener.onReportClick((Comment) ((CommentHolder) this.target).itemView.getTag());
				break;
			case 4: // SignInWithEmailAdapter
				// No sign-in is attempted until a phone number is stored on the fragment; an empty
				// string still passes this check. The regex keeps only digits and dots from the
				// prefix text. For example, a prefix of "+12" and a number of "345" are sent as
				// "12345".
				if (((SignInWithEmailFragment.SignInWithEmailAdapter) target).outer.phoneNumber != null) {
					// Sign in with the prefix digits followed by the phone number
					((SignInWithEmailFragment.SignInWithEmailAdapter) target).outer.signEventListener.signInWithPassword((((SignInWithEmailFragment.SignInWithEmailAdapter) target).outer.prefixView.getText().toString()).replaceAll("[^0-9.]", "") + ((SignInWithEmailFragment.SignInWithEmailAdapter) target).outer.phoneNumber);
				}
				break;
			default: // ChannelMapViewCtrl
				// Back is requested only when an action listener is attached.
				if (((ChannelMapViewCtrl) target).actionListener != null) {
					((ChannelMapViewCtrl) target).actionListener.onBack();
				}
				break;
		}
	}
}
