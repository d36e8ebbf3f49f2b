package feedlisteners;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import it.qualebex.qualebex.ui.feed.FeedFragment;

/**
 * La copertura della toolbar del feed (utente non loggato) trattiene i tocchi.
 */
public final class ToolbarHideTouchListener implements View.OnTouchListener {
    public final FeedFragment fragment;

    public ToolbarHideTouchListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
