/*
 * Passes each touch on as a click, and blocks touches while the user profile fragment's progress
 * container is visible.
 */
package app.callbacks2;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class UserProfileTouchListener implements View.OnTouchListener {
    public final UserProfileFragment fragment;

    public UserProfileTouchListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        if(v != null) {
            v.performClick();
        }
        // Returning true consumes the event while loading; false leaves the touch to the view's
        // normal handling.
        return fragment.progressContainer.getVisibility() == View.VISIBLE;
    }
}
