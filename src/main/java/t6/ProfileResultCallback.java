package t6;

import android.widget.Toast;

import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.CoreController;

/**
 * Risposta di removeLike dal bottom sheet del feed: il contenuto non e' piu' tra i salvati.
 */
public final class ProfileResultCallback implements CoreController.ParsedResponse<String> {

    public final FeedDialogViewCtrl viewCtrl;

    public ProfileResultCallback(FeedDialogViewCtrl viewCtrl) {
        this.viewCtrl = viewCtrl;
    }

    @Override
    public void onSuccess(String description) {
        viewCtrl.liked = false;
        viewCtrl.feedItems = Feed.getMagazineTypeItemList(viewCtrl.activity, false);
        viewCtrl.feedSheetDialog.setData(viewCtrl.feedItems);
        viewCtrl.feedSheetDialog.onCloseDialog();
        if (description != null && !description.isEmpty()) {
            Toast.makeText(viewCtrl.activity, description, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String message) {
        Toast.makeText(viewCtrl.activity, message, Toast.LENGTH_SHORT).show();
    }
}
