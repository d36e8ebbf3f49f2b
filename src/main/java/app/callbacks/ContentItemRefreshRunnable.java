/*
 * Runnable that, for any kind, casts the target to NewEventUploadFragment and tells that
 * fragment's event adapter that the item at the stored position changed, so the row is rebound.
 */
package app.callbacks;

import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>NewEventUploadFragment (1): refreshes the form item at position</li>
 * </ol>
 */
public final class ContentItemRefreshRunnable implements Runnable {
    public final Object target;
    /**
     * Used unchanged in run, so it must still be a valid adapter index when the runnable executes.
     */
    public final int position;
    public final int kind;

    public ContentItemRefreshRunnable(Object target, int position, int kind) {
        this.target = target;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: // NewEventUploadFragment
                ((NewEventUploadFragment) target).getNewEventAdapter().notifyItemChanged(position);
                break;
        }
    }
}
