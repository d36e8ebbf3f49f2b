package callbacks;

import it.qualebex.qualebex.ui.content.comments.CommentsFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="3">CommentsFragment: dopo l'invio del commento nasconde la tastiera</li>
 * </ol>
 */
public final class FragmentRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public FragmentRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: // 3
                ((CommentsFragment) target).showKeyboard(false);
                break;
        }
    }
}
