package listeners;

import android.view.View;

import it.qualebex.qualebex.ui.content.comments.CommentsFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="2">CommentsFragment</li>
 * </ol>
 */
public final class ChannelHeaderClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ChannelHeaderClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: // 2, CommentsFragment: la barra "rispondi a" annulla la risposta
                ((CommentsFragment) target).onReplyClick(null);
                break;
        }
    }
}
