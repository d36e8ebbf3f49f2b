package listeners;

import android.view.View;

import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.feed.adapter.FeedGalleryAdapter;

/** Apre la galleria a tutto schermo dalla pagina {@code position} della galleria del feed. */
public final class GalleryImageClickListener implements View.OnClickListener {
    public final FeedGalleryAdapter adapter;
    public final int position;

    public GalleryImageClickListener(FeedGalleryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        GalleryActivity.start(adapter.images, position, view.getContext());
    }
}
