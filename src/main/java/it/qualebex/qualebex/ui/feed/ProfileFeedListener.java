/*
 * Handles a reloaded list of profile items. An empty list stops the refresh spinner and reports
 * onEmptyProfile. A non-empty list replaces the adapter's data and restarts the reaction chain
 * through setFeedModels. The list is shown after any success and hidden, with a toast, on error.
 */
package it.qualebex.qualebex.ui.feed;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;

import java.util.List;

public final class ProfileFeedListener implements CoreController.ParsedResponse {
    public final ProfileFeedFragment fragment;

    public ProfileFeedListener(ProfileFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        // Unchecked cast; the data is assumed to be a list of FeedModel.
        List<FeedModel> feedModels = (List<FeedModel>) data;
        // A null adapter or null data skips straight to showing the list.
        if (fragment.adapter != null && feedModels != null) {
            if (feedModels.isEmpty()){
                fragment.swipeRefresh.setRefreshing(false);
                fragment.listener.onEmptyProfile();
            }
            else{
                // Old rows are cleared before the new chain starts, so items from an earlier load
                // do not remain.
                fragment.adapter.clearData();
                ProfileFeedFragment.setFeedModels(fragment, feedModels);

            }
        }

        fragment.swipeRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String message) {
        fragment.swipeRefresh.setVisibility(View.GONE);
        Toast.makeText(fragment.getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
    }
}
