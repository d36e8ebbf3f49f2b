package androidx.recyclerview.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * R8-outlined helper (not a library class): inflates a ViewHolder layout.
 */
public final class ViewHolderInflater {
    /**
     * parent only supplies the context; root and attachToRoot are passed to LayoutInflater
     * unchanged.
     */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }
}
