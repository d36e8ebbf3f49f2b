/*
 * Passes each touch on as a click, and consumes touches while the sign-up fragment's progress
 * container is visible.
 */
package app.callbacks2;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

public final class SignUpProfileTouchListener implements View.OnTouchListener {
    public final SignUpProfileFragment fragment;

    public SignUpProfileTouchListener(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        if(v != null) {
            v.performClick();
        }

        // True swallows the event while loading shows; false lets the view handle the touch as
        // usual.
        return fragment.progressCon.getVisibility() == View.VISIBLE;
    }
}
