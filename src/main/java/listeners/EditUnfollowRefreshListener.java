package listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;

/**
 * Refresh della pagina "non seguiti / ignorati": lo SwipeRefreshLayout fa solo da indicatore
 * di caricamento (il gesto e' disabilitato), quindi il refresh lo spegne.
 */
public final class EditUnfollowRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final EditFollowSearchAdapter adapter;

    public EditUnfollowRefreshListener(EditFollowSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onRefresh() {
        adapter.showDislikeProgress(false);
    }
}
