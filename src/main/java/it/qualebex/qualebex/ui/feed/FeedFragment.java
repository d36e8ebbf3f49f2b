/*
 * Shows a paged, pull-to-refresh list of feed items for the signed-in user, with panels for
 * sign-in, following and onboarding. Loading runs as a chain. loadFeed first makes sure a
 * subscription option is known, then asks whether onboarding should show, then requests one page
 * of news. When a page of items reaches setFeedModels, responseListener fetches reactions for the
 * items one at a time, advancing itemIndex until the last one. isLoading blocks overlapping loads
 * and is cleared when a chain ends or fails. onResume uses the static flags, needsReload and
 * resumeCounter to decide whether to keep the current items or reload from page 1.
 */
package it.qualebex.qualebex.ui.feed;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.callbacks.UiEventListener;
import app.ui.listeners.FabClickListener;
import app.ui.listeners.MediaClickListener;
import app.ui.listeners.ProductClickHandler;
import app.ui.listeners.SettingsActionClickListener;
import app.ui.listeners.SettingsClickListener;
import app.ui.listeners.SwitchClickListener;
import app.ui.listeners.WizardClickListener;

import tasks.RefreshRunnable;

import feedlisteners.FeedResultListener;
import feedlisteners.SubscriptionNewsListener;
import feedlisteners.SubscriptionOptionsListener;
import feedlisteners.ToolbarHideTouchListener;

import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.qualebex.ui.utils.FeatureDiscovery;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreFragment;

import java.util.List;

@SuppressWarnings("ConstantConditions")
public class FeedFragment extends CoreFragment {

    public RecyclerView recycler;
    public FeedAdapter adapter;
    public FeedDialogViewCtrl dialogViewCtrl;
    public QualeBexSession session;
    public FeedCtrl feedCtrl;

    public FloatingActionButton fab;
    public QualeBexTextView currentPageText, toolbarDesc;
    public SwipeRefreshLayout swipeRefresh;

    public View toolbarHide, progressContainer, signInContainer, followContainer, onboardContainer;
    public ProgressBar progress;

    /**
     * Page number sent with the next news request. Page 1 shows the full progress overlay; later
     * pages use the swipe-refresh spinner instead.
     */
    public int page = 1;
    /**
     * isLoading is set at the start of a load chain and cleared when it finishes or fails. While
     * isEndReached is true, the scroll listener requests no further pages.
     */
    public boolean isLoading, isEndReached;
    /**
     * Static, so these values are shared by every instance of this fragment and outlive any one of
     * them. onResume reads both.
     */
    public static boolean isFromSettings, needsWizard;
    /**
     * Set to 0 in the constructor and after each reloading resume. onResume forces a reload once
     * it reaches 2 or more.
     */
    public int resumeCounter;
    /**
     * Position in feedModels whose reactions are being fetched. setFeedModels and responseListener
     * both read and write it.
     */
    public final int[] itemIndex = {0};
    public List<FeedModel> feedModels;

    public Handler handler;
    /**
     * Created in onPause together with handler, so whenever this is non-null, handler is non-null
     * too; onResume relies on that when removing it.
     */
    public RefreshRunnable pendingRefresh;
    public SubscriptionOption subscriptionOption;
    public boolean needsReload;

