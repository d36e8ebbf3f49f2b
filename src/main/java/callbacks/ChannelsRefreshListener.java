/*
 * Pull-to-refresh listener that reloads the channel list by calling loadChannels on its
 * ChannelsFragment.
 */
package callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.qualebex.qualebex.ui.fragments.ChannelsFragment;

/**
 * Pull to refresh della lista canali: ricarica i canali.
 */
public final class ChannelsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ChannelsFragment fragment;

    public ChannelsRefreshListener(ChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // Nothing here clears the refreshing indicator.
        this.fragment.loadChannels();
    }
}
