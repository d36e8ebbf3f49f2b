/*
 * Tells the fragment's new-discussion adapter that the row at the stored position changed, so just
 * that row is rebound. The position is captured at construction, so if rows move before run,
 * whatever row now sits at that index is refreshed.
 */
package app.callbacks2;

import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;

public final class NewDiscussionItemChangedRunnable implements Runnable {
    public final NewDiscussionUploadFragment fragment;
    public final int position;

    public NewDiscussionItemChangedRunnable(NewDiscussionUploadFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        int position = this.position;

        fragment.getNewDiscussionAdapter().notifyItemChanged(position);
    }
}
