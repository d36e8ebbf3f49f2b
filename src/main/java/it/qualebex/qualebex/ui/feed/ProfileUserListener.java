/*
 * Handles the first activity response for a profile fragment. An empty list ends loading and
 * reports onEmptyProfile, and a non-empty one starts the reaction chain. Both outcomes, and
 * errors, hide the progress bar.
 */
package it.qualebex.qualebex.ui.feed;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;

import java.util.List;

public final class ProfileUserListener implements CoreController.ParsedResponse {
    public final ProfileFeedFragment fragment;

    public ProfileUserListener(ProfileFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        // A response can arrive after the fragment is detached, when its views and context are no
        // longer usable, so it is ignored.
        if (!fragment.isAdded()) return;
        List<FeedModel> feedModels = (List<FeedModel>) data;

        // The data is assumed to be non-null.
        if (feedModels.isEmpty()) {
            fragment.progress.setVisibility(View.GONE);
            fragment.swipeRefresh.setRefreshing(false);
            fragment.listener.onEmptyProfile();
        } else {
            ProfileFeedFragment.setFeedModels(fragment, feedModels);
        }

        // Hides the progress bar in both branches; a non-empty list with exactly one item was
        // already hidden inside setFeedModels.
        fragment.progress.setVisibility(View.GONE);
    }

    @Override
    public void onError(String message) {
        if (!fragment.isAdded()) return;
        Toast.makeText(fragment.getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
        fragment.progress.setVisibility(View.GONE);
    }
}
