/*
 * Base fragment for a paged list screen. It inflates a layout with a swipe-to-refresh recycler
 * plus progress, error and empty views, and switches between those four states. Subclasses supply
 * the adapter and the page loader. onViewCreated either starts the first load or, when an adapter
 * is still held from an earlier view, restores the list or the last empty state. Later results are
 * shown through notifyAdapter, showError or showEmptyState, and requestFirstPage restarts loading
 * from the top. Padding and empty-state values live in fields so they survive view recreation.
 */
package it.qualebex.qualebex.ui.core;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.listeners.ContactIconClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.network.uielements.CoreFragment;

import refresh.PageRefreshListener;

public abstract class RecyclerFragment extends CoreFragment {

    /**
     * Index of the first page, used by both the initial load and requestFirstPage.
     */
    public static final int DEFAULT_PAGE = 0;
    public View rootView;
    public View errorLayout;
    public View emptyLayout;
    public TextView errorMessage;
    public TextView emptyText;
    public TextView emptyTitleView;
    public ImageView emptyIcon;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter<?> adapter;
    public ProgressBar progressBar;
    public SwipeRefreshLayout refreshLayout;
    public int paddingTop, paddingLeft, paddingRight, paddingBottom;
    /**
     * These three are refreshed by the scroll listener on each scroll that is not upward, and
     * compared to detect the end of the list.
     */
    public int firstVisiblePosition;
    public int visibleItemCount;
    public int totalItemCount;
    /**
     * The last empty state shown, kept so a recreated view can show it again when the held adapter
     * is empty.
     */
    public String emptyMessage, emptyTitleText;
    @DrawableRes
    public Integer emptyIconRes;

    public RecyclerFragment() {
    }

    public int dpToPx(int dp) {
        // Without a context the value is returned unchanged, so the caller gets dp instead of px.
        if (getContext() == null)
            return dp;

        // Uses the horizontal dpi against the 160 dpi baseline, rounded; for example, xdpi 320 and
        // dp 10 give 20.
        int pixel = Math.round(getContext().getResources().getDisplayMetrics().xdpi / 160f * dp);
        return pixel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);

        initView(view);

