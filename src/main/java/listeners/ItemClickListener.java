/*
 * One click handler shared by three screens and chosen by kind: 1 reports a media pick to a
 * new-content form, 3 sends a comment, and any other value sends the user-code recovery code
 * again. target is cast to the type each kind expects.
 */
package listeners;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.qualebex.ui.fragments.ResetUserCodeFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="1">NewContentAdapter.NewContentFormListener (riga media)</li>
 *     <li value="3">CommentsFragment (invio commento)</li>
 *     <li value="4">ResetUserCodeFragment: "invia di nuovo" il codice di recupero</li>
 * </ol>
 */
public final class ItemClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ItemClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 1 and 3, not only 4, reaches the default branch.
        switch (kind) {
            case 1: // NewContentAdapter.ContentMediaHolder
                ((NewContentAdapter.NewContentFormListener) target).onItemSelected(NewContent.ContentType.MEDIA);
                break;
            case 3: { // CommentsFragment: invia il commento scritto
                CommentsFragment fragment = (CommentsFragment) target;
                String text = fragment.commentEdit.getText().toString().trim();
                // Trimming first means a comment of only spaces is never sent. The keyboard is
                // hidden before sending.
                if (!text.isEmpty()) {
                    fragment.showKeyboard(false);
                    fragment.sendComment(text);
                }
                break;
            }
            default: { // 4
                ResetUserCodeFragment fragment = (ResetUserCodeFragment) target;
                // The requestInProgress check keeps repeated taps from starting a second request
                // while one is running.
                if (!fragment.requestInProgress) {
                    fragment.sendRecoveryCode(true);
                }
                break;
            }
        }
    }
}
