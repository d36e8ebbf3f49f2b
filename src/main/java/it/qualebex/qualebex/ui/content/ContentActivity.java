/*
 * Article screen. The static helpers build an Intent that always carries URL, category source and
 * position, plus subscription or comment extras when needed. onCreate reads the extras, derives
 * itemId from the URL, creates the controllers and registers a local broadcast receiver. It then
 * calls loadContent, which starts six requests together through MultipleCoreRequests and hands all
 * the request objects to a ContentLoadedCallback. reactionRequest stays in a field so that onLike
 * can update the loaded Reaction and the toolbar. filterTextOnLayout measures text in a hidden
 * trial layout to find how much fits on one page, and the getters expose shared controllers to
 * holders and pages.
 */
package it.qualebex.qualebex.ui.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import app.content.ContentLoadedCallback;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.AdCtrl;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.service.LikeBroadcastReceiver;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.common.ImpressionsViewCtrl;
import it.qualebex.qualebex.ui.content.relateds.RelatedViewController;
import it.qualebex.qualebex.ui.content.tags.TagsViewController;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Pagina del contenuto (articolo): carica insieme il contenuto, i banner, gli argomenti da seguire,
 * le opzioni dei commenti e la reaction ({@link ContentLoadedCallback}), poi lo mostra nel pager
 * attraverso {@link ContentAdapter} (scroll con commenti oppure pagine).
 */
public class ContentActivity extends CoreActivity implements LikesViewCtrl.LikesContainer, LikeBroadcastReceiver.OnFeedContentEvent {

    /**
     * Intent extra keys; when CHANNEL_NAME_KEY and DISPLAY_MODE_KEY are absent, onCreate falls
     * back to a null channel name and DISPLAY_MODE_SCROLL.
     */
    public static final String URL_KEY = "content.url";
    public static final String CATEGORY_TYPE_SOURCE_KEY = "category_type_source";
    public static final String POSITION_KEY = "content.position";
    public static final String SUBSCRIPTION_CONTENT_KEY = "content.subscription";
    public static final String SUBSCRIPTION_ID_KEY = "content.subscription.id";
    public static final String COMMENT_ID_KEY = "content.comment.id";
    public static final String EDIT_COMMENT_KEY = "content.comment.edit";
    public static final String OPEN_COMMENTS_KEY = "content.comments.open";
    public static final String CHANNEL_NAME_KEY = "content.channel.name";
    public static final String DISPLAY_MODE_KEY = "content.display.mode";

    // Modalità di visualizzazione del contenuto
    public static final int DISPLAY_MODE_SCROLL = 0;
    public static final int DISPLAY_MODE_PAGES = 1;

    /**
     * Controllers created once in onCreate and shared with the pages through the getters at the
     * end of the class.
     */
    public ContentCtrl contentCtrl;
    public LikeCtrl likeCtrl;
    public FeedCtrl subscriptionCtrl;
    public LikesViewCtrl statusCtrl;
    public RelatedViewController detailsView;
    public TagsViewController tagsCtrl;
    public ImpressionsViewCtrl impressionsViewCtrl;
    public BottomFeedSheetDialog feedSheetDialog;
    public ToolbarViewController toolbarController;
    public QualeBexAnalytics analytics;
    public ContentAdapter adapter;
    public LikeBroadcastReceiver likeReceiver;
    /**
     * Null until loadContent runs; its result stays the Reaction that onLike updates in place.
     */
    public MultipleCoreRequests.CtrlRequest reactionRequest;

    public ViewPager2 recyclerView;
    public View progressView;

    /**
     * Derived from the URL in onCreate; loadContent, onLike and getContentId all depend on it.
     */
    public String itemId;
    public String channelName;
    public int displayMode;
    public boolean isSubscriptionContent;
    public boolean isSubscribed;
    public String subscriptionId;

    /* apertura */

    public static void open(ContentDetails details, int categoryTypeSource, Context context) {
        // Rebuilds the content URL from the base URL and the id, so the screen is always opened by
        // URL.
        openUrl(ContentCtrl.getContentUrl(details.getBaseUrl(), details.getId()), categoryTypeSource, context);
    }

    public static void openUrl(String url, int categoryTypeSource, Context context) {
        // Position 0 is used when none is given.
        openUrl(url, categoryTypeSource, 0, context);
    }

    public static void openUrl(String url, int categoryTypeSource, int position, Context context) {
        context.startActivity(buildIntent(url, categoryTypeSource, position, context));
    }

    public static void openFromFeed(String url, int categoryTypeSource, int position, boolean isSubscriptionContent, String subscriptionId, Activity activity) {
        Intent intent = buildIntent(url, categoryTypeSource, position, activity);
        // Subscription extras are added only here; other entry points leave them absent, which
        // reads as false and null.
        intent.putExtra(SUBSCRIPTION_CONTENT_KEY, isSubscriptionContent);
        intent.putExtra(SUBSCRIPTION_ID_KEY, subscriptionId);
        activity.startActivity(intent);
    }

