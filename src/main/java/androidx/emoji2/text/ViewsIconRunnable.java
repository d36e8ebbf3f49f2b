package androidx.emoji2.text;

import app.content.ViewCountAnimationListener;

/**
 * Runnable "outlined" da R8 (non è una classe della libreria emoji2).
 *
 * <ol>
 *     <li value="1">ViewCountAnimationListener: mostrato il numero di visualizzazioni, l'icona torna visibile</li>
 * </ol>
 */
public final class ViewsIconRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ViewsIconRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Only one kind exists, so every kind value reaches the default branch and target must be
        // a ViewCountAnimationListener.
        switch (kind) {
            default: { // ViewCountAnimationListener
                ViewCountAnimationListener listener = (ViewCountAnimationListener) target;
                listener.toolbar.animateVisibility(listener.toolbar.viewsIcon, true, null);
                break;
            }
        }
    }
}
