package handlers;

import it.qualebex.qualebex.ui.content.comments.CommentsFragment;

/**
 * Dopo lo scroll al commento da evidenziare (aperto da notifica) ne avvia l'animazione.
 */
public final class CommentFocusTask implements Runnable {

    public final CommentsFragment fragment;
    public final int position;

    public CommentFocusTask(CommentsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        if (fragment.adapter != null) {
            fragment.adapter.setAnimateItem(position);
        }
    }
}
