/*
 * Extends the Google Maps view so that a drag on the map is not taken over by a scrolling
 * ancestor: on finger down it asks the parent, or a chosen ancestor, to stop intercepting, and on
 * finger up it allows interception again. A flag can also disable touch.
 */
package it.qualebex.qualebex.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

public class CustomMapView extends MapView {
    /**
     * When set, this ancestor gets the interception requests instead of the direct parent.
     */
    public ViewParent interceptParent;
    public boolean touchEnabled = true;
    public CustomMapView(Context context) {
        super(context);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomMapView(Context context, GoogleMapOptions options) {
        super(context, options);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With touch disabled, every event is intercepted here, so the map's child views receive
        // none.
        if(!touchEnabled)
            return true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Disallow the parent to intercept touch events.
                (interceptParent != null ? interceptParent : getParent()).requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
                // Allow the parent to intercept touch events.
                (interceptParent != null ? interceptParent : getParent()).requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
    public void setViewParent(@Nullable ViewParent interceptParent) {
        this.interceptParent = interceptParent;
    }
    public void setTouchEnabled(boolean status) {
        this.touchEnabled = status;
    }
}
