/*
 * Subclasses LinearSmoothScroller so that a vertical smooth scroll stops with the target row's top
 * edge aligned to the top of the list.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class EditCommentSmoothScroller extends LinearSmoothScroller {

    public EditCommentSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
