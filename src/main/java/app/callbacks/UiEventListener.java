/*
 * Adapts one stored target to four callbacks by casting it on each call. It forwards playlist
 * metadata to a player listener, turns a marker or map tap in a discussion or product form into an
 * item selection, and handles pull-to-refresh on the feed. Each instance is usable only through
 * the callback that matches its target's type.
 */
package app.callbacks;

import android.text.InputType;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import feed.FeedResponseCallback;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.feed.FeedFragment;

public final class UiEventListener implements ListenerSet.Event, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, SwipeRefreshLayout.OnRefreshListener {
    public final Object target;

    public UiEventListener(Object target) {
        this.target = target;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object listener) {
        com.google.android.exoplayer2.PlayerState player = (com.google.android.exoplayer2.PlayerState) this.target;
        ((Player.Listener) listener).onPlaylistMetadataChanged(player.playlistMetadata);
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
    public final boolean onMarkerClick(Marker marker) {
        NewDiscussionAdapter.ContentMapHolder contentMapHolder = (NewDiscussionAdapter.ContentMapHolder) this.target;
        // Setting TYPE_NULL stops the form from taking text input before the selection is
        // reported. The selected type is whatever was stored as the item view's tag.
        contentMapHolder.form.setInputType(InputType.TYPE_NULL);
        contentMapHolder.listener.onItemSelected((NewContent.ContentType) contentMapHolder.itemView.getTag());
        // Returning true consumes the tap, so the map skips its default marker behaviour.
        return true;
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMapClickListener
    public final void onMapClick(LatLng latLng) {
        NewProductAdapter.ContentMapHolder contentMapHolder = (NewProductAdapter.ContentMapHolder) this.target;
        // Mirrors the discussion holder's marker handler, but fires on any tap on the map in a
        // product form.
        contentMapHolder.formInput.setInputType(InputType.TYPE_NULL);
        contentMapHolder.listener.onItemSelected((NewContent.ContentType) contentMapHolder.itemView.getTag());
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        FeedFragment feedFragment = (FeedFragment) this.target;
        // Refresh proceeds only when no load is running and the session is logged in; otherwise
        // the spinner is just stopped.
        if (!feedFragment.isLoading && feedFragment.session.isLoggedIn()) {
            // Marking loading before the request blocks a second refresh for as long as the flag
            // stays set.
            feedFragment.isLoading = true;
            // The spinner is stopped at once rather than when the response arrives.
            feedFragment.swipeRefresh.setRefreshing(false);
            if (feedFragment.getContext() != null) {
                ((MainAppLauncher) feedFragment.getContext().getApplicationContext()).getAnalytics().trackEvent(QualeBexWebAnalytics.WB_ANALYTICS_CAT_FEED, QualeBexWebAnalytics.WB_ANALYTICS_LABEL_REQUESTED, "");
            }
            FeedCtrl feedCtrl = feedFragment.feedCtrl;
            SubscriptionOption subscriptionOption = feedFragment.subscriptionOption;
            // The name argument is empty when there is no context or no subscription option, and
            // otherwise is the option's name. The response goes to a FeedResponseCallback that
            // holds this fragment.
            feedCtrl.getSubscriptionNews(1, feedFragment.getContext() == null ? "" : subscriptionOption != null ? subscriptionOption.getName() : "", new FeedResponseCallback(feedFragment));
            return;
        }
        feedFragment.swipeRefresh.setRefreshing(false);
    }
}
