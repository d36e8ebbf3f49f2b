/*
 * Lists channels with pull-to-refresh and a search toolbar, either at top level or under a parent
 * channel passed in the arguments. onCreateView finds the views, builds the toolbar and controller
 * and reads the parent. onViewCreated creates the adapter, calls loadChannels and wires refresh
 * and search. loadChannels sends three controller requests as one batch and hands them to a
 * SubscriptionResponseListener. Whether a parent exists changes the request arguments, the search
 * hint and minimum length, and whether submitting a search does anything.
 */
package it.qualebex.qualebex.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import callbacks.ChannelsRefreshListener;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.filtered.content.SearchContentsActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreFragment;

import responses.SubscriptionResponseListener;

import app.callbacks2.ChannelsTouchListener;

public class ChannelsFragment extends CoreFragment {

    public static final int DEFAULT_VALUE=0;

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public ChannelsAdapter adapter;
    public ChannelCtrl channelCtrl;
    public View progressContainer;
    public Channel parentChannel;
    public CNToolbar toolbar;

    public static ChannelsFragment getInstance() {
        return new ChannelsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_channels, container, false);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = rootView.findViewById(R.id.fragment_channel_recycler);
        progressContainer = rootView.findViewById(R.id.progress_container);
        toolbar = CNToolbar.build(getActivity(), rootView);
        channelCtrl = new ChannelCtrl(this);
        // The parent is read only when the key is present; otherwise parentChannel stays null and
        // the screen acts as the top-level explorer.
        if (getArguments() != null && getArguments().keySet().contains("fragment.channel.parent")) {
            parentChannel = getArguments().getParcelable("fragment.channel.parent");
        }

        progressContainer.setOnTouchListener(new ChannelsTouchListener(this));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getContext() != null) {
            ((MainAppLauncher) getContext().getApplicationContext()).getAnalytics()
                    .trackScreen("EXPLORER");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before loadChannels, which returns early while it is null.
        adapter = new ChannelsAdapter();
        adapter.setOnChannelClickListener(new ChannelsAdapter.OnChannelClickListener() {
            @Override
            public void onChannelClick(@NonNull Channel channel) {
                // Channel taps open only when hosted by MainActivity; in any other activity they
                // do nothing.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openChannel(channel);
                }
            }

            @Override
            public void onBlockChannelClick(@NonNull Channel channel) {
                // Builds the content URL from a fixed API base and the channel id, and opens it
                // with the home-page analytics category.
                if (getContext() == null) return;
                if (getContext() != null)
                    ContentActivity.openUrl(ContentCtrl.getContentUrl("https://www.portal.example/~shared/do/api/mobile-app/", channel.getId()), QualeBexAnalytics.CN_ANALYTICS_CAT_HOME_PAGE, getContext());
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Shown before the requests start.
        progressContainer.setVisibility(View.VISIBLE);
        loadChannels();
        refreshLayout.setColorSchemeResources(R.color.light_blue);
        refreshLayout.setOnRefreshListener(new ChannelsRefreshListener(this));
        // Top-level search accepts a one-character query; under a parent the toolbar keeps its
        // default minimum.
        if (parentChannel == null) {
            toolbar.setMinSearchLength(1);
        }
        // The hint depends on the level: news search at top level, channel search under a parent.
        toolbar.<CNToolbar>enableStikySearch(parentChannel == null ? R.string.search_news : R.string.search_a_channel)
                .setOnSearchListener(new CNToolbar.OnSearchListener() {
                    @Override
                    public void onSubmit(String search) {
                        // Under a parent, submitting a search has no effect.
                        if (parentChannel != null) {
                            return;
                        }
                        SearchContentsActivity.start(search, getContext());
                        // After starting the search screen, the toolbar field is cleared and
                        // search mode closed, so returning shows the list.
                        toolbar.setSearchValue("");
                        toolbar.endSearch();
                    }
                });
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void loadChannels() {
        // Guards calls made before onViewCreated has created the adapter.
        if (adapter==null) {
            return;
        }
        MultipleCoreRequests.CtrlRequest<Channel> channelsRequest;
        MultipleCoreRequests.CtrlRequest<Channel> featuredChannels;
        // Without a parent, both requests carry only a method name; with one, parentChannel is
        // passed as the argument of both.
        if (parentChannel==null) {
            channelsRequest = new MultipleCoreRequests.CtrlRequest<>(channelCtrl, "getChannels");
            featuredChannels = new MultipleCoreRequests.CtrlRequest<>(channelCtrl, "getFeaturedList");
        } else {
            channelsRequest = new MultipleCoreRequests.CtrlRequest<>(channelCtrl, "getChannels", parentChannel);
            featuredChannels = new MultipleCoreRequests.CtrlRequest<>(channelCtrl, "getFeaturedList", parentChannel);
        }
        // A separate latest-items channel built from the fixed base URL lets its items load in the
        // same batch as the channel list.
        Channel channel = new Channel("https://www.portal.example/~shared/do/api/mobile-app/", Channel.ChannelTypes.LATEST_CHANNEL,getContext());

        MultipleCoreRequests.CtrlRequest<Channel> latestChannelRequest = new MultipleCoreRequests.CtrlRequest<>(channelCtrl, "getItemsByPage",channel);

        // All three requests start together as one batch.
        MultipleCoreRequests multipleCoreRequests = new MultipleCoreRequests(channelsRequest, latestChannelRequest, featuredChannels);

        // The listener takes the requests in a different order from the batch constructor (latest,
        // channels, featured), so any change must keep each argument in its position.
        multipleCoreRequests.start(new SubscriptionResponseListener(this, latestChannelRequest, channelsRequest, featuredChannels, 1));
    }
}
