package t6;

import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;

/**
 * Risposta di removeLike dal bottom sheet del feed: il contenuto non e' piu' tra i salvati.
 */
public final class LikeRemovedCallback extends LikeAddedCallback {

    /**
     * Same handling as the parent class, with liked false.
     */
    public LikeRemovedCallback(FeedDialogViewCtrl viewCtrl) {
        super(viewCtrl, false);
    }
}
