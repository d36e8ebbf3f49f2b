/*
 * Watches the feed bottom sheet and, when it closes, acts on the pending confirmation flags kept
 * in FeedDialogViewCtrl. Delete and block reopen the sheet with their confirmation items, while
 * remove-block runs the action at once. At most one flag is handled per close, checked in the
 * order delete, block, remove-block.
 */
package t6;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;

/**
 * Callback del bottom sheet del feed: quando il foglio si chiude dopo una azione "da confermare"
 * (elimina, blocca, sblocca) lo riapre con la conferma.
 */
public final class BottomSheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final FeedDialogViewCtrl viewCtrl;

    public BottomSheetStateCallback(FeedDialogViewCtrl viewCtrl) {
        this.viewCtrl = viewCtrl;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        // Only hidden or collapsed counts as closed; dragging, settling and expanded states are
        // ignored.
        if (newState != BottomSheetBehavior.STATE_HIDDEN && newState != BottomSheetBehavior.STATE_COLLAPSED) {
            return;
        }

        FeedDialogViewCtrl ctrl = this.viewCtrl;

        if (ctrl.deleteConfirmed) {
            // Each flag is reset before use, so the next close does not reopen the same
            // confirmation.
            ctrl.deleteConfirmed = false;
            ctrl.feedItems = Feed.getDeleteUserItem(ctrl.activity);
            ctrl.feedSheetDialog.setData(ctrl.feedItems);
            ctrl.feedSheetDialog.onOpenDialog();
        } else if (ctrl.blockConfirmed) {
            ctrl.blockConfirmed = false;
            ctrl.feedItems = Feed.getUserConfirmItemList(ctrl.activity);
            ctrl.feedSheetDialog.setData(ctrl.feedItems);
            ctrl.feedSheetDialog.onOpenDialog();
        } else if (ctrl.removeBlockConfirmed) {
            ctrl.removeBlockConfirmed = false;
            // No sheet is reopened here; the remove-block action goes straight through
            // onItemSelect.
            ctrl.onItemSelect(Feed.ActionType.REMOVE_BLOCK_USER);
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
