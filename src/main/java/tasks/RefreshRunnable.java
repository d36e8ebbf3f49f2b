package tasks;

import it.qualebex.qualebex.ui.feed.FeedFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="3">FeedFragment: mentre il feed e' in pausa conta i minuti passati (resumeCounter);
 *     al ritorno, da 2 in su, onResume ricarica il feed</li>
 * </ol>
 */
public final class RefreshRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public RefreshRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: { // 3
                FeedFragment fragment = (FeedFragment) target;
                fragment.resumeCounter++;
                fragment.handler.postDelayed(this, 60 * 1000L);
                break;
            }
        }
    }
}
