/*
 * Turns the finished batch of core requests into the content screen. It reads the content body,
 * three lists, comment options and a reaction from the request holders, builds a ContentAdapter
 * for the activity's recycler view and sets up the toolbar. Subscription content with a user, and
 * feed content, get comments and like buttons; other content gets share, comments and an animated
 * view count. It then pushes the item JSON to the DMP interface when one exists, records
 * analytics, and loads a tracking URL in an off-screen WebView. Without a content body the
 * activity is closed with an error toast.
 */
package app.content;

import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import app.ui.listeners.FragmentClickListener;
import app.ui.listeners.ProductClickHandler;
import app.ui.listeners.SkipClickListener;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.service.DMPJSInterface;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.ContentAdapter;
import it.qualebex.qualebex.ui.content.ToolbarViewController;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ContentLoadedCallback implements MultipleCoreRequests.MultipleCoreRequestsResponse {

    public final ContentActivity activity;
    /**
     * Holders whose getResult is read only inside onAllFinished; only the content result decides
     * success, and the others may each be null.
     */
    public final MultipleCoreRequests.CtrlRequest contentRequest;
    public final MultipleCoreRequests.CtrlRequest listRequest;
    public final MultipleCoreRequests.CtrlRequest secondaryListRequest;
    public final MultipleCoreRequests.CtrlRequest thirdListRequest;
    public final MultipleCoreRequests.CtrlRequest optionsRequest;
    public final MultipleCoreRequests.CtrlRequest reactionRequest;
    /**
     * Domain whose base URL is used for the tracking request at the end of onAllFinished.
     */
    public final String domain;

    public ContentLoadedCallback(ContentActivity activity, MultipleCoreRequests.CtrlRequest contentRequest, MultipleCoreRequests.CtrlRequest listRequest, MultipleCoreRequests.CtrlRequest secondaryListRequest, MultipleCoreRequests.CtrlRequest thirdListRequest, MultipleCoreRequests.CtrlRequest optionsRequest, MultipleCoreRequests.CtrlRequest reactionRequest, String domain) {
        this.activity = activity;
        this.contentRequest = contentRequest;
        this.listRequest = listRequest;
        this.secondaryListRequest = secondaryListRequest;
        this.thirdListRequest = thirdListRequest;
        this.optionsRequest = optionsRequest;
        this.reactionRequest = reactionRequest;
        this.domain = domain;
    }

    @Override
    public void onAllFinished(boolean finished) {
        // A missing content body is the only failure case; null lists, options or reaction are
        // tolerated further down.
        if (contentRequest.getResult() != null) {
            List loadedList = (List) listRequest.getResult();
            ContentBody body = (ContentBody) contentRequest.getResult();
            List secondaryList = (List) secondaryListRequest.getResult();
            List thirdList = (List) thirdListRequest.getResult();
            CommentsOptions loadedOptions = (CommentsOptions) optionsRequest.getResult();
            Reaction reaction = (Reaction) reactionRequest.getResult();
            // Only the main list is replaced by an empty list on null; the secondary and third
            // lists reach the adapter as they came.
            List list = loadedList == null ? new ArrayList<>() : loadedList;
            ContentDetails details = body.getDetails();
            activity.statusCtrl.retriveStatus(details);
            // Comment options are only kept when comments may be read
            CommentsOptions options = loadedOptions != null && !loadedOptions.canRead() ? null : loadedOptions;
            activity.detailsView.setDetails(details);
            ContentAdapter adapter;
            // For subscription content the subscription is tracked with the content's own domain,
            // and the adapter gets a flag for whether the details have a user and one that is true
            // when the activity is not subscribed.
            if (activity.isSubscriptionContent) {
                String subscriptionId = activity.subscriptionId;
                String contentDomain = body.getDetails().getDomain();
                activity.subscriptionCtrl.onTrackSubscription(contentDomain, subscriptionId, new SubscriptionTrackListener());
                adapter = new ContentAdapter(activity, body, secondaryList, thirdList, list, activity.channelName, activity.displayMode,
                        body.getDetails().getUser() != null, !activity.isSubscribed, options, activity.recyclerView);
            } else {
                adapter = new ContentAdapter(activity, body, secondaryList, thirdList, list, activity.channelName, activity.displayMode, activity.isFeedContent(body),
                        false, options, activity.recyclerView);
            }
            // Stored on the activity before the toolbar code, which reads it back through
            // activity.adapter.
            activity.adapter = adapter;
            activity.recyclerView.setVisibility(View.VISIBLE);
            // Because && binds tighter than ||, this is (subscription content with a user) or feed
            // content.
            if (activity.isSubscriptionContent && body.getDetails().getUser() != null || activity.isFeedContent(body)) {
                ToolbarViewController toolbar = activity.toolbarController;
                String itemId = activity.itemId;
                LikeCtrl likeCtrl = activity.likeCtrl;
                ContentAdapter contentAdapter = activity.adapter;
                if (options != null) {
                    toolbar.commentsButton.setVisibility(View.VISIBLE);
                    toolbar.commentsButton.setOnClickListener(new SkipClickListener(contentAdapter, 1));
                }
                toolbar.shareButton.setVisibility(View.GONE);
                if (reaction == null) {
                    toolbar.likeButton.setVisibility(View.GONE);
                } else {
                    toolbar.likeButton.setVisibility(View.VISIBLE);
                    // The listener keeps this same Reaction object, whose count is the base for
                    // its +1 or -1 display and for any rollback.
                    toolbar.likeButton.setOnClickListener(new LikeClickListener(toolbar, reaction, likeCtrl, itemId));
                    toolbar.likeImage.setImageResource(reaction.isReaction() ? R.drawable.bitmap_comment_like_filled
                            : R.drawable.bitmap_comment_like);
                    toolbar.likeCount.setText(String.valueOf(reaction.getReactions()));
                    // A count of 0 hides the number and leaves only the icon.
                    toolbar.likeCount.setVisibility(reaction.getReactions() > 0 ? View.VISIBLE : View.GONE);
                }
            } else {
                ToolbarViewController toolbar = activity.toolbarController;
                ContentAdapter contentAdapter = activity.adapter;
                // In this branch shareCount is hidden and then reused by the view count animation
                // rather than showing shares.
                toolbar.shareUrl = details.getWebPageUrl();
                toolbar.shareCount.setVisibility(View.GONE);
                toolbar.shareButton.setVisibility(View.VISIBLE);
                toolbar.likeButton.setVisibility(View.GONE);
                toolbar.shareButton.setOnClickListener(new FragmentClickListener(toolbar, 1));
                if (options != null) {
                    toolbar.commentsButton.setVisibility(View.VISIBLE);
                    toolbar.commentsButton.setOnClickListener(new ProductClickHandler(contentAdapter, 1));
                }
                int views = details.getViews();
                // Zero views skips the animation and leaves shareCount hidden; with 250 views the
                // views icon is animated and ViewCountAnimationListener writes the formatted count
                // into shareCount.
                if (views != 0) {
                    toolbar.animateVisibility(toolbar.viewsIcon, false, new ViewCountAnimationListener(toolbar, views));
                }
            }
            activity.progressView.setVisibility(View.GONE);
            // Defaults to 0 when the launching intent has no such extra.
            int categoryTypeSource = activity.getIntent().getIntExtra("category_type_source", 0);
            DMPJSInterface dmp = ((MainAppLauncher) activity.getApplicationContext()).getDMP();
            // When the application has no DMP interface, no item data is pushed.
            if (dmp != null) {
                dmp.putDataInWebView("ITEM", body.getJsonContent(),
                        QualeBexSession.getInstance(activity).getDmp(activity.getContext()));
            }
            QualeBexAnalytics analytics = activity.analytics;
            if (analytics != null) {
                analytics.trackContentOpened(activity, categoryTypeSource, details);
            }
            // Only non-feed content sends this extra tracking event, labelled by whether the
            // details are marked as today.
            if (!activity.isFeedContent(body)) {
                ((MainAppLauncher) activity.getApplicationContext()).getAnalytics()
                        .track(3, 12, details.isToday() ? "today" : "ExampleCity".toLowerCase(Locale.ROOT),
                        details.getId());
            }
            // Load the item's tracking URL in an off-screen web view
            String itemId = activity.itemId;
            // Built on the application context and never added to a layout, so it exists only to
            // load the tracking URL.
            WebView webView = new WebView(activity.getApplicationContext());
            // For item id 42 this is the domain's base URL followed by item/track/?id=42.
            String trackUrl = APICtrl.getBaseUrl(domain) + "item/track/?id=" + itemId;
            webView.getSettings()
                    .setUserAgentString(AdWebViewCtrl.appendUserAgent(webView.getSettings().getUserAgentString()));
            webView.setWebViewClient(new ContentWebViewClient(activity));
            webView.loadUrl(trackUrl);
        } else {
            // The activity is finished first, then the progress view is hidden and the toast is
            // shown on the activity context.
            activity.finish();
            activity.progressView.setVisibility(View.GONE);
            Toast.makeText(activity.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
        }
    }
}
