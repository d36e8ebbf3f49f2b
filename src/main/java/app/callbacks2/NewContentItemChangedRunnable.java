/*
 * Tells the fragment's new-content adapter that the row at the stored position changed, so only
 * that row is rebound. The position is fixed when the runnable is built, so if rows shift before
 * run, the row now at that index is refreshed.
 */
package app.callbacks2;

import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;

public final class NewContentItemChangedRunnable implements Runnable {
    public final NewContentUploadFragment fragment;
    public final int position;

    public NewContentItemChangedRunnable(NewContentUploadFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        int position = this.position;

        fragment.getNewContentAdapter().notifyItemChanged(position);
    }
}
