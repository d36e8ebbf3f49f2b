/*
 * Builds the pages a ViewPager2 shows for one content item and turns each page into a fragment.
 * The constructor fills pages once, in one of two layouts: in pages mode, or when the details are
 * paginated, the content pages merged with the ad blocks and then a CommentsOptions page when
 * comments are available, paged vertically; otherwise a single object merging the scroll items
 * with the ads. createFragment picks the fragment type from the class of each stored object and
 * remembers the latest fragment implementing CommentableItem. scrollToComments uses
 * commentsPosition and that fragment, and is posted once, on the first fragment creation, when the
 * intent asked to open comments.
 */
package it.qualebex.qualebex.ui.content;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.content.KeyboardActionForwarder;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.AdCtrl;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.qualebex.ui.content.pages.PageFragment;
import it.qualebex.qualebex.ui.content.pages.PagesPresenter;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentFragment;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.fragments.blocks.AdvertFragment;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pagine del contenuto nel pager della {@link ContentActivity}:
 * in modalità scroll una sola pagina (contenuto e, se leggibili, commenti),
 * in modalità pagine la testata, le pagine di testo/multimedia con i banner e in fondo i commenti.
 */
public class ContentAdapter extends FragmentStateAdapter {

    /**
     * Fragment che mostra i commenti del contenuto.
     */
    public interface CommentableItem {
        /**
         * Called by scrollToComments on the last created commentable fragment, after any change of
         * page.
         */
        void focusComments();

        void loadEditText();

        void onKeyboardAction(boolean show, int height);

        void showKeyboard(boolean show);
    }

    public final ContentActivity activity;
    public final ContentBody body;
    public final String channelName;
    public final int displayMode;
    public final boolean feedContent;
    public final boolean fromFeed;
    public final CommentsOptions options;
    public final ViewPager2 recyclerView;
    /**
     * Mixed page models: PageFragment.Page, AdResponse or CommentsOptions in pages mode, or the
     * single merged scroll object in scroll mode; createFragment dispatches on their runtime
     * class, and list order is display order.
     */
    public final List<Object> pages = new ArrayList<>();
    /**
     * Index of the comments page, or -1 when there is none (scroll mode, or no comment options);
     * scrollToComments skips the page change on -1.
     */
    public int commentsPosition = -1;
    /**
     * Most recently created fragment that implements CommentableItem; stays null until such a
     * fragment is created.
     */
    public CoreFragment commentableFragment;
    /**
     * One-shot flag, consumed by the first createFragment call.
     */
    public boolean openComments;

    public ContentAdapter(ContentActivity activity, ContentBody body, List<FeedModel> primaryFeeds, List<FeedModel> secondaryFeeds,
                          List<AdResponse> ads, String channelName, int displayMode, boolean feedContent, boolean fromFeed,
                          CommentsOptions options, ViewPager2 recyclerView) {
        super(activity);
        this.activity = activity;
        this.body = body;
        this.channelName = channelName;
        this.displayMode = displayMode;
        this.feedContent = feedContent;
        this.fromFeed = fromFeed;
        this.options = options;
        this.recyclerView = recyclerView;

        ContentDetails details = body.getDetails();
        // A null ad list is treated as empty, so both branches can merge it without null checks.
        List<AdResponse> adBlocks = ads == null ? new ArrayList<>() : ads;

        if (displayMode == ContentActivity.DISPLAY_MODE_PAGES || details.paginated()) {
            // pagine a tutto schermo, i banner tra le pagine, i commenti in fondo
            List<PageFragment.Page> contentPages = new PagesPresenter(activity, body)
                    .buildPages(options != null ? 1 : 0, activity.getResources().getDimensionPixelSize(R.dimen.content_page_footer_min_height));
            // The first buildPages argument is 1 only when a comments page will be appended after
            // the merged pages.
            pages.addAll(AdCtrl.mergeDetails(contentPages, adBlocks));
            if (options != null) {
                // Taken before the add, so it is the comments page's own index: with four merged
                // items the comments go at index 4, the last position.
                commentsPosition = pages.size();
                pages.add(options);
            }
            // Only this branch sets the orientation; in scroll mode the pager keeps its current
            // one.
            recyclerView.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        } else {
            ScrollPresenter presenter = new ScrollPresenter(activity, body, primaryFeeds, secondaryFeeds);
            // Only the admob item goes into scroll parsing; the whole ad list is merged into the
            // result afterwards.
            AdResponse admob = AdCtrl.getAdmobItem(adBlocks);
            ScrollPresenter.ScrollItems items = feedContent ? presenter.parseFeedScroll(admob) : presenter.parseScroll(admob);
            pages.add(AdCtrl.mergeDetails(items, adBlocks));
        }

        // The adapter attaches itself, so constructing it is enough to populate the pager.
        recyclerView.setAdapter(this);
        new KeyboardUtil(activity).addOnKeyboardActionListener(new KeyboardActionForwarder(this));

        // aperto da "commenta" nel feed: si va subito ai commenti
        if (options != null && activity.getIntent().getBooleanExtra(ContentActivity.OPEN_COMMENTS_KEY, false)
                && !activity.getIntent().getBooleanExtra(ContentActivity.EDIT_COMMENT_KEY, false)) {
            // Comments open automatically only when options exist and the intent does not also ask
            // to edit a comment.
            openComments = true;
        }
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Object page = pages.get(position);
        CoreFragment fragment;

        if (page instanceof ScrollPresenter.ScrollItems) {
            ScrollPresenter.ScrollItems items = (ScrollPresenter.ScrollItems) page;
            if (options != null) {
                // In scroll mode the combined content-and-comments fragment gets the comment id
                // and edit flag from the intent, plus the count and model from the details.
                fragment = ScrollContentAndCommentsFragment.getInstance(items, options,
                        activity.getIntent().getStringExtra(ContentActivity.COMMENT_ID_KEY),
                        activity.getIntent().getBooleanExtra(ContentActivity.EDIT_COMMENT_KEY, false),
                        body.getDetails().getCommentsCount(), feedContent, fromFeed, body.getDetails().getModel());
            } else {
                fragment = ScrollContentFragment.getInstance(items);
            }
        } else if (page instanceof PageFragment.Page) {
            fragment = ((PageFragment.Page) page).getFragment();
        } else if (page instanceof AdResponse) {
            fragment = AdvertFragment.getInstance((AdResponse) page);
        } else {
            // Any other object is taken as the CommentsOptions page; the comment id comes from the
            // intent and is null when the extra is absent.
            fragment = CommentsFragment.getInstance((CommentsOptions) page, body.getDetails().getCommentsCount(),
                    activity.getIntent().getStringExtra(ContentActivity.COMMENT_ID_KEY));
        }

        if (fragment instanceof CommentableItem) {
            commentableFragment = fragment;
        }
        if (openComments) { // la pagina esiste: si va ai commenti dopo il suo layout
            openComments = false;
            // Posting defers scrollToComments until the pager has handled this creation; the flag
            // is cleared first so later creations do not repeat it.
            recyclerView.post(this::scrollToComments);
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    public void scrollToComments() {
        // Pages mode moves to the comments page with a smooth scroll; in scroll mode only the
        // fragment focus below applies.
        if (commentsPosition != -1) {
            recyclerView.setCurrentItem(commentsPosition, true);
        }
        if (commentableFragment != null) {
            ((CommentableItem) commentableFragment).focusComments();
        }
    }
}
