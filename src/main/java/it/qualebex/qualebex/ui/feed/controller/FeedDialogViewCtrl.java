/*
 * Drives the feed's bottom-sheet menus: it picks which menu entries to show for a feed item or a
 * user, opens the sheet, and carries out the chosen entry through the like, comment and feed
 * controllers. The constructor binds to whichever of MainActivity, PublicProfileActivity or
 * ContentActivity hosts it, takes that screen's sheet dialog and registers itself as the sheet's
 * listener. On MainActivity and ContentActivity it also listens for broadcasts until the activity
 * is destroyed. A top-menu click stores the ContentId that later item selections act on, then
 * fills the sheet from a ready-made list or first asks the server for the user's follow state.
 * Shared fields such as follow, objectId, userName and feedItems are written both here and by the
 * response listeners, which each receive this controller.
 */
package it.qualebex.qualebex.ui.feed.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.service.LikeBroadcastReceiver;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.NewContentActivity;
import it.qualebex.qualebex.ui.activities.NewDiscussionActivity;
import it.qualebex.qualebex.ui.activities.NewEventUploadActivity;
import it.qualebex.qualebex.ui.activities.NewProductActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.listener.BottomFeedSheetListener;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

import t6.BottomSheetStateCallback;
import t6.CommentReportClickListener;
import t6.ContentReportClickListener;
import t6.DeleteItemResponseListener;
import t6.FetchIdResponseListener;
import t6.LikeAddedCallback;
import t6.LikeRemovedCallback;
import t6.ViewTouchListener;

/**
 * Serves three roles at once: sheet listener, feed card click listener and receiver of like and
 * comment events.
 */
public class FeedDialogViewCtrl implements BottomFeedSheetListener, FeedAdapter.OnFeedClickListener, LikeBroadcastReceiver.OnFeedContentEvent{

    public final Activity activity;
    public CommentsCtrl commentsCtrl;
    public FeedCtrl feedCtrl;
    public BottomFeedSheetDialog feedSheetDialog;
    /**
     * Current like state of the item under contentId; onItemSelect reads it to choose between
     * removing and adding a like.
     */
    public boolean liked;
    /**
     * Item or user that the open menu refers to. It is set on every top-menu click and replaced
     * for block, unblock and delete when the host screen supplies its own id.
     */
    public ContentId contentId;
    /**
     * Follow and block are recomputed by loadUserItems each time a user menu is loaded.
     */
    public Follow follow = Follow.NOT_FOLLOWABLE;
    public Block block = Block.NOT_BLOCKED;
    /**
     * Subscription target and display name used by FOLLOW_USER; filled by loadUserItems or read
     * from PublicProfileActivity.
     */
    public String objectId;
    public String userName;
    /**
     * Set by the matching CONFIRM_* entries in onItemSelect.
     */
    public boolean deleteConfirmed;
    public boolean blockConfirmed;
    public boolean removeBlockConfirmed;

    /**
     * Labels shown, in this order, in both report dialogs; the click listeners receive the adapter
     * built over this array.
     */
    public final String[] reportReasons = {
            "Contenuto inappropriato",
            "Contenuto che incita al razzismo",
            "Contenuto che incita alla violenza",
            "Contenuto sessualmente esplicito",
            "Materiale protetto da copytight",
            "Spam o scam/truffa",
            "Contenuto non attinente",
            "Altro motivo"
    };

    public LikeCtrl likeCtrl;
    /**
     * Entries currently shown in the sheet; replaced on each menu open and by FollowUserListener.
     */
    public ArrayList<Feed> feedItems;
    /**
     * Points to this same instance, so callers can hand the feed-click role to an adapter.
     */
    public FeedAdapter.OnFeedClickListener onFeedClickListener = this;

