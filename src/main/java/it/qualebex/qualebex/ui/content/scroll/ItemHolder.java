/*
 * Base for content-list rows: inflates the given layout into itemView and hands out view type
 * numbers.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

public abstract class ItemHolder extends RecyclerView.ViewHolder {

    public static int typeCounter = 1;

    /**
     * Pre-increments the shared counter, so starting from 1 the first call returns 2, the next 3,
     * and so on.
     */
    public static int newType() {
        return ++typeCounter;
    }

    public ItemHolder(ViewGroup parent, @LayoutRes int layoutRes) {
        super(ViewHolderInflater.inflate(parent, layoutRes, parent, false));
    }

}
