/*
 * Shows the home feed as pages of news blocks with pull-to-refresh, a loading skeleton and a retry
 * view. getHome clears the adapter, resets paging, shows the loading state and posts a
 * BlockPagerAdsRunnable. Responses arrive in responseCallback, which fetches likes for every news
 * item, adds the blocks and decides whether another page may load. The adapter's loadPages hook
 * posts a BlockPagerLoadRunnable for later pages, and page scrolls report analytics and
 * impressions.
 */
package it.qualebex.qualebex.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;

import app.ui.listeners.ContactIconClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.HomeBlockCtrl;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.adapters.LoadMoreBlockAdapter;
import it.qualebex.qualebex.ui.common.ImpressionsViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreFragment;

import java.util.ArrayList;
import java.util.List;

import app.callbacks2.BlockPagerAdsRunnable;
import app.callbacks2.BlockPagerLoadRunnable;
import maplisteners.MapClickListener;

public class BlockPagerFragment extends CoreFragment {

    /**
     * Page index for the first request; getHome resets page to it.
     */
    public static final int FIRST_PAGE = 0;

    public QualeBexAnalytics analytics;
    public HomeBlockCtrl homeBlockCtrl;
    public ImpressionsViewCtrl impressionsCtrl;

    public LoadMoreBlockAdapter adapter;
    public ViewPager2 viewPager;
    public SwipeRefreshLayout refreshLayout;
    public ViewSkeletonScreen skeletonScreen;
    public View progress;
    public View retryLayout;
    /**
     * Cleared by both callback outcomes.
     */
    public boolean loading;
    /**
     * Index of the next page; incremented after each successful response.
     */
    public int page;
    @Nullable
    public LikesViewCtrl likesViewCtrl;

    /**
     * Both outcomes end the loading state the same way: stop the refresh spinner and hide the
     * skeleton and progress.
     */
    public final CoreController.ParsedResponse<Home> responseCallback = new CoreController.ParsedResponse<Home>() {

        @Override
        public void onSuccess(Home home) {
            loading = false;
            refreshLayout.setRefreshing(false);
            skeletonScreen.hide();
            progress.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            if (likesViewCtrl != null) {
                // Collects one ContentId per news item across all blocks so likes are fetched in a
                // single call.
                ArrayList<ContentId> contentIds = new ArrayList<>();
                for (Block block : home.blocks) {
                    for (BlockItemNews newsItem : block.getNewsItems()) {
                        contentIds.add(new ContentId(newsItem));
                    }
                }
                likesViewCtrl.fetchAll(contentIds);
            }
            // Blocks pass through the impressions controller first, and the adapter receives its
            // returned list rather than home.blocks.
            List<Block> blocks = impressionsCtrl.readAndCleanBlocksImpressions(home.blocks, 0);
            adapter.addBlocks(blocks);
            // Load-more stays on for the first response regardless of page count, then while page
            // is below home.getPages(); with 3 pages, responses at page 0, 1 and 2 keep it on and
            // the one at page 3 turns it off.
            adapter.hasToLoadMore(page == FIRST_PAGE || page < home.getPages());
            // Incremented after the check, so the comparison uses the page just loaded.
            page++;
        }

        @Override
        public void onError(String errorMessage) {
            loading = false;
            refreshLayout.setRefreshing(false);
            skeletonScreen.hide();
            progress.setVisibility(View.INVISIBLE);
            // On failure the retry view replaces the pager; its click listener is set in
            // onViewCreated.
            retryLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        }

    };

