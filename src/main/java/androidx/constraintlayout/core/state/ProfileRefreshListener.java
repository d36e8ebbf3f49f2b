package androidx.constraintlayout.core.state;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.qualebex.qualebex.ui.feed.ProfileFeedFragment;
import it.qualebex.qualebex.ui.feed.ProfileFeedListener;

/**
 * Lambda "outlined" da R8 (non è una classe della libreria constraintlayout):
 * pull-to-refresh dell'attività del profilo in {@link ProfileFeedFragment}.
 */
public final class ProfileRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ProfileFeedFragment fragment;

    public ProfileRefreshListener(ProfileFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        ProfileFeedFragment fragment = this.fragment;
        fragment.swipeRefresh.setRefreshing(false);
        fragment.feedCtrl.getUserActivity(fragment.userId, new ProfileFeedListener(fragment));
    }
}