    /**
     * A field initializer, so registration happens while the fragment is being constructed. The
     * framework requires registerForActivityResult to be called before the fragment is created.
     * Activity results are delivered to FeedResultListener.
     */
    @NonNull public final ActivityResultLauncher<Intent> startActivityForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FeedResultListener(this));

    public static FeedFragment getInstance() {
        return new FeedFragment();
    }

    public static void setIsFromSettings(boolean isFromSettings) {
        FeedFragment.isFromSettings = isFromSettings;
    }

    public static void setIsNeedWizard(boolean needsWizard) {
        FeedFragment.needsWizard = needsWizard;
    }

    public FeedFragment() {
        resumeCounter = 0;
    }

    /**
     * True only when the host is MainActivity and its current fragment is a FeedFragment. It gates
     * opening the wizard and the feature walkthrough.
     */
    public final boolean isMainFeedVisible() {
        return getActivity() instanceof MainActivity && ((MainActivity) getActivity()).getCurrentFragment() instanceof FeedFragment;
    }

    @SuppressWarnings("ResultOfObjectAllocationIgnored")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        toolbarHide = view.findViewById(R.id.feed_toolbar_hide);
        toolbarDesc = view.findViewById(R.id.feed_toolbar_desc);
        swipeRefresh = view.findViewById(R.id.feed_swipe_refresh);
        recycler = view.findViewById(R.id.fragment_feed_recycler);
        fab = view.findViewById(R.id.toolbar_fab_btn);
        currentPageText = view.findViewById(R.id.current_page_text);
        progress = view.findViewById(R.id.progress);
        progressContainer = view.findViewById(R.id.progress_container);
        signInContainer = view.findViewById(R.id.feed_sign_in_container);
        followContainer = view.findViewById(R.id.feed_follow_container);
        onboardContainer = view.findViewById(R.id.feed_onboard_container);
        recycler = (RecyclerView) view.findViewById(R.id.fragment_feed_recycler);

        View signInBtn = signInContainer.findViewById(R.id.sign_up_phone_confirm_btn_container);
        signInBtn.setOnClickListener(new SettingsClickListener(this, 2));

        View followButton = followContainer.findViewById(R.id.feed_follow_confirm_btn_container);
        followButton.setOnClickListener(new SwitchClickListener(this, 3));

        View onboardButton = onboardContainer.findViewById(R.id.feed_onboard_confirm_btn_container);
        onboardButton.setOnClickListener(new WizardClickListener(this, 3));

        QualeBexTextView toolbarTitle = view.findViewById(R.id.feed_toolbar_title);
        toolbarTitle.setOnClickListener(new MediaClickListener(this, 3));
        toolbarDesc.setOnClickListener(new SettingsActionClickListener(toolbarTitle, 1));
        toolbarHide.setOnTouchListener(new ToolbarHideTouchListener(this));

        MainAppLauncher appLauncher = (MainAppLauncher) view.getContext().getApplicationContext();
        appLauncher.getAnalytics().trackScreen("FEED");

        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dialogViewCtrl = new FeedDialogViewCtrl(getActivity());
        dialogViewCtrl.setViewBackground(progressContainer);
        feedCtrl = new FeedCtrl(this);

        session = QualeBexSession.getInstance(getContext());
        if (getContext() != null) {
            subscriptionOption = session.getSubscriptionOptions(getContext());
        }

        Configuration configuration = getResources().getConfiguration();
        // Exact equality on uiMode, so night mode is detected only when uiMode is NIGHT_YES alone
        // or NIGHT_YES combined with TYPE_NORMAL. A night-mode uiMode carrying any other type bits
        // yields false.
        boolean nightMode = (configuration.uiMode == Configuration.UI_MODE_NIGHT_YES || configuration.uiMode == (Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL));

        adapter = new FeedAdapter(nightMode);
        adapter.setHasStableIds(true);
        adapter.setOnFeedClickListener(dialogViewCtrl.onFeedClickListener);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls never trigger paging.
                if (dy < 0) {
                    return;
                }

                // itemCount holds the last index. With 20 rows, the next page loads when row 19 is
                // the last visible one, and only if no load is running and the end has not been
                // reached.
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount() - 1;
                if (lastVisible == itemCount && !isLoading && !isEndReached) {
                    // page is advanced before loadFeed runs, so the request asks for the new page.
                    page++;
                    loadFeed();
                }
            }
        });

        swipeRefresh.setColorSchemeResources(R.color.light_blue);
        swipeRefresh.setOnRefreshListener(new UiEventListener(this));

        currentPageText.setOnClickListener(new ProductClickHandler(this, 3));
        fab.setOnClickListener(new FabClickListener(this, 2));

        // Only signed-in users load on creation. For signed-out users, onResume shows the sign-in
        // panel instead.
        if (session.isLoggedIn()) {
            loadFeed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (session.isLoggedIn()) {
            // The runnable is invoked directly on this thread rather than posted. handler is kept
            // so that onResume can remove pendingRefresh from it.
            handler = new Handler();
            pendingRefresh = new RefreshRunnable(this, 3);
            pendingRefresh.run();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The sign-in panel is visible exactly when no user is logged in.
        signInContainer.setVisibility(session.isLoggedIn() ? View.GONE : View.VISIBLE);

        if (session.isLoggedIn() && getActivity() instanceof MainActivity) {
            toolbarHide.setVisibility(View.GONE);
            // The current items are kept only when the list is non-empty, no reload flag is set
            // and fewer than two resumes have been counted. For example, with 10 items,
            // resumeCounter at 1 and all flags false, nothing reloads. Setting isFromSettings
            // alone forces a reload from page 1.
            if (adapter.getItemCount() != 0 && !isFromSettings && !needsReload && resumeCounter < 2 && !needsWizard) {
                resumeCounter = 0;
                return;
            }
            page = 1;
            adapter.clearData();
            // The onboarding branch of loadFeed leaves isLoading true. When the wizard is pending
            // and the feed is on screen, clearing it here lets this loadFeed call proceed.
            if (isMainFeedVisible() && needsWizard) {
                isLoading = false;
            }
            loadFeed();
            // The flags are cleared once the reload has started, so the next resume keeps the new
            // items.
            setIsFromSettings(false);
            needsReload = false;
            updateToolbarTitle();

            // pendingRefresh and handler are always set together in onPause, so handler is
            // non-null here.
            if (pendingRefresh != null) {
                handler.removeCallbacks(pendingRefresh);
            }

            resumeCounter = 0;
        } else {
            toolbarHide.setVisibility(View.VISIBLE);
        }
    }

    public void scrollToTop() {
        if (recycler != null) {
            recycler.smoothScrollToPosition(0);
        }
    }

    /**
     * Marks a reload for the next resume only when the user has paged past page 1 and more pages
     * remain. On page 1, or after the end is reached, nothing is set.
     */
    public void setIsFromUpload() {
        if (page > 1 && !isEndReached) {
            needsReload = true;
        }
    }

    /**
     * If neither the field nor the session holds a subscription option, options are requested
     * through SubscriptionOptionsListener and this call stops. Without a context, that check is
     * skipped. Otherwise the field is re-read from the session, so the session's value replaces
     * any earlier one.
     */
    public final void loadFeed() {
        if (getContext() != null && subscriptionOption == null && session.getSubscriptionOptions(getContext()) == null) {
            feedCtrl.getSubscriptionOptions(new SubscriptionOptionsListener(this));
            return;
        }
        subscriptionOption = session.getSubscriptionOptions(getContext());
        updateToolbarTitle();

        // The toolbar title is refreshed even when an earlier load is still running and this call
        // returns.
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (page == 1) {
            progressContainer.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
        }

        feedCtrl.getSubscriptionWelcome(new CoreResponseListener<Boolean>() {
            @Override
            public void onSuccess(Boolean showOnboard) {
                // When onboarding is not needed, the loading state is reset and then set again for
                // the news request. Because isLoading was just cleared, the inner block always
                // runs.
                if (!showOnboard) {
                    isLoading = false;
                    progressContainer.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    onboardContainer.setVisibility(View.GONE);

                    if (!isLoading) {
                        isLoading = true;
                        // On page 1 the overlay shows; on later pages the swipe-refresh spinner
                        // shows instead.
                        if (page == 1) {
                            progressContainer.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.VISIBLE);
                        } else {
                            swipeRefresh.setRefreshing(true);
                        }

                        // An empty name is sent when there is no context or no subscription
                        // option.
                        String subScription = "";
                        if (getContext() != null && subscriptionOption != null) {
                            subScription = subscriptionOption.getName();
                        }

                        feedCtrl.getSubscriptionNews(page, subScription, new SubscriptionNewsListener(FeedFragment.this));
                    }

                    // The walkthrough step runs only while the main feed is on screen.
                    if (isMainFeedVisible()) {
                        FeatureDiscovery.onFeedWalkThroughStep((MainActivity) getActivity(), fab, toolbarDesc);
                    }

                } else {
                    // The onboarding panel shows, and isLoading and the progress overlay stay as
                    // loadFeed set them. needsWizard is set even when the feed is not on screen,
                    // so onResume or onFeedWalkThroughStep can open the wizard later. The app-wide
                    // flag stops it from opening a second time.
                    onboardContainer.setVisibility(View.VISIBLE);
                    if (session.isLoggedIn() && !MainAppLauncher.isShowFeedWizard()) {
                        setIsNeedWizard(true);
                        if (isMainFeedVisible()) {
                            MainAppLauncher.setShowFeedWizard(true);
                            FeedWizardActivity.open(getContext());
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Every loading indicator is reset so that a later scroll or swipe can try again.
                // page is left as it was.
                Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
                isLoading = false;
                progressContainer.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Builds "label advice", with the advice text underlined and oblique. The subscription label
     * is used when it is non-empty; otherwise the user's zone is used with its spaces removed, so
     * "North Side" becomes "NorthSide". The typeface is loaded from assets on every call.
     */
    public final void updateToolbarTitle() {
        if (getContext() != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Oblique.otf");

            SpannableString adviceText = new SpannableString(getString(R.string.edit_zone_toolbar_title));
            adviceText.setSpan(new CustomTypefaceSpan(type), 0, adviceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            adviceText.setSpan(new UnderlineSpan(), 0, adviceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String text;
            if (getContext() != null && subscriptionOption != null
                    && subscriptionOption.getLabel() != null && !subscriptionOption.getLabel().isEmpty()) {
                text = subscriptionOption.getLabel();
            } else {
                text = session.getUser().getZone().replaceAll(" ", "");
            }

            builder.append(text)
                .append(" ")
                .append(adviceText);

            toolbarDesc.setText(builder);
        }
    }

    /**
     * Requires a non-empty list, because item 0 is read straight away. It resets itemIndex and
     * starts the reaction fetch for the first item; responseListener carries the rest. With
     * exactly one item, index 0 equals size minus 1, so loading is cleared here before that
     * reaction returns. Each call records a pagination event with the current page.
     */
    public static void setFeedModels(FeedFragment fragment, List<FeedModel> feedModels) {
        fragment.feedModels = feedModels;
        fragment.itemIndex[0] = 0;
        fragment.feedCtrl.getItemsReaction(feedModels.get(fragment.itemIndex[0]), fragment.responseListener);
        if (fragment.itemIndex[0] == (feedModels.size() - 1)) {
            fragment.isLoading = false;
            fragment.progressContainer.setVisibility(View.GONE);
            fragment.progress.setVisibility(View.GONE);
            fragment.swipeRefresh.setRefreshing(false);
        }

        if (fragment.getContext() != null) {
            ((MainAppLauncher) fragment.getContext().getApplicationContext()).getAnalytics().trackEvent(
                QualeBexWebAnalytics.WB_ANALYTICS_CAT_FEED
                    , QualeBexWebAnalytics.WB_ANALYTICS_LABEL_PAGINATION
                    , String.valueOf(fragment.page)
            );
        }
    }

    /**
     * These four methods forward item changes to the adapter, which matches items by id.
     */
    public void onFeedBlockUser(String userId) {
        adapter.onFeedBlockUser(userId);
    }

    public void onFeedItemRemove(String contentId) {
        adapter.onFeedItemRemove(contentId);
    }

    public void onUpdateItemComment(String contentId, int pinned) {
        adapter.updateComment(contentId, pinned);
    }

    public void onUpdateItemLike(String contentId, boolean liked, int pinned) {
        adapter.updateLike(contentId, liked, pinned);
    }

    /**
     * Does nothing for signed-out users. A pending wizard takes priority over the feature
     * walkthrough. The cast assumes the host is MainActivity.
     */
    public void onFeedWalkThroughStep() {
        if (session.isLoggedIn()) {

            if (needsWizard) {
                MainAppLauncher.setShowFeedWizard(true);
                FeedWizardActivity.open(getContext());

            } else {
                FeatureDiscovery.onFeedWalkThroughStep((MainActivity) getActivity(), fab, toolbarDesc);
            }
        }
    }

    /**
     * Each success stores the item's reaction data in the adapter, refreshes row itemIndex and
     * requests the next item. With 3 items the chain fetches 0, 1 and 2; then newIndex 3 exceeds
     * 2, so loading ends. A null model or an index past the end returns without clearing
     * isLoading.
     */
    public final CoreResponseListener responseListener = new CoreResponseListener<FeedModel>() {
        @Override
        public void onSuccess(FeedModel feedModel) {
            if (feedModel == null || itemIndex[0] > feedModels.size() - 1) {
                return;
            }

            adapter.setData(feedModel);
            adapter.notifyItemChanged(itemIndex[0]);

            int newIndex = itemIndex[0] + 1;

            if (newIndex <= feedModels.size() - 1) {
                itemIndex[0]++;
                feedCtrl.getItemsReaction(feedModels.get(itemIndex[0]), responseListener);
            } else {
                isLoading = false;
                progressContainer.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            }
        }

        @Override
        public void onError(VolleyError error) {
            // One failure ends the chain, so the remaining items get no reactions fetched.
            isLoading = false;
            progressContainer.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
        }
    };
}
