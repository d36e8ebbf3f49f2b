/*
 * Answers the saved-state lookup for a content item. It records in viewCtrl.liked whether the like
 * is present and enabled, builds the favourites menu for that state and opens the bottom sheet.
 */
package t6;

import android.util.Log;

import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.CoreController;

/**
 * Stato "salvato" del contenuto: prepara il menu preferiti (aggiungi / rimuovi) e apre il bottom sheet.
 */
public final class FetchIdResponseListener implements CoreController.ParsedResponse<Like> {

    public final FeedDialogViewCtrl viewCtrl;

    public FetchIdResponseListener(FeedDialogViewCtrl viewCtrl) {
        this.viewCtrl = viewCtrl;
    }

    @Override
    public void onSuccess(Like like) {
        // A null Like counts as not saved.
        viewCtrl.liked = like != null && like.isEnabled();
        viewCtrl.feedItems = Feed.getMagazineTypeItemList(viewCtrl.activity, viewCtrl.liked);
        viewCtrl.feedSheetDialog.setData(viewCtrl.feedItems);
        viewCtrl.feedSheetDialog.onOpenDialog();
    }

    @Override
    public void onError(String message) {
        // On error the sheet stays closed and the failure is only logged.
        Log.e(FeedDialogViewCtrl.class.getSimpleName(), "fetchId: " + message);
    }
}
