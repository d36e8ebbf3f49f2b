/*
 * Click handler for a gallery thumbnail holder that opens GalleryActivity on the adapter's images,
 * starting at the holder's current position.
 */
package listeners;

import android.view.View;

import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.content.GalleryViewController;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="2">GalleryViewController.ImageAdapter.ImageHolder</li>
 * </ol>
 */
public final class HolderClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public HolderClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // kind is not checked, so every value runs the thumbnail branch.
        switch (kind) {
            default: { // 2, la miniatura apre la galleria a tutto schermo da quella immagine
                GalleryViewController.ImageAdapter.ImageHolder holder = (GalleryViewController.ImageAdapter.ImageHolder) target;
                // The adapter and position are read at click time, so they follow moves in the
                // list. A holder that is no longer bound has no adapter, and the click then does
                // nothing.
                GalleryViewController.ImageAdapter adapter = (GalleryViewController.ImageAdapter) holder.getBindingAdapter();
                if (adapter != null) {
                    GalleryActivity.start(adapter.images, holder.getBindingAdapterPosition(), view.getContext());
                }
                break;
            }
        }
    }
}
