/*
 * Loads pages of films into FilmsAdapter, shown in a two-column grid, from either a text search or
 * the plain films listing. loadQuery stores the query, marks it pending and requests page one.
 * With a query set, getPage sends a search only for a freshly loaded query or for pages after the
 * first, each time limited to a single film-type filter. Page 1 results replace the grid, and
 * later pages append.
 */
package it.qualebex.qualebex.ui.filtered.films;

import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.ContentsDetailsPage;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FilmsFragment extends FilteredActivity.FilteredContentFragment
{
    /**
     * DEFAULT_INDEX + 1 is the first page number, 1, used by every clear-or-error check below.
     */
    public static final int DEFAULT_INDEX = 0;

    public FilmsAdapter adapter;
    public ContentCtrl contentCtrl;
    public boolean queryPending = false;

    @Override
    public RecyclerView.Adapter<FilmsAdapter.FilmHolder> getAdapter() {
        adapter = new FilmsAdapter();
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two columns per row.
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    public boolean getPage(final int pageNumber, final Filter filter, List<Filter> filters) {

        // A non-empty query takes the search path. A null or empty one uses the films listing.
        if (query != null && !query.isEmpty()){

            // A search is sent when the query was just loaded or the page is past the first. For
            // page 1 with no pending query, nothing is requested and the method still returns
            // true. Every search replaces the caller's filters with the single film filter, so
            // user filters don't apply to searches.
            if (queryPending || pageNumber != DEFAULT_INDEX+1) {
                // Restrict the search to films
                filters = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject();
                    object.put("name", "film").put("description", "").put("image", "null").put("title", "Film");
                    filters.add(new Filter(object));
                } catch (JSONException ignored) { }
                // Clears the flag so the next page-1 request for this query no longer counts as a
                // fresh load.
                queryPending = false;

                contentCtrl.searchContents(pageNumber, filter, filters, query, new CoreController.ParsedResponse(){
                    @Override
                    public void onSuccess(Object result) {

                        ContentsDetailsPage contentsPage = (ContentsDetailsPage) result;

                        // The first page replaces the grid, and an empty one shows no-results
                        // without notifying the adapter.
                        if (pageNumber == DEFAULT_INDEX+1) {

                            adapter.clear();

                            if (contentsPage.getElements().isEmpty()) {
                                showEmptyMessage(R.string.no_results);
                                return;
                            }
                        }

                        adapter.addAll(contentsPage.getElements());
                        notifyAdapter();
                    }

                    @Override
                    public void onError(String errorMessage) {

                        // A first-page failure shows the error view. Later failures keep the
                        // loaded films, show a toast and refresh the adapter.
                        if (pageNumber == DEFAULT_INDEX+1) {
                            showError();
                            return;
                        }

                        Toast.makeText(getActivity(), R.string.error_loading, Toast.LENGTH_SHORT).show();
                        notifyAdapter();
                    }
                });
            }

        }
        else{

            // The listing path uses the caller's filters as given and shows the no-films message
            // when the first page is empty.
            contentCtrl.getFilms(pageNumber, filter, filters, new CoreController.ParsedResponse() {
                @Override
                public void onSuccess(Object result) {

                    ContentsDetailsPage contentsPage = (ContentsDetailsPage) result;

                    if (pageNumber == DEFAULT_INDEX+1) {

                        adapter.clear();

                        if (contentsPage.getElements().isEmpty()) {
                            showEmptyMessage(R.string.no_films_to_show);
                            return;
                        }
                    }

                    adapter.addAll(contentsPage.getElements());
                    notifyAdapter();
                }

                @Override
                public void onError(String errorMessage) {

                    if (pageNumber == DEFAULT_INDEX+1) {
                        showError();
                        return;
                    }

                    Toast.makeText(getActivity(), R.string.error_loading, Toast.LENGTH_SHORT).show();
                    notifyAdapter();
                }
            });
        }

        // Returns true on every path, including when no request was sent.
        return true;
    }

    public void loadQuery(String query) {
        this.query = query;
        queryPending = true;
        // The pending flag is set before requesting page one so that page's search runs with the
        // film filter.
        requestFirstPage();
    }

    @Override
    public void onCreated() {
        super.onCreated();
        contentCtrl = new ContentCtrl(this);

        int pixels = dpToPx(4);
        // Bottom padding of 24dp, larger than the 4dp on the other sides.
        int bottomPixels = dpToPx(24);
        setRecyclerViewPadding(pixels, pixels, pixels, bottomPixels);
    }
}
