/*
 * Shows a user's profile screen. It hosts a profile fragment and an articles fragment, then fills
 * the header from the author profile that UserCtrl returns to ProfileImageListener. For anyone
 * other than the signed-in user it also asks FeedCtrl for the user's subscription entries, and
 * from them derives followStatus, isBlock and feedItems, the menu items Feed builds for that
 * state. The two callbacks share these fields and may arrive in either order. On the user's own
 * profile the menu is hidden and the follow lookup never runs, so followStatus stays
 * NOT_FOLLOWABLE and feedItems stays null.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.clicklisteners.ChannelVideoClickListener;
import app.clicklisteners.ContentDialogClickListener;
import app.ui.listeners.ContentClickListener;
import it.qualebex.network.CoreController;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.qualebex.ui.profile.PublicProfileFragment;
import it.qualebex.qualebex.ui.profile.UserArticlesFragment;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Profilo pubblico di un utente (o il mio): intestazione, segui / blocca dal menu, attività dell'utente.
 */
public class PublicProfileActivity extends CoreActivity {

    /**
     * Number of text lines a collapsed biography keeps. applyDescLayout multiplies it by the
     * view's line height, and the header collapses only biographies longer than this.
     */
    public static final int DESC_COLLAPSED_LINES = 3;

    public String authorId;
    public String userName;
    public String objectId;
    /**
     * True when authorId belongs to the session user. It is set once in onCreate and decides
     * whether the menu and the follow lookup exist.
     */
    public boolean personalProfile;
    /**
     * Changed only through setIsBlock, which also forwards it to the profile fragment and rebuilds
     * feedItems.
     */
    public boolean isBlock;
    /**
     * Starts as NOT_FOLLOWABLE and stays so until loadFollowStatus finds a subscribable entry. If
     * none is found, this default is read as a blocked user.
     */
    public FeedDialogViewCtrl.Follow followStatus = FeedDialogViewCtrl.Follow.NOT_FOLLOWABLE;

    public BottomFeedSheetDialog feedSheetDialog;
    /**
     * Rebuilt by setFollowStatus and setIsBlock from the current follow or block state; null until
     * one of them runs.
     */
    public ArrayList<Feed> feedItems;
    public PublicProfileFragment profileFragment;

    public ImageViewWithMask profileImage;
    public TextView nameView;
    public TextView placeView;
    public TextView followView;
    public View descContainer;
    public QualeBexTextView descView;
    /**
     * Same object as descView's layout parameters, kept so applyDescLayout can change its height
     * in place before it is set back on the view.
     */
    public RelativeLayout.LayoutParams descLayoutParams;
    // true quando la descrizione è chiusa e il prossimo tocco la apre
    public boolean visibleFlag = true;

    public UserCtrl userCtrl;
    public FeedCtrl feedCtrl;

    /**
     * Only the user id travels in the intent, under CommentAuthor.KEY_ID; everything else is
     * loaded in onCreate.
     */
    public static void startActivity(Context context, String userId) {
        Intent intent = new Intent(context, PublicProfileActivity.class);
        intent.putExtra(CommentAuthor.KEY_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act2_activity_public_profile);

        authorId = getIntent().getStringExtra(CommentAuthor.KEY_ID);
        // A missing id is never treated as the own profile, so isMe is never asked about null.
        personalProfile = authorId != null && QualeBexSession.getInstance(this).isMe(authorId);

        findViewById(R.id.act2_public_profile_back).setOnClickListener(v -> finish());
        View menu = findViewById(R.id.act2_public_profile_menu);
        // The follow and block menu serves only other users, so on the own profile it is removed
        // from the layout.
        menu.setVisibility(personalProfile ? View.GONE : View.VISIBLE);
        menu.setOnClickListener(new ContentClickListener(this, 3));

        profileImage = findViewById(R.id.act2_public_profile_image);
        nameView = findViewById(R.id.act2_public_profile_name);
        placeView = findViewById(R.id.act2_public_profile_place);
        followView = findViewById(R.id.act2_public_profile_follow);
        descContainer = findViewById(R.id.act2_public_profile_desc_container);
        descView = findViewById(R.id.act2_public_profile_desc);
        // The cast holds only while the description's parent in the layout is a RelativeLayout.
        descLayoutParams = (RelativeLayout.LayoutParams) descView.getLayoutParams();
        findViewById(R.id.act2_public_profile_desc_arrow).setOnClickListener(new ContentDialogClickListener(this, descView, 2));

        feedSheetDialog = new BottomFeedSheetDialog(this, (LinearLayout) findViewById(R.id.bottom_sheet_dialog_container));

        // On a fresh start both fragments are created. After recreation the fragment manager has
        // already restored them, and replacing them again would build new instances.
        if (savedInstanceState == null) {
            profileFragment = PublicProfileFragment.newInstance(authorId, personalProfile);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.act2_public_profile_container, profileFragment)
                    .replace(R.id.act2_public_profile_articles, UserArticlesFragment.getInstance(authorId))
                    .commit();
        } else {
            // Re-fetches the restored fragment so setIsBlock can still forward the block state. It
            // can be null if the container holds nothing, which setIsBlock checks.
            profileFragment = (PublicProfileFragment) getSupportFragmentManager().findFragmentById(R.id.act2_public_profile_container);
        }

