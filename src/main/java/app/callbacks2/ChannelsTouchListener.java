/*
 * Passes each touch on as a click, and swallows touches while the channels fragment's progress
 * container is visible.
 */
package app.callbacks2;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import it.qualebex.qualebex.ui.fragments.ChannelsFragment;

public final class ChannelsTouchListener implements View.OnTouchListener {
    public final ChannelsFragment fragment;

    public ChannelsTouchListener(ChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        if(v != null) {
            v.performClick();
        }
        // Returning true consumes the event, which blocks touches while loading; false lets the
        // view's own touch handling go on.
        return fragment.progressContainer.getVisibility() == View.VISIBLE;
    }
}
