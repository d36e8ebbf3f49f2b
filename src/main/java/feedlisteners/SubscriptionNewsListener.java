/*
 * Handles one page of the subscriptions feed. A non-empty page hides the follow prompt and goes to
 * FeedFragment.setFeedModels. An empty page stops loading, hides every progress indicator and sets
 * isEndReached. An error does the same cleanup without ending the list and shows a toast.
 */
package feedlisteners;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.List;

/**
 * Pagina del feed delle iscrizioni: una pagina vuota chiude lo scroll infinito
 * (sulla prima pagina mostra l'invito a seguire qualcosa).
 */
public final class SubscriptionNewsListener extends CoreResponseListener<List<FeedModel>> {
    public final FeedFragment fragment;

    public SubscriptionNewsListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(List<FeedModel> feeds) {
        FeedFragment fragment = this.fragment;
        if (feeds.isEmpty()) {
            fragment.isLoading = false;
            fragment.isEndReached = true;
            fragment.progressContainer.setVisibility(View.GONE);
            fragment.progress.setVisibility(View.GONE);
            fragment.swipeRefresh.setRefreshing(false);
            // Only page 1 shows the follow prompt; an empty later page just ends the list.
            if (fragment.page == 1) {
                fragment.followContainer.setVisibility(View.VISIBLE);
            }
            return;
        }
        fragment.followContainer.setVisibility(View.GONE);
        FeedFragment.setFeedModels(fragment, feeds);
    }

    @Override
    public final void onError(VolleyError error) {
        FeedFragment fragment = this.fragment;
        // isEndReached is left unchanged, so a later scroll or refresh can try again.
        fragment.isLoading = false;
        fragment.progressContainer.setVisibility(View.GONE);
        fragment.progress.setVisibility(View.GONE);
        fragment.swipeRefresh.setRefreshing(false);
        Toast.makeText(fragment.getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
    }
}