        userCtrl = new UserCtrl(this);
        feedCtrl = new FeedCtrl(this);
        // Header data is requested for every profile, including the own one.
        userCtrl.getAuthorProfile(authorId, new ProfileImageListener(this));
        if (!personalProfile) {
            loadFollowStatus();
        }
    }

    /**
     * Stato "segui / bloccato" dell'utente e nome dell'oggetto di iscrizione.
     */
    public final void loadFollowStatus() {
        feedCtrl.getListForObject("", "user", authorId, new CoreController.ParsedResponse<List<FeedModel>>() {
            @Override
            public void onSuccess(List<FeedModel> response) {
                // Each subscribable entry overwrites the name, object id and status, so with
                // several such entries the last one wins. Entries marked not subscribable are
                // skipped.
                for (FeedModel item : response) {
                    if (!item.isNotSubscribable()) {
                        userName = item.getTitle();
                        objectId = item.getObject().getId();
                        // Example: the entries [not subscribable, subscribable with isSubscribe
                        // true] give FOLLOW and take the second entry's title as userName,
                        // replacing any name already set from the author profile.
                        followStatus = item.isSubscribe() ? FeedDialogViewCtrl.Follow.FOLLOW : FeedDialogViewCtrl.Follow.UNFOLLOW;
                    }
                }
                // No subscribable entry, including an empty list, leaves NOT_FOLLOWABLE, which is
                // treated as a blocked user. Otherwise the status is stored and the follow badge
                // is shown only for FOLLOW.
                if (followStatus.equals(FeedDialogViewCtrl.Follow.NOT_FOLLOWABLE)) {
                    setIsBlock(true);
                } else {
                    setFollowStatus(followStatus);
                    onFollowView(followStatus.equals(FeedDialogViewCtrl.Follow.FOLLOW));
                }
            }

            @Override
            public void onError(String message) {
                // A failed lookup leaves followStatus, isBlock and feedItems as they were.
                Toast.makeText(PublicProfileActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public BottomFeedSheetDialog getFeedSheetDialog() {
        return feedSheetDialog;
    }

    public boolean isPersonalProfile() {
        return personalProfile;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getUserName() {
        return userName;
    }

    public FeedDialogViewCtrl.Follow getFollowStatus() {
        return followStatus;
    }

    /**
     * Stores the status and, unless the user is blocked, rebuilds feedItems for the followed or
     * not-followed case. While blocked, the block list built by setIsBlock is kept.
     */
    public void setFollowStatus(FeedDialogViewCtrl.Follow follow) {
        this.followStatus = follow;
        if (!isBlock) {
            feedItems = Feed.getUserTypeItemList(this, follow.equals(FeedDialogViewCtrl.Follow.FOLLOW));
        }
    }

    public void onFollowView(boolean following) {
        // GONE also frees the badge's space in the header.
        followView.setVisibility(following ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps three things in step: the flag, the profile fragment's copy of it and feedItems.
     * Blocking hides the follow badge, and unblocking rebuilds feedItems from the current
     * followStatus.
     */
    public void setIsBlock(boolean isBlock) {
        this.isBlock = isBlock;
        if (profileFragment != null) {
            profileFragment.setIsBlock(isBlock);
        }
        if (isBlock) {
            onFollowView(false);
            feedItems = Feed.getBlockUserTypeItemList(this);
        } else {
            feedItems = Feed.getUserTypeItemList(this, followStatus.equals(FeedDialogViewCtrl.Follow.FOLLOW));
        }
    }

    /**
     * Apre (expand = true) o chiude la descrizione sulle prime righe.
     */
    public void applyDescLayout(RelativeLayout.LayoutParams layoutParams, boolean expand) {
        // Changes only the given parameters, so the caller must pass them back through
        // setLayoutParams before the view changes. Example: a line height of 40 px collapses the
        // view to 40 * 3 = 120 px.
        layoutParams.height = expand ? ViewGroup.LayoutParams.WRAP_CONTENT : descView.getLineHeight() * DESC_COLLAPSED_LINES;
    }

    /**
     * Riceve il profilo dell'autore e riempie l'intestazione; il tocco sull'immagine la apre in galleria.
     */
    public static class ProfileImageListener implements CoreController.ParsedResponse<CommentAuthor> {
        /**
         * Every header view is reached through this activity.
         */
        public final PublicProfileActivity activity;

        public ProfileImageListener(PublicProfileActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(CommentAuthor author) {
            // The feed title from loadFollowStatus takes precedence. This line fills userName only
            // if that lookup has not set it yet, while the lookup always overwrites it.
            if (activity.userName == null) {
                activity.userName = author.getName();
            }
            activity.nameView.setText(author.getName());
            // The zone is shown when it has text, otherwise the city. Example: zone "" and city
            // "Roma" show "Roma".
            activity.placeView.setText(author.zone != null && !author.zone.isEmpty() ? author.zone : author.city);
            // Without a usable picture URL the image keeps its layout default and gets no click
            // listener.
            if (author.isHasPicture() && author.getPictureUrl() != null) {
                ImageLoader.loadUrlWithMask(author.getPictureUrl(), R.drawable.placeholder_mask_80, R.drawable.default_user, activity.profileImage);
                activity.profileImage.setOnClickListener(new ChannelVideoClickListener(this, author, 2));
            }
            String biography = author.getBiography();
            if (biography != null && !biography.isEmpty()) {
                activity.descView.setText(biography);
                activity.descContainer.setVisibility(View.VISIBLE);
                // getLineCount is reliable only after the text has been laid out, so the check is
                // posted to run after layout.
                activity.descView.post(() -> {
                    // Biographies of up to three lines keep their full height. Longer ones are
                    // collapsed, so five lines are cut to the height of three.
                    if (activity.descView.getLineCount() > DESC_COLLAPSED_LINES) {
                        activity.applyDescLayout(activity.descLayoutParams, false);
                        activity.descView.setLayoutParams(activity.descLayoutParams);
                    }
                });
            }
        }

        @Override
        public void onError(String message) {
            // On failure the header stays unfilled and no retry is made.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
