package callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;

/**
 * Refresh della pagina "seguiti": lo SwipeRefreshLayout fa solo da indicatore
 * di caricamento (il gesto e' disabilitato), quindi il refresh lo spegne.
 */
public final class EditFollowRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final EditFollowSearchAdapter adapter;

    public EditFollowRefreshListener(EditFollowSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onRefresh() {
        adapter.showFollowProgress(false);
    }
}