    public static BlockPagerFragment getInstance() {
        BlockPagerFragment fragment = new BlockPagerFragment();
        // Sets an empty arguments bundle so getArguments is non-null for this instance.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeBlockCtrl = new HomeBlockCtrl(this);
        analytics = QualeBexAnalytics.getInstance(getContext());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_block_pager, container, false);
        // The skeleton starts visible; the response callbacks and onDestroyView hide it and
        // getHome shows it again.
        skeletonScreen = Skeleton.bind(rootView.findViewById(R.id.rootLayout).findViewById(R.id.progress_skeleton))
                .load(R.layout.fragment_block_headline_skeleton)
                .angle(0).duration(1500).color(R.color.shimmerColor)
                .show();
        progress = rootView.findViewById(R.id.progress);
        viewPager = rootView.findViewById(R.id.fragment_block_viewpager);
        retryLayout = rootView.findViewById(R.id.retry_layout);
        refreshLayout = rootView.findViewById(R.id.fragment_block_swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.light_blue);
        refreshLayout.setOnRefreshListener(new MapClickListener(this));
        ImageView imageView = rootView.findViewById(R.id.headline_logo);
        ImageLoader.load(APICtrl.getDomainLogo(), imageView);
        impressionsCtrl = new ImpressionsViewCtrl(rootView.findViewById(R.id.block_impression));

        // The controller is borrowed from the host activity rather than created here.
        if (getActivity() instanceof LikesViewCtrl.LikesContainer) {
            likesViewCtrl = ((LikesViewCtrl .LikesContainer) getActivity()).getLikesViewCtrl();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) QualeBexAnalytics.getInstance(getContext()).trackScreen(getActivity(), "Home Page");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reads the controller from the activity again; the cast relies on likesViewCtrl having
        // been set only for a LikesContainer activity.
        if (getActivity() != null && likesViewCtrl != null) {
            ((LikesViewCtrl.LikesContainer) getActivity()).getLikesViewCtrl().clear();
        }
        if (skeletonScreen != null) {
            skeletonScreen.hide();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter needs viewPager, so it is built here after onCreateView has found the views.
        adapter = new LoadMoreBlockAdapter(getActivity(), viewPager, false) {
            @Override
            public void loadPages(int firstVisibleItemPosition) {
                // Next-page loading is deferred 500 ms on the pager's message queue instead of
                // running inside the adapter callback.
                viewPager.postDelayed(new BlockPagerLoadRunnable(BlockPagerFragment.this), 500);
            }

            @Override
            public void onPageScrolled(int position) {
                super.onPageScrolled(position);
                QualeBexAnalytics       analytics = QualeBexAnalytics.getInstance(getContext().getApplicationContext());
                QualeBexSession ctrl      = QualeBexSession.getInstance(getContext().getApplicationContext());

                // Load-more positions are skipped; the analytics position is 1-based, so the first
                // block reports 1.
                if (!adapter.isLoadMore(position)) {
                    analytics.trackHomeScrolled(ctrl.getUser(), position + 1);
                    impressionsCtrl.loadImpression(position);
                }
            }
        };
        adapter.setPreloadContainer(R.id.fragment_preload);

        retryLayout.setOnClickListener(new ContactIconClickListener(this, 4));
        // Starts the first load as soon as the adapter exists, since getHome uses it.
        getHome();
    }

    public void getHome() {
        // Clearing the blocks and resetting page means each call restarts the feed from the first
        // page.
        adapter.setBlocks(new ArrayList<Block>());
        page = FIRST_PAGE;
        progress.setVisibility(View.VISIBLE);
        skeletonScreen.show();
        retryLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        // The next step runs 300 ms later, after the loading state has been shown.
        viewPager.postDelayed(new BlockPagerAdsRunnable(this), 300);
    }

    public boolean isNotEmpty() {
        return adapter.getItemCount()!=0;
    }

    public boolean isFirstItem() {
        // False when the view has not been created yet.
        return viewPager != null && viewPager.getCurrentItem() == 0;
    }

    public boolean goToFirstItem() {
        // Jumps without smooth scrolling and plays a top-down animation; returns true only when
        // the pager actually moved.
        if (viewPager != null && viewPager.getCurrentItem() > 0) {
            viewPager.startAnimation(AnimUtils.topDown(getActivity(), 300, 0));
            viewPager.setCurrentItem(0, false);
            return true;
        }
        return false;
    }

    public boolean isScrollEnabled() {
        return viewPager == null || viewPager.isInTouchMode();
    }

    public void setScrollEnabled(boolean enabled) {
        // Has no effect before the view exists.
        if (viewPager != null) viewPager.setUserInputEnabled(enabled);
    }



}
