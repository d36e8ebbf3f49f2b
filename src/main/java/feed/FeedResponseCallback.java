/*
 * Handles the pull-to-refresh reload of the feed. On success it resets paging and empties the
 * adapter before showing the new page; on error it stops the spinner and shows a toast.
 */
package feed;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.List;

/**
 * Pull to refresh del feed: riparte dalla prima pagina.
 */
public final class FeedResponseCallback extends CoreResponseListener<List<FeedModel>> {
    public final FeedFragment fragment;

    public FeedResponseCallback(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(List<FeedModel> feeds) {
        FeedFragment fragment = this.fragment;
        // The reset comes before the empty check, so even an empty refresh leaves page 1 and a
        // cleared list.
        fragment.page = 1;
        fragment.isEndReached = false;
        fragment.adapter.clearData();
        // An empty first page marks the end, so no more pages are requested, and it shows the
        // follow prompt.
        if (feeds.isEmpty()) {
            fragment.isLoading = false;
            fragment.isEndReached = true;
            fragment.swipeRefresh.setRefreshing(false);
            fragment.followContainer.setVisibility(View.VISIBLE);
            return;
        }
        fragment.followContainer.setVisibility(View.GONE);
        FeedFragment.setFeedModels(fragment, feeds);
    }

    @Override
    public final void onError(VolleyError error) {
        // On error the items already shown stay as they are.
        this.fragment.isLoading = false;
        this.fragment.swipeRefresh.setRefreshing(false);
        Toast.makeText(this.fragment.getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
    }
}
