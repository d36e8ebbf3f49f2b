package t6;

import android.widget.Toast;

import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.CoreController;

/**
 * Risposta di addLike dal bottom sheet del feed: il contenuto e' ora tra i salvati.
 * Con liked = false ({@link LikeRemovedCallback}) e' la risposta di removeLike.
 */
public class LikeAddedCallback implements CoreController.ParsedResponse<String> {

    public final FeedDialogViewCtrl viewCtrl;
    private final boolean liked;

    public LikeAddedCallback(FeedDialogViewCtrl viewCtrl) {
        this(viewCtrl, true);
    }

    /**
     * Protected, so only a subclass picks the state; the public constructor always means liked.
     */
    protected LikeAddedCallback(FeedDialogViewCtrl viewCtrl, boolean liked) {
        this.viewCtrl = viewCtrl;
        this.liked = liked;
    }

    @Override
    public void onSuccess(String description) {
        // The sheet's items are rebuilt for the new state before the data is set and the sheet is
        // closed.
        viewCtrl.liked = liked;
        viewCtrl.feedItems = Feed.getMagazineTypeItemList(viewCtrl.activity, liked);
        viewCtrl.feedSheetDialog.setData(viewCtrl.feedItems);
        viewCtrl.feedSheetDialog.onCloseDialog();
        // A null or empty description shows no toast. An error message is shown as it arrives.
        if (description != null && !description.isEmpty()) {
            Toast.makeText(viewCtrl.activity, description, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String message) {
        Toast.makeText(viewCtrl.activity, message, Toast.LENGTH_SHORT).show();
    }
}
