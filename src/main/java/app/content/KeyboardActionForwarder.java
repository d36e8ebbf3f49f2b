/*
 * Passes keyboard show and hide events, with the keyboard height, to the adapter's current
 * commentable fragment if there is one.
 */
package app.content;

import it.qualebex.qualebex.ui.content.ContentAdapter;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.uielements.CoreFragment;

public final class KeyboardActionForwarder implements KeyboardUtil.OnKeyboardActionListener {

    public final ContentAdapter contentAdapter;

    public KeyboardActionForwarder(ContentAdapter contentAdapter) {
        this.contentAdapter = contentAdapter;
    }

    @Override
    public void onKeyboard(boolean visible, int height) {
        CoreFragment commentableFragment = contentAdapter.commentableFragment;
        // Null means there is no fragment to notify; any stored fragment must implement
        // CommentableItem or the cast fails.
        if (commentableFragment != null) ((ContentAdapter.CommentableItem) commentableFragment).onKeyboardAction(visible, height);
    }
}
