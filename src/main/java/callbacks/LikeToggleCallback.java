/*
 * Handles the reply to removing a saved item from the bookmarks list. Both outcomes hide the
 * BookmarksActivity progress indicator, and an error also shows a loading error toast. Success
 * does nothing else here.
 */
package callbacks;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.ui.activities.BookmarksActivity;
import it.qualebex.qualebex.ui.profile.LikesFragment;
import it.qualebex.network.CoreController;

/**
 * Rimozione di un contenuto salvato dalla lista dei preferiti: la lista si ricarica dal cambio di stato del like.
 */
public final class LikeToggleCallback implements CoreController.ParsedResponse<Like> {
    public final LikesFragment fragment;
    public final BookmarksActivity activity;

    /**
     * The fragment supplies the toast's context and the activity supplies the progress indicator.
     */
    public LikeToggleCallback(LikesFragment fragment, BookmarksActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Like like) {
        this.activity.showProgress(false);
    }

    @Override
    public final void onError(String error) {
        this.activity.showProgress(false);
        Toast.makeText(this.fragment.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
    }
}
