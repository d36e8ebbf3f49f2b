/*
 * Loads pages of events into EventsAdapter, either from a text search or from the plain events
 * listing, depending on whether a query is set. loadQuery stores the query, marks it pending and
 * asks the base fragment for the first page. The next getPage call sees the flag, swaps the
 * caller's filters for a single event-type filter and clears the flag. Both paths treat page 1 as
 * a fresh list that is cleared, or shows an empty message, or shows a full error. Later pages
 * append, and their errors only show a toast.
 */
package it.qualebex.qualebex.ui.filtered.events;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsFragment extends FilteredActivity.FilteredContentFragment
{
    public static final int DEFAULT_INDEX = 0;

    public EventsAdapter adapter;
    public ContentCtrl contentCtrl;
    /**
     * True from loadQuery until the next getPage call uses it up.
     */
    public boolean queryPending = false;

    @Override
    public RecyclerView.Adapter<EventsAdapter.EventHolder> getAdapter() {
        // The adapter is created here and kept so the response callbacks can clear and fill it.
        // The cast expects the host activity to be a CoreActivity.
        adapter = new EventsAdapter((CoreActivity) getActivity());
        return adapter;
    }

    public boolean getPage(final int pageNumber, Filter filter, List<Filter> filters) {
        // A non-empty query takes the search path. A null or empty one falls through to the events
        // listing.
        if (query != null && !query.isEmpty()){

            if (queryPending) {
                // Restrict the search to events
                filters = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject();
                    object.put("name", "evento").put("description", "").put("image", "null").put("title", "Evento");
                    filters.add(new Filter(object));
                } catch (JSONException ignored) { }
                queryPending = false;
            }

            contentCtrl.searchContents(pageNumber, filter, filters, query, new CoreController.ParsedResponse(){

                @Override
                public void onSuccess(Object result) {

                    ContentsDetailsPage contentsPage = (ContentsDetailsPage) result;

                    // Page 1 replaces what was shown. An empty first page shows the no-results
                    // message and returns before notifyAdapter. A later empty page appends
                    // nothing.
                    if (pageNumber == 1) {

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

                    // A first-page failure shows the error view in place of the list. Failures on
                    // later pages keep the loaded items, show a toast, and still call
                    // notifyAdapter.
                    if (pageNumber == 1) {
                        showError();
                        return;
                    }

                    Toast.makeText(getActivity(), R.string.error_loading, Toast.LENGTH_SHORT).show();
                    notifyAdapter();
                }
            });

            // Returns as soon as the request is sent. Results arrive later in the callbacks.
            return true;
        }

        // The listing path uses the same page-1 handling but shows the no-events message when the
        // first page is empty.
        contentCtrl.getEvents(pageNumber, filter, filters, new CoreController.ParsedResponse() {
            @Override
            public void onSuccess(Object result) {

                ContentsDetailsPage contentsPage = (ContentsDetailsPage) result;

                if (pageNumber == 1) {

                    adapter.clear();

                    if (contentsPage.getElements().isEmpty()) {
                        showEmptyMessage(R.string.no_events_to_show);
                        return;
                    }
                }

                adapter.addAll(contentsPage.getElements());
                notifyAdapter();
            }

            @Override
            public void onError(String errorMessage) {

                if (pageNumber == 1) {
                    showError();
                    return;
                }

                Toast.makeText(getActivity(), R.string.error_loading, Toast.LENGTH_SHORT).show();
                notifyAdapter();
            }
        });

        return true;
    }

    public void loadQuery(String query) {
        this.query = query;
        queryPending = true;
        // Setting the flag before requesting page one lets the next getPage call apply the
        // event-only filter.
        requestFirstPage();
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // getPage calls contentCtrl, so pages can be fetched only after onCreated has created it.
        contentCtrl = new ContentCtrl(this);
        // Pads the list 4dp on every side. The background colour is set only when the fragment has
        // a context.
        int pixels = dpToPx(4);
        setRecyclerViewPadding(pixels, pixels, pixels, pixels);
        if (getContext() != null)
            getRecyclerView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.event_fragment_background));
    }
}