    public static void openComment(String url, int categoryTypeSource, int position, String commentId, boolean editComment, Activity activity) {
        Intent intent = buildIntent(url, categoryTypeSource, position, activity);
        intent.putExtra(COMMENT_ID_KEY, commentId);
        intent.putExtra(EDIT_COMMENT_KEY, editComment);
        // Opening a comment always asks for the comments to be shown as well.
        intent.putExtra(OPEN_COMMENTS_KEY, true);
        activity.startActivity(intent);
    }

    /**
     * Common Intent for every entry point: URL, category source and position.
     */
    public static Intent buildIntent(String url, int categoryTypeSource, int position, Context context) {
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(CATEGORY_TYPE_SOURCE_KEY, categoryTypeSource);
        intent.putExtra(POSITION_KEY, position);
        return intent;
    }

    /* ciclo di vita */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        String url = getIntent().getStringExtra(URL_KEY);
        // Must be set before loadContent, since four of the six requests use itemId.
        itemId = ContentCtrl.getContentId(url);
        channelName = getIntent().getStringExtra(CHANNEL_NAME_KEY);
        // Pages mode only when the extra asks for it; scroll is the default.
        displayMode = getIntent().getIntExtra(DISPLAY_MODE_KEY, DISPLAY_MODE_SCROLL);
        isSubscriptionContent = getIntent().getBooleanExtra(SUBSCRIPTION_CONTENT_KEY, false);
        subscriptionId = getIntent().getStringExtra(SUBSCRIPTION_ID_KEY);

        contentCtrl = new ContentCtrl(this);
        likeCtrl = new LikeCtrl(this);
        subscriptionCtrl = new FeedCtrl(this);
        statusCtrl = new LikesViewCtrl(this);
        detailsView = new RelatedViewController(contentCtrl);
        tagsCtrl = new TagsViewController();
        impressionsViewCtrl = new ImpressionsViewCtrl(findViewById(R.id.content_impressions_webview));
        // The bottom sheet is bound to its container in this activity's layout.
        feedSheetDialog = new BottomFeedSheetDialog(this, (LinearLayout) findViewById(R.id.bottom_sheet_dialog_container));
        toolbarController = new ToolbarViewController(this);
        analytics = QualeBexAnalytics.getInstance(this);
        // like e commenti fatti qui tornano come broadcast col nome della activity
        likeReceiver = new LikeBroadcastReceiver(this, null, this, null, null);
        // The filter action is this class's simple name, so only broadcasts sent with that action
        // reach the receiver; it is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(likeReceiver, new IntentFilter(getClass().getSimpleName()));

        recyclerView = findViewById(R.id.content_pager);
        progressView = findViewById(R.id.progress_container);