    /**
     * Each instanceof branch builds the like, comment and feed controllers from the concrete
     * activity type and takes that screen's sheet dialog.
     */
    public FeedDialogViewCtrl(Activity activity) {

        if(activity instanceof MainActivity) {
            this.likeCtrl = new LikeCtrl((MainActivity) activity);
            this.commentsCtrl = new CommentsCtrl((MainActivity) activity);
            this.feedCtrl = new FeedCtrl((MainActivity) activity);
            this.feedSheetDialog = ((MainActivity) activity).getFeedSheetDialog();

            // Registers a receiver for the action "ContentActivity" that is given this controller
            // as a listener; releaseOnDestroy ties the registration to this activity's lifetime.
            LocalBroadcastManager.getInstance(activity).registerReceiver(releaseOnDestroy(activity, new LikeBroadcastReceiver(activity,
                            null,
                            this,
                            null,
                            null)),
                    new IntentFilter("ContentActivity"));
        }

        // PublicProfileActivity gets no broadcast receiver here.
        if(activity instanceof PublicProfileActivity) {
            this.likeCtrl = new LikeCtrl((PublicProfileActivity) activity);
            this.commentsCtrl = new CommentsCtrl((PublicProfileActivity) activity);
            this.feedCtrl = new FeedCtrl((PublicProfileActivity) activity);
            this.feedSheetDialog = ((PublicProfileActivity) activity).getFeedSheetDialog();
        }

        if(activity instanceof ContentActivity) {
            this.likeCtrl = new LikeCtrl((ContentActivity) activity);
            this.commentsCtrl = new CommentsCtrl((ContentActivity) activity);
            this.feedCtrl = new FeedCtrl((ContentActivity) activity);
            this.feedSheetDialog = ((ContentActivity) activity).getFeedSheetDialog();

            LocalBroadcastManager.getInstance(activity).registerReceiver(releaseOnDestroy(activity, new LikeBroadcastReceiver(activity,
                            null,
                            this,
                            null,
                            null)),
                    new IntentFilter("ContentActivity"));
        }

        this.activity = activity;

        // Sheet state changes go to a BottomSheetStateCallback holding this controller, and sheet
        // events come back through the BottomFeedSheetListener methods below.
        this.feedSheetDialog.getBottomSheetBehavior().addBottomSheetCallback(new BottomSheetStateCallback(this));
        this.feedSheetDialog.setOnBottomFeedListener(this);
    }

    /**
     * Registers an application-wide lifecycle callback that waits for this exact activity to be
     * destroyed. It then unregisters the receiver from LocalBroadcastManager and removes itself,
     * so neither outlives the screen. Destroy events of other activities fail the identity check
     * and are ignored. The receiver is returned unchanged so the call can wrap its constructor
     * inline.
     */
    public static LikeBroadcastReceiver releaseOnDestroy(Activity activity, LikeBroadcastReceiver receiver) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {
                if(a == activity) {
                    LocalBroadcastManager.getInstance(a).unregisterReceiver(receiver);
                    // Removing the callback here stops the Application from holding it once its
                    // work is done.
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
        return receiver;
    }

    /**
     * Derives the base URL from the domain, builds the content URL from it and objectId, and opens
     * the comment screen. It then logs the feed-items analytics event with the label from
     * getAnalyticsCode, using "from_comment" only when the action is COMMENT.
     */
    @Override
    public void onShowComment(FeedModel.FeedAction feedAction, FeedModel.FeedModelType feedType, String domain, String objectId, String mode) {
        if(this.activity != null) {
            ContentActivity.openComment(ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(domain), objectId), QualeBexAnalytics.CN_ANALYTICS_CAT_ON_FEED, 0, mode, false, activity);
            ((MainAppLauncher) activity.getApplicationContext()).getAnalytics().trackEvent(QualeBexWebAnalytics.WB_ANALYTICS_CAT_FEED_ITEMS,
                    getAnalyticsCode(feedType),
                    feedAction.equals(FeedModel.FeedAction.COMMENT) ? "from_comment" : "from_feed");
        }
    }