        return view;
    }

    public void initView(View view) {
        this.rootView = view;
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.recycler_progress);
        errorLayout = view.findViewById(R.id.error_layout);
        errorMessage = view.findViewById(R.id.error_message);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        emptyLayout = view.findViewById(R.id.empty_layout);
        emptyText = view.findViewById(R.id.empty_text);
        emptyTitleView = view.findViewById(R.id.empty_text_title);
        emptyIcon = view.findViewById(R.id.empty_text_icon);

        View retryButton = view.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(new ContactIconClickListener(this, 2));

        //recyclerview properties
        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setColorSchemeResources(R.color.light_blue);
        refreshLayout.setOnRefreshListener(new PageRefreshListener(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls are ignored; a dy of zero still runs the check.
                if (dy < 0)
                    return;

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();

                // GridLayoutManager is tested before LinearLayoutManager because it extends it; in
                // the staggered case only the first span's first visible position is used.
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int firstPositions[] = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
                    // If no position is found, firstVisiblePosition keeps its previous value.
                    if (firstPositions != null && firstPositions.length > 0) {
                        firstVisiblePosition = firstPositions[0];
                    }
                } else if (layoutManager instanceof GridLayoutManager) {
                    int firstPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    if (firstPosition != RecyclerView.NO_POSITION) {
                        firstVisiblePosition = firstPosition;
                    }
                } else if (layoutManager instanceof LinearLayoutManager) {
                    int firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    if (firstPosition != RecyclerView.NO_POSITION) {
                        firstVisiblePosition = firstPosition;
                    }
                }

                // The end is reached when the visible window touches the last item, for example
                // first 10 with 5 visible out of 15 total; this branch only writes a debug log.
                if (firstVisiblePosition + visibleItemCount >= totalItemCount) {
                    Log.d("SCROLL_INFINITY", "load page");
                }
            }
        });

        // Applies padding stored earlier by setRecyclerViewPadding, so padding set before the view
        // exists still takes effect.
        recyclerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Defaults to a single-column vertical staggered grid; subclasses override this for other
     * layouts.
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        return new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
    }

    public abstract RecyclerView.Adapter<?> getAdapter();

    /**
     * Called with DEFAULT_PAGE by this class; its boolean result is not used here.
     */
    public abstract boolean getPage(int page);

    public void requestFirstPage() {
        // Does nothing until the view exists and the fragment is attached. Pending requests are
        // cancelled before page 0 is requested, and the refresh spinner is shown after the call.
        if (recyclerView != null && isAdded() && !isDetached()) {
            recyclerView.scrollToPosition(0);
            cancelAllRequests();
            getPage(DEFAULT_PAGE);
            refreshLayout.setRefreshing(true);
        }
    }

    public void onCreated() {

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Subclass hook that runs before the adapter is created or reattached.
        onCreated();

        // A null adapter means this is the first creation, so page 0 loads behind the progress
        // bar. Otherwise the adapter from an earlier view is reattached and its empty state or
        // content is shown without reloading.
        if (adapter == null) {
            adapter = getAdapter();
            if (recyclerView != null)
                recyclerView.setAdapter(adapter);
            showProgress();
            getPage(DEFAULT_PAGE);
        } else {
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
            if (adapter.getItemCount() == 0) {
                showEmptyState(emptyMessage, emptyTitleText, emptyIconRes);
            } else {
                notifyAdapter();
            }
        }

    }

    /**
     * Shows only the progress bar; the refresh spinner is stopped because the refresh layout is
     * hidden.
     */
    public void showProgress() {
        if (isAdded() && !isDetached()) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void showError() {
        if (isAdded() && !isDetached()) {
            // Falls back to the generic loading error string.
            showError(getString(R.string.error_loading));
        }
    }

    public void showError(String errorMessage) {
        if (isAdded() && !isDetached()) {
            refreshLayout.setRefreshing(false);
            this.errorMessage.setText(errorMessage);
            refreshLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showEmptyMessage(final @StringRes int messageRes) {
        if (isAdded() && !isDetached()) {
            String message = getString(messageRes);
            showEmptyState(message, null, null);
        }
    }

    public void showEmptyMessage(final @StringRes int messageRes, final @StringRes int titleRes, @DrawableRes @Nullable final Integer iconRes) {
        if (isAdded() && !isDetached()) {
            // A messageRes of -1 means no message; the title is always resolved, so titleRes must
            // be a valid resource.
            showEmptyState(messageRes == -1 ? null : getString(messageRes), getString(titleRes), iconRes);
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    public void notifyAdapter() {
        // Skips when the view is gone, the fragment is detached or not added, or no adapter
        // exists.
        if (rootView != null && !isDetached() && adapter != null && isAdded()) {
            adapter.notifyDataSetChanged();

            refreshLayout.setRefreshing(false);
            // If the list is already on screen, only the data refresh and the spinner stop are
            // needed; otherwise this switches from the progress, error or empty view to the list.
            if (refreshLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Arguments arrive as left, right, top, bottom, while setPadding takes left, top, right,
     * bottom. The values are kept for initView in case the view does not exist yet.
     */
    public void setRecyclerViewPadding(int left, int right, int top, int bottom) {
        paddingLeft = left;
        paddingRight = right;
        paddingTop = top;
        paddingBottom = bottom;
        if (recyclerView != null) {
            recyclerView.setPadding(left, top, right, bottom);
        }
    }

    public final void showEmptyState(@Nullable String emptyText, @Nullable String emptyTitleText, @DrawableRes @Nullable Integer emptyIconRes) {
        // Stored before the detached check so the state can be restored later even if nothing is
        // drawn now.
        this.emptyMessage = emptyText;
        this.emptyTitleText = emptyTitleText;
        this.emptyIconRes = emptyIconRes;
        if (isDetached()) {
            return;
        }
        refreshLayout.setRefreshing(false);
        // Null or empty text hides the message line, and the title below follows the same rule.
        if (emptyText != null && !emptyText.isEmpty()) {
            this.emptyText.setVisibility(View.VISIBLE);
            this.emptyText.setText(emptyText);
        } else {
            this.emptyText.setVisibility(View.GONE);
        }
        if (emptyTitleText != null && !emptyTitleText.isEmpty()) {
            this.emptyTitleView.setVisibility(View.VISIBLE);
            this.emptyTitleView.setText(emptyTitleText);
        } else {
            this.emptyTitleView.setVisibility(View.GONE);
        }

        // The field was just set from the argument, so both checks agree. A null icon hides the
        // image; otherwise the resource is set and tinted with the title colour.
        if (emptyIconRes != null && this.emptyIconRes != null) {
            this.emptyIcon.setVisibility(View.VISIBLE);
            this.emptyIcon.setImageResource(emptyIconRes);

            Drawable img = emptyIcon.getDrawable();
            DrawableCompat.setTint(img, ContextCompat.getColor(emptyIcon.getContext(), R.color.onboarding_title_text_color));
        } else {
            this.emptyIcon.setVisibility(View.GONE);
        }
        refreshLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against onResume running before the view exists, and clears any leftover refresh
        // spinner.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
