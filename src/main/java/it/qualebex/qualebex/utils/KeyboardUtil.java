/*
 * Tracks the soft keyboard of one activity by listening to global layouts of its decor view and
 * comparing the bottom of the visible frame with the display height. Each change is pushed to
 * registered listeners with a visible flag and a height. Listening starts in the constructor and
 * stops only through disable, and there are helpers that show or hide the keyboard through
 * InputMethodManager.
 */
package it.qualebex.qualebex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

public class KeyboardUtil {

    public final Activity activity;

    public final View decorView;

    public interface OnKeyboardActionListener{
        void onKeyboard(boolean visible, int height);
    }

    /**
     * Listeners in registration order, without nulls or duplicates; they must not add or remove
     * listeners from inside onKeyboard, since the list is iterated directly.
     */
    public final ArrayList<OnKeyboardActionListener> keyboardActionListeners = new ArrayList<>();

    /**
     * Last height difference seen; it starts at 0, so no callback fires until the first layout
     * that differs.
     */
    public int keyboardHeight;

    /**
     * Set once the visible frame reaches below the display height, then added to every reported
     * height; it is never reset.
     */
    public int extraOffset = 0;

    /**
     * The listener field is initialised before this body runs, so enable() registers a non-null
     * object.
     */
    public KeyboardUtil(Activity activity) {

        this.activity = activity;

        this.decorView = activity.getWindow().getDecorView();

        enable();
    }

    public void addOnKeyboardActionListener(OnKeyboardActionListener listener){

        if(listener != null && !keyboardActionListeners.contains(listener))
            keyboardActionListeners.add(listener);
    }

    /**
     * Callbacks stop only after this; until then the decor view keeps the listener and, through
     * it, this object.
     */
    public void disable() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    public void enable() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * The window token comes from the focused view, so nothing happens when nothing has focus;
     * errors are ignored.
     */
    public void hideKeyboard() {

        if (activity.getCurrentFocus() == null)
            return;

        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ignore){}
    }

    public void removeOnKeyboardActionListener(OnKeyboardActionListener listener){
        if(listener != null)
            keyboardActionListeners.remove(listener);
    }

    /**
     * toggleSoftInput flips the keyboard state, so this also hides a keyboard that is already
     * showing.
     */
    public void showKeyboard() {

        if(activity != null) {
            try {
                ((InputMethodManager) (activity.getSystemService(Context.INPUT_METHOD_SERVICE))).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } catch (Exception ignore) {}
        }
    }

    public void showKeyboard(View view) {

        // Focus is requested first so the check below and showSoftInput act on this view; if
        // nothing ends up focused the call does nothing.
        view.requestFocus();

        if (activity.getCurrentFocus() == null)
            return;

        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception ignore){}
    }

    public final GlobalLayoutListener globalLayoutListener = new GlobalLayoutListener();

    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {

            Rect r = new Rect();

            decorView.getWindowVisibleDisplayFrame(r);
            Resources resources = decorView.getContext().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();

            // Example: a 2000 px display with the frame ending at 1200 gives 800, reported as
            // visible with height 800 plus extraOffset.
            int heightDiff = dm.heightPixels - r.bottom;

            // Skipping unchanged values keeps listeners from being called on every layout pass.
            if(keyboardHeight == heightDiff)
                return;

            // A frame reaching past the display, e.g. bottom 2100 on 2000, gives -100: extraOffset
            // becomes 100 and listeners get not visible with height 0, and a later difference of
            // 700 is reported as 800.
            if(heightDiff < 0)
                extraOffset = Math.abs(heightDiff);

            keyboardHeight = heightDiff;

            for (OnKeyboardActionListener listener : keyboardActionListeners)
                listener.onKeyboard(heightDiff > 0, extraOffset + heightDiff);
        }
    }
}