        // Runs last, after every field the load callback may use exists.
        loadContent(url);
    }

    public void loadContent(String url) {
        // Computed once and used by the options request and by the callback.
        String baseUrl = ContentCtrl.getContentBaseUrl(url);
        progressView.setVisibility(View.VISIBLE);
        // The pager stays hidden while the requests run; only the progress view is visible.
        recyclerView.setVisibility(View.GONE);

        // Each request names a controller method by string and lists its arguments after it.
        MultipleCoreRequests.CtrlRequest contentRequest = new MultipleCoreRequests.CtrlRequest(contentCtrl, "getContent", url);
        MultipleCoreRequests.CtrlRequest adsRequest = new MultipleCoreRequests.CtrlRequest(new AdCtrl(this), "getItem", itemId, null);
        // The same feed call is made twice, differing only in its first argument: the primary
        // request passes an empty string and the secondary passes APICtrl.TODAY_DOMAIN.
        MultipleCoreRequests.CtrlRequest primaryFeedsRequest = new MultipleCoreRequests.CtrlRequest(subscriptionCtrl, "getListForObject", "", "item", itemId);
        MultipleCoreRequests.CtrlRequest secondaryFeedsRequest = new MultipleCoreRequests.CtrlRequest(subscriptionCtrl, "getListForObject", APICtrl.TODAY_DOMAIN, "item", itemId);
        MultipleCoreRequests.CtrlRequest optionsRequest = new MultipleCoreRequests.CtrlRequest(new CommentsCtrl(this), "getOptions", baseUrl, itemId);
        // Kept in a field, unlike the other requests, because onLike reads its result later.
        reactionRequest = new MultipleCoreRequests.CtrlRequest(likeCtrl, "getReaction", itemId);

        // The same six request objects are passed both to the runner and to the callback, so the
        // callback reads each result from the object it was given.
        new MultipleCoreRequests(contentRequest, adsRequest, primaryFeedsRequest, secondaryFeedsRequest, optionsRequest, reactionRequest)
                .start(new ContentLoadedCallback(this, contentRequest, adsRequest, primaryFeedsRequest, secondaryFeedsRequest,
                        optionsRequest, reactionRequest, baseUrl));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // dopo l'accesso (isSign) la barra di scrittura dei commenti va aggiornata
        if (adapter != null && adapter.commentableFragment != null) {
            ((ContentAdapter.CommentableItem) adapter.commentableFragment).loadEditText();
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners and pending requests are released before super.onDestroy.
        statusCtrl.destroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(likeReceiver);
        cancelAllRequests();
        super.onDestroy();
    }

    /* stato */

    public boolean isFeedContent(ContentBody body) {
        // Passes the body's model to the body itself to decide.
        return body.isFeedContent(body.getDetails().getModel());
    }

    // L'utente deve essere loggato: altrimenti apre l'accesso
    public boolean isSign() {
        if (QualeBexSession.getInstance(this).isLoggedIn()) {
            return true;
        }
        // Side effect: when not logged in, the sign-in screen opens and false tells the caller to
        // stop the action.
        SignActivity.openSign(this, false, false);
        return false;
    }

    public void showProgress(boolean visible) {
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void updateCommentsCount(int comments) {
        toolbarController.updateCommentsCount(comments);
    }

    public String getContentId() {
        return itemId;
    }

    @Override
    public void onLike(String objectId, boolean liked, int likesCount) {
        // Only events for this item are handled, and only after the reaction result exists;
        // earlier events are ignored.
        if (itemId.equals(objectId) && reactionRequest.getResult() != null) {
            Reaction reaction = (Reaction) reactionRequest.getResult();
            // Updated in place, so code that reads reactionRequest's result later sees the new
            // state.
            reaction.setReaction(liked);
            reaction.setReactions(likesCount);
            // la toolbar come la imposta il caricamento (ContentLoadedCallback)
            toolbarController.likeImage.setImageResource(liked ? R.drawable.bitmap_comment_like_filled : R.drawable.bitmap_comment_like);
            toolbarController.likeCount.setText(String.valueOf(likesCount));
            // The count is hidden at zero; for example likesCount 0 hides it and 3 shows "3".
            toolbarController.likeCount.setVisibility(likesCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onComment(String objectId, int commentCount) {
        // la toolbar segue già ogni commento inserito (insertComment)
    }

    /* impaginazione: quanto testo entra nel layout di prova della pagina */

    public TextOnLayout filterTextOnLayout(@IdRes int tryLayoutId, CharSequence text) {
        // The trial layout must contain a TextView with id text_content; it is filled here and
        // measured off screen.
        View tryLayout = findViewById(tryLayoutId);
        TextView textView = tryLayout.findViewById(R.id.text_content);
        textView.setText(text);

        // Measured at exactly the pager's size; before the pager is laid out that size is 0, which
        // ends in the empty result below.
        tryLayout.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.EXACTLY));
        tryLayout.layout(0, 0, recyclerView.getWidth(), recyclerView.getHeight());

        Layout layout = textView.getLayout();
        // Usable height is the view height minus top and bottom padding.
        int available = textView.getHeight() - textView.getTotalPaddingTop() - textView.getTotalPaddingBottom();
        if (layout == null || available <= 0) {
            // No layout or no room: an empty slice of the text with zero remaining space.
            return new TextOnLayout(text.subSequence(0, 0), 0);
        }

        int lastLine = layout.getLineCount() - 1;
        // Example: if the last line ends at 900 px and 1200 px are available, the whole text is
        // returned with 300 px remaining.
        if (layout.getLineBottom(lastLine) <= available) {
            // tutto il testo entra: resta libero lo spazio sotto l'ultima riga
            return new TextOnLayout(text, available - layout.getLineBottom(lastLine));
        }

        int fitLine = layout.getLineForVertical(available);
        if (layout.getLineBottom(fitLine) > available) {
            fitLine--;
        }
        // fitLine is -1 when even the first line does not fit, which gives an empty slice.
        int end = fitLine < 0 ? 0 : layout.getLineEnd(fitLine);
        return new TextOnLayout(text.subSequence(0, end), 0);
    }

    /**
     * The text that fits on a page and the pixels left below it; remainingSpace is non-zero only
     * when the whole text fit.
     */
    public static class TextOnLayout {
        public final CharSequence text;
        public final int remainingSpace;

        public TextOnLayout(CharSequence text, int remainingSpace) {
            this.text = text;
            this.remainingSpace = remainingSpace;
        }
    }

    /* controller condivisi con le holder e le pagine */

    public BottomFeedSheetDialog getFeedSheetDialog() {
        return feedSheetDialog;
    }

    public FeedCtrl getFeedSubscriptionCtrl() {
        // The same FeedCtrl that serves both feed requests in loadContent.
        return subscriptionCtrl;
    }

    public ImpressionsViewCtrl getImpressionsViewCtrl() {
        return impressionsViewCtrl;
    }

    public LikeCtrl getLikeCtrl() {
        return likeCtrl;
    }

    @Override
    public LikesViewCtrl getLikesViewCtrl() {
        // Required by LikesViewCtrl.LikesContainer; returns the LikesViewCtrl that onDestroy
        // destroys.
        return statusCtrl;
    }

    public RelatedViewController getRelatedCtrl() {
        return detailsView;
    }

    public TagsViewController getTagsCtrl() {
        return tagsCtrl;
    }
}
