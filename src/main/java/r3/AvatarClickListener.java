package r3;

import android.view.View;

import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.activities.GalleryActivity;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="3">ContentDetails (FeedImageViewController): l'immagine di testa si apre a tutto schermo</li>
 * </ol>
 */
public final class AvatarClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public AvatarClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: // 3
                GalleryActivity.start(((ContentDetails) target).getImage(), view.getContext());
                break;
        }
    }
}
