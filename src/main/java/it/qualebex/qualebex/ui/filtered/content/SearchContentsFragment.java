/*
 * Loads paged search results for the current query into a SearchContentsAdapter inside a
 * FilteredActivity list. loadQuery stores the query and asks for page 1, and the base fragment
 * calls getPage, which sends page number, filters and query to ContentCtrl. A successful page 1
 * replaces the list or shows a no-results message, later pages are appended, and every success
 * updates the header count. getContentOffset reports the header row so item positions line up with
 * contents.
 */
package it.qualebex.qualebex.ui.filtered.content;

import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.ContentsDetailsPage;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.List;

public class SearchContentsFragment extends FilteredActivity.FilteredContentFragment {

    public static final int ZERO = 0;

    public String query;
    public ContentCtrl contentCtrl;
    public SearchContentsAdapter adapter2;

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        // The adapter is rebuilt on each call and kept in adapter2, which the response callbacks
        // write into.
        adapter2 = new SearchContentsAdapter((CoreActivity) getActivity());
        return adapter2;
    }

    @Override
    public boolean getPage(int pageNumber, Filter filter, List<Filter> previousFilters) {
        // contentCtrl is only created in onCreated, so it must have run before a page is
        // requested.
        contentCtrl.searchContents(pageNumber, filter, previousFilters, query, new CoreController.ParsedResponse() {
            @Override
            public void onSuccess(Object response) {
                ContentsDetailsPage contentsPage = (ContentsDetailsPage) response;
                // The total is set before any clear, so the header shows the server count even
                // when the page is empty.
                adapter2.setTotalCount(contentsPage.getElementsCount());
                // Page 1 means a new query or filter, so old results are dropped before anything
                // is added.
                if (pageNumber == 1) {
                    adapter2.clear();
                    if (contentsPage.getElements().isEmpty()) {
                        showEmptyMessage(R.string.no_results);
                        // Returning here skips addAll and notifyAdapter, leaving the empty message
                        // in place of the list.
                        return;
                    }
                }
                adapter2.addAll(contentsPage.getElements());
                notifyAdapter();
            }

            @Override
            public void onError(String message) {
                if (pageNumber == 1) {
                    // A failed first page shows the full error state, while a failed later page
                    // keeps the loaded results and shows only a short toast.
                    showError();
                } else {
                    Toast.makeText(getActivity(), R.string.error_loading, Toast.LENGTH_SHORT).show();
                    notifyAdapter();
                }
            }
        });
        // Returns true as soon as the request is sent, before any response arrives.
        return true;
    }

    @Override public int getContentOffset() {
        // Matches the count header at adapter position 0.
        return 1;
    }

    public void loadQuery(String query) {
        this.query = query;
        requestFirstPage();
    }

    @Override
    public void onCreated() {
        super.onCreated();
        contentCtrl = new ContentCtrl(this);
        int marginTop = dpToPx(4);
        // Top value is 4dp and bottom is twice that, so on a 2x screen they come to 8px and 16px.
        int paddingBottom = marginTop * 2;
        setRecyclerViewPadding(marginTop, marginTop, paddingBottom, paddingBottom);
        // The color lookup needs a context, so it is skipped while the fragment is not attached.
        if (getContext() != null) {
            getRecyclerView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ui_01));
        }
    }

}
