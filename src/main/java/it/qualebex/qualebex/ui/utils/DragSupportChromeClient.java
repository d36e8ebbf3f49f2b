/*
 * Chrome client that watches touches on a web view and refuses requests to open a new window while
 * the finger has dragged more than 10 px. Subclasses override the three-argument onCreateWindow,
 * which is reached only when no drag is under way.
 */
package it.qualebex.qualebex.ui.utils;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class DragSupportChromeClient extends WebChromeClient {
    public float startX,startY;
    public static final int IDLE_STATE = 0;
    public boolean windowBlocked;

    // Blocks new windows while the user is dragging inside the web view
    @SuppressLint("ClickableViewAccessibility")
    public DragSupportChromeClient(WebView web) {
        web.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // save the x,y coordinates
                    startX = event.getX();
                    startY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // calculate the difference
                    float deltaX = event.getX() - startX;
                    float deltaY = event.getY() - startY;
                    // Recomputed on every move, so dragging 12 px sideways blocks windows and
                    // moving back within 10 px of the start unblocks them.
                    windowBlocked = (Math.abs(deltaX) > 10) || (Math.abs(deltaY) > 10);
                    break;
                case MotionEvent.ACTION_UP:
                    windowBlocked = false;
                    if (event.getAction() == IDLE_STATE && web.getSettings().getJavaScriptEnabled()) {
                        WebView.HitTestResult hr = web.getHitTestResult();
                            switch (hr.getType()) {
                                case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                                case WebView.HitTestResult.IMAGE_TYPE:
                                case WebView.HitTestResult.UNKNOWN_TYPE:
                                    break;
                                default: {
                                    web.setOnTouchListener((v1, event1) -> {
                                        return event1.getAction() == MotionEvent.ACTION_MOVE;
                                    });
                                }
                            }
                    }
                    break;
            }
            // Returning false leaves the touch to the web view's normal handling.
            return false;
        });
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (windowBlocked) {
            return false;
        }

        return onCreateWindow(view, isDialog, resultMsg);
    }

    public boolean onCreateWindow(WebView view, boolean isDialog, Message resultMsg) {
        return false;
    }
}
