/*
 * Opens a trailer full screen: a click starts VideoFullscreenActivity with the HD url of the
 * ContentVideo as the "videoPath" extra.
 */
package contentlisteners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.scroll.FilmCoverHolder;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="0">FilmCoverHolder: il play del trailer apre il video a tutto schermo</li>
 * </ol>
 */
public final class PlayClickListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    public final int kind;

    public PlayClickListener(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Only the default branch exists, so target must be a FilmCoverHolder and payload a
        // ContentVideo.
        switch (kind) {
            default: { // 0
                FilmCoverHolder holder = (FilmCoverHolder) target;
                ContentVideo video = (ContentVideo) payload;
                // The holder view's context must be an Activity for this cast; the same context
                // builds the intent.
                Activity activity = (Activity) holder.itemView.getContext();
                Intent intent = new Intent(holder.itemView.getContext(), VideoFullscreenActivity.class);
                intent.putExtra("videoPath", video.getUrl(ContentVideo.Quality.HD));
                activity.startActivity(intent);
                break;
            }
        }
    }
}
