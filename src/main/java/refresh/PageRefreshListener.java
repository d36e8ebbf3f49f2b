/*
 * Pull-to-refresh handler that hands each swipe gesture to the fragment's requestFirstPage, so the
 * paginated list reloads from its first page.
 */
package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.qualebex.qualebex.ui.core.RecyclerFragment;

/** Pull-to-refresh delle liste paginate: ricarica dalla prima pagina. */
public final class PageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final RecyclerFragment fragment;

    public PageRefreshListener(RecyclerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.requestFirstPage();
    }
}
