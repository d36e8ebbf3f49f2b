/*
 * Closes the feed bottom sheet when the dimmed background behind it is tapped.
 */
package t6;

import android.view.MotionEvent;
import android.view.View;

import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;

/**
 * Tocco sullo sfondo oscurato dietro al bottom sheet: chiude il foglio.
 */
public final class ViewTouchListener implements View.OnTouchListener {

    public final FeedDialogViewCtrl viewCtrl;
    public final View background;

    public ViewTouchListener(FeedDialogViewCtrl viewCtrl, View background) {
        this.viewCtrl = viewCtrl;
        this.background = background;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the background is not visible, returning false lets the touch pass through
        // unhandled.
        if (background.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            viewCtrl.feedSheetDialog.onCloseDialog();
        }
        // Every event is consumed while the background is visible, but only the release closes the
        // sheet.
        return true;
    }
}
