/*
 * Toggles a user's ignored state from a holder's button. Every kind runs the single case. It acts
 * only while the holder's ignore container is visible. It first refreshes the buttons, then tells
 * the listener about the new state, and flips the holder's flag last.
 */
package useractions;

import android.view.View;

import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="1">EditUserDislikeHolder: il bottone "ignorato" toglie l'utente dagli ignorati</li>
 * </ol>
 */
public final class IgnoreUserClickListener implements View.OnClickListener {
    public final Object target;
    /**
     * Kept as Object and cast to User only when the listener is called.
     */
    public final Object user;
    public final int kind;

    public IgnoreUserClickListener(Object target, Object user, int kind) {
        this.target = target;
        this.user = user;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: { // 1
                EditUserDislikeHolder holder = (EditUserDislikeHolder) target;
                if (holder.ignoreContainer.getVisibility() == View.VISIBLE) {
                    // Reads the flag before it flips at the end. For example, with ignored = true
                    // the buttons get true, the listener gets (user, false), and the flag becomes
                    // false.
                    holder.setIgnoreButtonsVisible(holder.ignored);
                    EditFollowSearchAdapter.OnFollowClickListener listener = holder.followClickListener;
                    if (listener != null) {
                        listener.onUserIgnore((User) user, !holder.ignored);
                    }
                    // Flipped even when there is no listener, so the holder's state changes
                    // whether or not anyone is told.
                    holder.ignored = !holder.ignored;
                }
                break;
            }
        }
    }
}