    /**
     * Same as onShowComment but opens the content screen; this FeedAction overload passes false as
     * the fourth argument of openFromFeed, where the FeedType overload passes true.
     */
    @Override
    public void onShowContent(FeedModel.FeedAction feedAction, FeedModel.FeedModelType feedType, String domain, String objectId, String mode) {
        if(this.activity != null) {
            ContentActivity.openFromFeed(ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(domain), objectId), QualeBexAnalytics.CN_ANALYTICS_CAT_ON_FEED, 0, false, mode, activity);
            ((MainAppLauncher) activity.getApplicationContext()).getAnalytics().trackEvent(QualeBexWebAnalytics.WB_ANALYTICS_CAT_FEED_ITEMS,
                    getAnalyticsCode(feedType),
                    feedAction.equals(FeedModel.FeedAction.COMMENT) ? "from_comment" : "from_feed");
        }
    }

    /**
     * Stores contentId first because isOwnProfile and every later item action read it. Own-profile
     * cases fill the sheet at once. Other users' subscribe, publish, item and comment-subscribe
     * menus go through loadUserItems, which opens the sheet itself after the server replies, so
     * this method returns instead of opening it with old data. Any other action only starts
     * likeCtrl.fetchId with a FetchIdResponseListener and opens nothing here.
     */
    @Override
    public void onTopMenuClick(FeedModel.FeedAction action, ContentId contentId) {
        this.contentId = contentId;
        switch (action) {
            case SUBSCRIBE:
            case PUBLISH:
            case ITEM:
                if(isOwnProfile()) {
                    this.feedItems = Feed.getPersonalTypeItemList(this.activity);
                }
                else {
                    loadUserItems(true);
                    return;
                }
                break;
            // Comment menus need no server call; the list depends only on isOwnProfile.
            case COMMENT:
                if(isOwnProfile()) {
                    this.feedItems = Feed.getPersonalCommentTypeItemList(this.activity);
                }
                else {
                    this.feedItems = Feed.getCommentTypeItemList(this.activity);
                }
                break;
            case COMMENT_SUBSCRIBE:
                if(isOwnProfile()) {
                    this.feedItems = Feed.getPersonalCommentTypeItemList(this.activity);
                }
                else {
                    loadUserItems(false);
                    return;
                }
                break;
            default:
                likeCtrl.fetchId(this.contentId, new FetchIdResponseListener(this));
                return;
        }

        this.feedSheetDialog.setData(this.feedItems);
        this.feedSheetDialog.onOpenDialog();

    }

    /**
     * FeedType overload of onShowComment with the same behaviour; the label is "from_comment" only
     * for FeedType.COMMENT.
     */
    @Override
    public void onShowComment(FeedModel.FeedType type, FeedModel.FeedModelType modelType, String domain, String objectId, String mode) {
        if(this.activity != null) {
            ContentActivity.openComment(ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(domain), objectId), QualeBexAnalytics.CN_ANALYTICS_CAT_ON_FEED, 0, mode, false, activity);
            ((MainAppLauncher) activity.getApplicationContext()).getAnalytics().trackEvent(QualeBexWebAnalytics.WB_ANALYTICS_CAT_FEED_ITEMS,
                    getAnalyticsCode(modelType),
                    type.equals(FeedModel.FeedType.COMMENT) ? "from_comment" : "from_feed");
        }
    }

    @Override
    public void onShowContent(FeedModel.FeedType type, FeedModel.FeedModelType modelType, String domain, String objectId, String mode) {
        if(this.activity != null) {
            ContentActivity.openFromFeed(ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(domain), objectId), QualeBexAnalytics.CN_ANALYTICS_CAT_ON_FEED, 0, true, mode, activity);
            ((MainAppLauncher) activity.getApplicationContext()).getAnalytics().trackEvent(QualeBexWebAnalytics.WB_ANALYTICS_CAT_FEED_ITEMS,
                    getAnalyticsCode(modelType),
                    type.equals(FeedModel.FeedType.COMMENT) ? "from_comment" : "from_feed");
        }
    }

    /**
     * FeedType variant of the top menu: ITEM behaves like the FeedAction ITEM case and COMMENT
     * like its COMMENT case, setting sheet data inside each branch. There is no subscribe case, so
     * every other type goes to fetchId.
     */
    @Override
    public void onTopMenuClick(FeedModel.FeedType feedType, ContentId contentId) {
        this.contentId = contentId;

        switch (feedType) {
            case ITEM:
                if(isOwnProfile()) {
                    this.feedItems = Feed.getPersonalTypeItemList(this.activity);
                    this.feedSheetDialog.setData(this.feedItems);
                }
                else {
                    loadUserItems(true);
                    return;
                }
                break;
            case COMMENT:
                if(isOwnProfile()) {
                    this.feedItems = Feed.getPersonalCommentTypeItemList(this.activity);
                    this.feedSheetDialog.setData(this.feedItems);
                }
                else {
                    this.feedItems = Feed.getCommentTypeItemList(this.activity);
                    this.feedSheetDialog.setData(this.feedItems);
                }
                break;
            default:
                likeCtrl.fetchId(this.contentId, new FetchIdResponseListener(this));
                return;
        }

        this.feedSheetDialog.onOpenDialog();
    }

    /**
     * Maps the model type to a web-analytics label; any type not listed gets the news label.
     */
    public final int getAnalyticsCode(FeedModel.FeedModelType modelType) {
        switch (modelType) {
            case CONTENT:
                return QualeBexWebAnalytics.WB_ANALYTICS_LABEL_REPORTS;
            case DISCUSSION:
                return QualeBexWebAnalytics.WB_ANALYTICS_LABEL_DISCUSSION;
            case EVENT:
                return QualeBexWebAnalytics.WB_ANALYTICS_LABEL_EVENTS;
            case PRODUCT:
                return QualeBexWebAnalytics.WB_ANALYTICS_LABEL_ADS_DEALS;
            default:
                return QualeBexWebAnalytics.WB_ANALYTICS_LABEL_NEWS;
        }
    }

    /**
     * Fetches the feed entries for the user in contentId and builds the sheet from the reply. The
     * loop keeps the last subscribable entry: with entries [not subscribable, subscribable and
     * subscribed], userName and objectId come from the second and follow becomes FOLLOW. With no
     * subscribable entry, follow stays NOT_FOLLOWABLE and the block-user list is shown instead.
     * isContent picks the content or comment list, each told whether the user is followed. On
     * error only a log line is written.
     */
    public final void loadUserItems(boolean isContent) {
        this.feedCtrl.getListForObject("",
                "user",
                this.contentId.getId(),
                new CoreController.ParsedResponse<List<FeedModel>>() {
                    @Override
                    public void onSuccess(List<FeedModel> response) {
                        // Reset before the loop so a previous user's state never carries over into
                        // this reply.
                        follow = Follow.NOT_FOLLOWABLE;
                        block = Block.NOT_BLOCKED;
                        for(FeedModel item: response) {
                            if(!item.isNotSubscribable()) {
                                userName = item.getTitle();
                                objectId = item.getObject().getId();
                                follow = item.isSubscribe() ? Follow.FOLLOW : Follow.UNFOLLOW;
                            }
                        }

                        if(follow.equals(Follow.NOT_FOLLOWABLE)) {
                            block = Block.BLOCKED;
                        }

                        if(block.equals(Block.NOT_BLOCKED)) {
                            feedItems = isContent ? Feed.getUserContentTypeItemList(activity, follow.equals(Follow.FOLLOW))
                                    : Feed.getUserContentCommentItemList(activity, follow.equals(Follow.FOLLOW));
                        }

                        if(block.equals(Block.BLOCKED)) {
                            feedItems = Feed.getBlockUserTypeItemList(activity);
                        }

                        // Opens only when the chosen list has entries; an empty list leaves the
                        // sheet closed.
                        if(!feedItems.isEmpty()) {
                            feedSheetDialog.setData(feedItems);
                            feedSheetDialog.onOpenDialog();
                        }
                    }

                    @Override
                    public void onError(String s) {
                        Log.e(FeedDialogViewCtrl.class.getSimpleName(), s);
                    }
                });
    }

    /**
     * On a public profile the screen decides. Elsewhere the signed-in user's id is compared with
     * contentId's id, and a missing session or user counts as not own. contentId must already be
     * set.
     */
    public final boolean isOwnProfile() {
        if(this.activity instanceof PublicProfileActivity) {
            return ((PublicProfileActivity) this.activity).isPersonalProfile();
        }
        else {
            if(this.likeCtrl.getSession() != null && this.likeCtrl.getSession().getUser() != null) {
                return this.likeCtrl.getSession().getUser().getId().equals(this.contentId.getId());
            }
            return false;
        }
    }

    /**
     * Opens the sheet with the content-type list, independent of any stored contentId.
     */
    public void onAddContentMenu() {
        this.feedSheetDialog.setData(Feed.getContentTypeItemList(this.activity));
        this.feedSheetDialog.onOpenDialog();
    }

    /**
     * Hands the background view to the sheet's bottom-sheet behaviour and gives it a
     * ViewTouchListener holding this controller and the view.
     */
    public void setViewBackground(View background) {
        this.feedSheetDialog.onBottomSheetBehavior(background);
        background.setOnTouchListener(new ViewTouchListener(this, background));
    }

    /**
     * Carries out the sheet entry the user picked. Every case returns, and the actions work on the
     * contentId, follow, userName and objectId left by the last menu open.
     */
    @Override
    public void onItemSelect(Feed.ActionType actionType) {

        switch (actionType) {
            // Toggles the like on contentId: liked chooses removal or addition, and the matching
            // callback gets this controller.
            case MAGAZINE_FEED:
                if(this.liked) {
                    this.likeCtrl.removeLike(this.contentId.getId(), this.contentId.getDomain(), new LikeRemovedCallback(this));
                }
                else {
                    this.likeCtrl.addLike(this.contentId.getId(), this.contentId.getDomain(), new LikeAddedCallback(this));
                }
                return;
            // The creation screen is launched only when MainActivity is showing a FeedFragment,
            // through that fragment's result launcher; the creation-start analytics event is
            // logged in every case, even when nothing was launched.
            case NEW_CONTENT_FEED:
                if(this.activity instanceof MainActivity) {
                    if(((MainActivity) this.activity).getCurrentFragment() instanceof FeedFragment) {
                        ((FeedFragment) ((MainActivity) this.activity).getCurrentFragment()).startActivityForResult.launch(new Intent(this.activity, NewContentActivity.class));
                    }
                }
                ((MainAppLauncher) this.activity.getApplicationContext()).getAnalytics().trackEvent(QualeBexWebAnalytics.WB_ANALYTICS_CAT_CREATION_START,
                        QualeBexWebAnalytics.WB_ANALYTICS_LABEL_REPORT_START,
                        "general_reports_start");
                return;
            case PRODUCT_FEED:
                if(this.activity instanceof MainActivity) {
                    if(((MainActivity) this.activity).getCurrentFragment() instanceof FeedFragment) {
                        ((FeedFragment) ((MainActivity) this.activity).getCurrentFragment()).startActivityForResult.launch(new Intent(this.activity, NewProductActivity.class));
                    }
                }
                ((MainAppLauncher) this.activity.getApplicationContext()).getAnalytics().trackEvent(QualeBexWebAnalytics.WB_ANALYTICS_CAT_CREATION_START,
                        QualeBexWebAnalytics.WB_ANALYTICS_LABEL_ADS_DEALS_START,
                        "general_ads_and_deals_start");
                return;
            case EVENTS_FEED:
                if(this.activity instanceof MainActivity) {
                    if(((MainActivity) this.activity).getCurrentFragment() instanceof FeedFragment) {
                        ((FeedFragment) ((MainActivity) this.activity).getCurrentFragment()).startActivityForResult.launch(new Intent(this.activity, NewEventUploadActivity.class));
                    }
                }
                ((MainAppLauncher) this.activity.getApplicationContext()).getAnalytics().trackEvent(QualeBexWebAnalytics.WB_ANALYTICS_CAT_CREATION_START,
                        QualeBexWebAnalytics.WB_ANALYTICS_LABEL_EVENTS_START,
                        "general_events_start");
                return;
            case DISCUSSION_FEED:
                if(this.activity instanceof MainActivity) {
                    if(((MainActivity) this.activity).getCurrentFragment() instanceof FeedFragment) {
                        ((FeedFragment) ((MainActivity) this.activity).getCurrentFragment()).startActivityForResult.launch(new Intent(this.activity, NewDiscussionActivity.class));
                    }
                }
                ((MainAppLauncher) this.activity.getApplicationContext()).getAnalytics().trackEvent(QualeBexWebAnalytics.WB_ANALYTICS_CAT_CREATION_START,
                        QualeBexWebAnalytics.WB_ANALYTICS_LABEL_DISCUSSION_START,
                        "general_discussions_start");
                return;
            // Builds a report dialog for a comment with a custom left-aligned title (15/15/15/10
            // px padding, 18 sp text) and one row per reportReasons entry. A row click goes to
            // CommentReportClickListener with the adapter and contentId. Without a contentId
            // nothing opens.
            case COMMENT_ALERT:
                if(this.contentId == null) {
                    return;
                }
                String reportTitle = this.activity.getString(R.string.report_title);
                TextView title = new TextView(this.activity);
                title.setText(reportTitle);
                title.setPadding(15, 15, 15, 10);
                title.setGravity(Gravity.START);
                title.setTextSize(18);

                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setCustomTitle(title);

                if (this.activity != null) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this.activity, android.R.layout.simple_selectable_list_item, reportReasons);
                    builder.setAdapter(adapter, new CommentReportClickListener(this, adapter, this.contentId));
                }

                // Cancel only dismisses; a null listener adds no action.
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
                return;
            // Same dialog for the whole content, with its own title and
            // ContentReportClickListener.
            case CONTENT_ALERT:
                if(this.contentId == null) {
                    return;
                }
                String reportContentTitle = this.activity.getString(R.string.content_report_title);
                TextView titleContent = new TextView(this.activity);
                titleContent.setText(reportContentTitle);
                titleContent.setPadding(15, 15, 15, 10);
                titleContent.setGravity(Gravity.START);
                titleContent.setTextSize(18);

                AlertDialog.Builder builderContent = new AlertDialog.Builder(this.activity);
                builderContent.setCustomTitle(titleContent);

                if (this.activity != null) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this.activity, android.R.layout.simple_selectable_list_item, reportReasons);
                    builderContent.setAdapter(adapter, new ContentReportClickListener(this, adapter, this.contentId));
                }

                builderContent.setNegativeButton(R.string.cancel, null);
                builderContent.show();
                return;
            // On a public profile the follow state comes from the screen, otherwise from the last
            // loadUserItems reply. UNFOLLOW means not yet followed, so the request subscribes;
            // FOLLOW removes the subscription. NOT_FOLLOWABLE or a missing name sends nothing.
            case FOLLOW_USER:

                if(this.activity instanceof PublicProfileActivity) {
                    this.userName = ((PublicProfileActivity) this.activity).getUserName();
                    this.follow = ((PublicProfileActivity) this.activity).getFollowStatus();
                    this.objectId = ((PublicProfileActivity) this.activity).getObjectId();
                }

                if(this.userName == null || this.userName.isEmpty()) {
                    return;
                }

                if(this.follow.equals(Follow.UNFOLLOW)) {
                    this.feedCtrl.onFollowSubscription("", FeedModel.getFeedType(FeedModel.FeedType.USER), this.objectId, this.userName, new FollowUserListener(this));
                }
                else if(this.follow.equals(Follow.FOLLOW)) {
                    this.feedCtrl.onRemoveSubscription("", FeedModel.getFeedType(FeedModel.FeedType.USER), this.objectId, this.userName, new UnfollowResponseListener(this));
                }
                return;
            // CONFIRM_* entries only raise a flag; the block, unblock and delete requests are
            // separate entries.
            case CONFIRM_BLOCK_USER:
                this.blockConfirmed = true;
                return;
            // On a public profile the target is rebuilt from the screen's author id and user name;
            // elsewhere the id from the last top-menu click is blocked.
            case BLOCK_USER:
                if(this.activity instanceof PublicProfileActivity) {
                    this.contentId = new ContentId(((PublicProfileActivity) this.activity).getAuthorId(), ((PublicProfileActivity) this.activity).getUserName());
                }
                this.feedCtrl.addIgnoreUserList(this.contentId.getId(), new BlockUserResponseListener(this));
                return;
            case CONFIRM_REMOVE_BLOCK_USER:
                this.removeBlockConfirmed = true;
                return;
            // Mirrors BLOCK_USER, removing the user from the ignore list with
            // UnblockUserResponseListener.
            case REMOVE_BLOCK_USER:
                if(this.activity instanceof PublicProfileActivity) {
                    this.contentId = new ContentId(((PublicProfileActivity) this.activity).getAuthorId(), ((PublicProfileActivity) this.activity).getUserName());
                }
                this.feedCtrl.removeIgnoreUserList(this.contentId.getId(), new UnblockUserResponseListener(this));
                return;
            case CONFIRM_DELETE_ITEM:
                this.deleteConfirmed = true;
                return;
            // On ContentActivity the id comes from the screen itself, with an empty second part.
            // The delete request sends only contentId's id, with a DeleteItemResponseListener
            // holding this controller.
            case DELETE_ITEM:
                if(this.activity instanceof ContentActivity) {
                    this.contentId = new ContentId(((ContentActivity) this.activity).getContentId(), "");
                }
                if(this.activity instanceof MainActivity) {
                    this.contentId = new ContentId(this.contentId.getDomain(), this.contentId.getId());
                }
                this.feedCtrl.deleteUserItem(this.contentId.getId(), new DeleteItemResponseListener(this));
                return;
            // Opens the comment screen for contentId using a URL built from a fixed API base and
            // the id. It passes the domain in the mode position and true as the last argument.
            case EDIT_COMMENT:
                if(this.activity != null) {
                    String editURLWithCode;
                    editURLWithCode = ContentCtrl.getContentUrl("https://www.news-portal.example/~shared/do/api/mobile-app/", this.contentId.getId());
                    ContentActivity.openComment(editURLWithCode, QualeBexAnalytics.CN_ANALYTICS_CAT_ON_FEED, 0, this.contentId.getDomain(), true, this.activity);
                }
                return;
            // Other action types are ignored.
            default:
                return;
        }
    }

    /**
     * Only closes the dialog; the stored contentId and follow state are kept.
     */
    @Override
    public void onItemClose() {
        this.feedSheetDialog.onCloseDialog();
    }

    /**
     * Like updates reach the list only when MainActivity is showing a FeedFragment; otherwise they
     * are dropped here.
     */
    @Override
    public void onLike(String objectId, boolean liked, int likesCount) {
        if(this.activity instanceof MainActivity) {
            if(((MainActivity) this.activity).getCurrentFragment() instanceof FeedFragment) {
                ((FeedFragment) ((MainActivity) this.activity).getCurrentFragment()).onUpdateItemLike(objectId, liked, likesCount);
            }
        }
    }

    /**
     * Comment counts follow the same rule as onLike.
     */
    @Override
    public void onComment(String objectId, int commentCount) {
        if(this.activity instanceof MainActivity) {
            if(((MainActivity) this.activity).getCurrentFragment() instanceof FeedFragment) {
                ((FeedFragment) ((MainActivity) this.activity).getCurrentFragment()).onUpdateItemComment(objectId, commentCount);
            }
        }
    }

    /**
     * Opens the public profile of objectId under the "comment-author-id" extra; a null id opens
     * nothing.
     */
    @Override
    public void onShowProfile(String objectId) {
        if(objectId == null) {
            return;
        }

        Intent commentProfile = new Intent(this.activity, PublicProfileActivity.class);
        commentProfile.putExtra("comment-author-id", objectId);
        this.activity.startActivity(commentProfile);
    }

    /**
     * FOLLOW means the user is followed and UNFOLLOW that they are not, so the follow action
     * subscribes from UNFOLLOW; NOT_FOLLOWABLE means no subscribable entry was found.
     */
    public enum Follow {
        NOT_FOLLOWABLE,
        FOLLOW,
        UNFOLLOW
    }

    /**
     * BLOCKED is set by loadUserItems when the user is NOT_FOLLOWABLE, and it selects the
     * block-user menu.
     */
    public enum Block {
        BLOCKED,
        NOT_BLOCKED
    }
}
