/*
 * Drives the content screen's RecyclerView from a list of ScrollItems, mapping each kind of item
 * to its own holder class. getItemViewType picks a view type from the item's class, and
 * onCreateViewHolder builds the matching holder from that type. onBindViewHolder then casts both
 * the holder and the item back and calls bind, so the three chains must stay in step. Holders that
 * need screen state get controllers from the ContentActivity or from the adapter's single
 * LinkRedirectCtrl. Ad holders are recorded by position when bound, so selectAd and unselectedAd
 * can show or hide one and load its impression.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedAuthorHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedFooterHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedGalleryHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedImageHeadHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedPriceHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedTagsHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedTextBodyHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedTextHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedVideoHolder;

public class RecyclerContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Maps adapter position to the AdvHolder last bound there. It is filled only in
     * onBindViewHolder, so selectAd finds nothing for a position that has not been bound yet.
     */
    public final SparseArray<AdvHolder> advHolders = new SparseArray<>();

    /**
     * The ad currently shown through selectAd. It is null after unselectedAd, or when selectAd
     * found no holder for the position.
     */
    public AdvHolder selectedAd;

    public ContentActivity activity;
    /**
     * Built once from the activity in the constructor and shared by every holder that takes one,
     * whether at creation or at bind.
     */
    public final LinkRedirectCtrl linkRedirectCtrl;
    /**
     * The adapter reads this list directly by position, so the positions RecyclerView passes in
     * must index into it.
     */
    public final ScrollPresenter.ScrollItems items;

    /**
     * The last EncryptedTextItem found in items at construction; only that instance is bound with
     * the flag set to true.
     */
    public EncryptedTextHolder.EncryptedTextItem encryptedTextItem;

    public RecyclerContentAdapter(ContentActivity activity, ScrollPresenter.ScrollItems items, RecyclerView recyclerView) {
        super();

        this.activity = activity;
        this.linkRedirectCtrl = new LinkRedirectCtrl(activity);
        // The adapter is registered before items is assigned, so getItemCount has to cope with a
        // null list during this window.
        recyclerView.setAdapter(this);
        this.items = items;

        // Scans the whole list without stopping, so with several encrypted items the last one
        // wins. For example, with [text, encrypted A, encrypted B] the field ends up as B.
        for (ScrollPresenter.ScrollItem item : items) {
            if (item instanceof EncryptedTextHolder.EncryptedTextItem) {
                this.encryptedTextItem = (EncryptedTextHolder.EncryptedTextItem) item;
            }
        }
    }

    /**
     * Converts density-independent pixels to whole pixels using the activity's display metrics. At
     * density 2.0, dpToPx(16) gives 16 × 2.0 = 32.
     */
    public int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics()));
    }

    @Override
    public int getItemCount() {
        // Returns 0 instead of failing while items is null.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order and the first match wins, so if one item class extends another, the
        // subclass must be tested first.
        ScrollPresenter.ScrollItem item = items.get(position);

        if (item instanceof FeedAuthorHolder.AuthorItem) {
            return FeedAuthorHolder.AUTHOR_TYPE;
        }
        if (item instanceof FeedImageHeadHolder.ImageItem) {
            return FeedImageHeadHolder.IMAGE_TYPE;
        }
        if (item instanceof HeadHolder.HeadItem) {
            return HeadHolder.HEAD_TYPE;
        }
        if (item instanceof AuthorHolder.AuthorItem) {
            return AuthorHolder.AUTHOR_TYPE;
        }
        if (item instanceof FeedTextHolder.FeedTextItem) {
            return FeedTextHolder.FEED_TEXT_TYPE;
        }

        if (item instanceof EncryptedTextHolder.EncryptedTextItem) {
            return EncryptedTextHolder.ENCRYPT_TEXT_TYPE;
        }

        if (item instanceof FeedTextBodyHolder.FeedTextBodyItem) {
            return FeedTextBodyHolder.FEED_TEXT_TYPE;
        }

        if (item instanceof EventInfoHolder.EventInfoItem) {
            return EventInfoHolder.EVENT_INFO_TYPE;
        }
        if (item instanceof FeedEventHolder.FeedEventItem) {
            return FeedEventHolder.FEED_EVENT_TYPE;
        }
        if (item instanceof FeedPriceHolder.PriceItem) {
            return FeedPriceHolder.FEED_PRICE_TYPE;
        }
        // ImageHolder.ImageItem and FeedImageHolder.ImageItem are separate classes with the same
        // simple name, each mapped to its own holder's type.
        if (item instanceof ImageHolder.ImageItem) {
            return ImageHolder.IMAGE_TYPE;
        }
        if (item instanceof FeedImageHolder.ImageItem) {
            return FeedImageHolder.IMAGE_TYPE;
        }
        if (item instanceof GalleryHolder.GalleryItem) {
            return GalleryHolder.GALLERY_TYPE;
        }
        if (item instanceof FeedGalleryHolder.FeedGalleryItem) {
            return FeedGalleryHolder.FEED_GALLERY_TYPE;
        }
        if (item instanceof VideoHolder.VideoItem) {
            return VideoHolder.VIDEO_TYPE;
        }
        if (item instanceof FeedVideoHolder.FeedVideoItem) {
            return FeedVideoHolder.FEED_VIDEO_TYPE;
        }
        if (item instanceof WebContentHolder.WebContentItem) {
            return WebContentHolder.WEB_CONTENT_TYPE;
        }
        if (item instanceof TableContentHolder.TableContentItem) {
            return TableContentHolder.TABLE_TEXT_TYPE;
        }
        if (item instanceof DetailContentHolder.DetailContentItem) {
            return DetailContentHolder.DETAIL_TEXT_TYPE;
        }
        if (item instanceof TagsHolder.TagsItem) {
            return TagsHolder.TAGS_TYPE;
        }
        if (item instanceof FeedTagsHolder.FeedTagsItem) {
            return FeedTagsHolder.FEED_TAGS_TYPE;
        }
        if (item instanceof RelatedsHolder.RelatedsItem) {
            return RelatedsHolder.RELATEDS_TYPE;
        }

        if (item instanceof FilmCoverHolder.FilmCoverImage) {
            return FilmCoverHolder.FILM_COVER_TYPE;
        }
        if (item instanceof FilmInfoHolder.FilmInfoItem) {
            return FilmInfoHolder.FILM_INFO_TYPE;
        }
        if (item instanceof FilmTrailerHolder.FilmTrailerItem) {
            return FilmTrailerHolder.FILM_TRAILER_TYPE;
        }
        if (item instanceof FilmRoomHolder.FilmRoomItem) {
            return FilmRoomHolder.FILM_ROOM_TYPE;
        }

        if (item instanceof FooterHolder.FooterItem) {
            return FooterHolder.FOOTER_TYPE;
        }
        if (item instanceof FeedFooterHolder.FeedFooterItem) {
            return FeedFooterHolder.FEED_FOOTER_TYPE;
        }
        if (item instanceof AdvHolder.AdvItem) {
            return AdvHolder.ADV_TYPE;
        }
        if (item instanceof AdmobHolder.AdmobItem) {
            return AdmobHolder.ADMOB_TYPE;
        }
        // Fallback for any item not matched above. onBindViewHolder then casts it to
        // TextHolder.TextItem, so only text items should reach this point.
        return TextHolder.TEXT_TYPE;
    }

    /**
     * Only AdvItem counts; an AdmobItem at the position returns false.
     */
    public boolean isAd(int position) {
        return items.get(position) instanceof AdvHolder.AdvItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch must use the same constant that getItemViewType returns for the item class,
        // or a holder is paired with an item it cannot cast. Any unknown type gets a TextHolder.
        if (viewType == FeedAuthorHolder.AUTHOR_TYPE) {
            return new FeedAuthorHolder(parent, activity);
        }
        if (viewType == FeedImageHeadHolder.IMAGE_TYPE) {
            return new FeedImageHeadHolder(parent);
        }
        if (viewType == HeadHolder.HEAD_TYPE) {
            return new HeadHolder(parent);
        }
        if (viewType == EventInfoHolder.EVENT_INFO_TYPE) {
            // Event holders get the shared link controller at creation, whereas
            // DetailContentHolder and TextHolder receive it at bind time.
            return new EventInfoHolder(parent, linkRedirectCtrl);
        }
        if (viewType == FeedEventHolder.FEED_EVENT_TYPE) {
            return new FeedEventHolder(parent, linkRedirectCtrl);
        }
        if (viewType == FeedPriceHolder.FEED_PRICE_TYPE) {
            return new FeedPriceHolder(parent);
        }
        if (viewType == FeedTextHolder.FEED_TEXT_TYPE) {
            return new FeedTextHolder(parent);
        }

        if (viewType == EncryptedTextHolder.ENCRYPT_TEXT_TYPE) {
            return new EncryptedTextHolder(parent);
        }

        if (viewType == FeedTextBodyHolder.FEED_TEXT_TYPE) {
            return new FeedTextBodyHolder(parent);
        }
        if (viewType == AuthorHolder.AUTHOR_TYPE) {
            return new AuthorHolder(parent);
        }
        if (viewType == ImageHolder.IMAGE_TYPE) {
            return new ImageHolder(parent);
        }
        if (viewType == FeedImageHolder.IMAGE_TYPE) {
            return new FeedImageHolder(parent);
        }
        if (viewType == GalleryHolder.GALLERY_TYPE) {
            return new GalleryHolder(parent);
        }
        if (viewType == FeedGalleryHolder.FEED_GALLERY_TYPE) {
            return new FeedGalleryHolder(parent);
        }
        if (viewType == VideoHolder.VIDEO_TYPE) {
            return new VideoHolder(parent);
        }
        if (viewType == FeedVideoHolder.FEED_VIDEO_TYPE) {
            return new FeedVideoHolder(parent);
        }
        if (viewType == WebContentHolder.WEB_CONTENT_TYPE) {
            return new WebContentHolder(parent);
        }
        if (viewType == TableContentHolder.TABLE_TEXT_TYPE) {
            return new TableContentHolder(parent);
        }
        if (viewType == DetailContentHolder.DETAIL_TEXT_TYPE) {
            return new DetailContentHolder(parent);
        }
        if (viewType == TagsHolder.TAGS_TYPE) {
            // Tag holders take the activity's tag and feed-subscription controllers, and the
            // footer holders below take its like controllers.
            return new TagsHolder(activity.getTagsCtrl(),activity.getFeedSubscriptionCtrl(), parent);
        }
        if (viewType == FeedTagsHolder.FEED_TAGS_TYPE) {
            return new FeedTagsHolder(activity.getTagsCtrl(),activity.getFeedSubscriptionCtrl(), parent);
        }
        if (viewType == RelatedsHolder.RELATEDS_TYPE) {
            return new RelatedsHolder(parent);
        }

        if (viewType == FilmCoverHolder.FILM_COVER_TYPE) {
            return new FilmCoverHolder(parent);
        }
        if (viewType == FilmInfoHolder.FILM_INFO_TYPE) {
            return new FilmInfoHolder(parent);
        }
        if (viewType == FilmTrailerHolder.FILM_TRAILER_TYPE) {
            return new FilmTrailerHolder(parent);
        }
        if (viewType == FilmRoomHolder.FILM_ROOM_TYPE) {
            return new FilmRoomHolder(parent);
        }
        if (viewType == FooterHolder.FOOTER_TYPE) {
            return new FooterHolder(activity.getLikesViewCtrl(), parent, activity);
        }
        if (viewType == FeedFooterHolder.FEED_FOOTER_TYPE) {
            return new FeedFooterHolder(activity.getLikeCtrl(),parent);
        }
        if (viewType == AdvHolder.ADV_TYPE) {
            return new AdvHolder(parent);
        }
        if (viewType == AdmobHolder.ADMOB_TYPE) {
            return new AdmobHolder(parent);
        }
        return new TextHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // These are separate ifs, not else-if, so every matching branch runs. Each cast assumes
        // the item at this position has the class that chose this holder's view type.
        if (holder instanceof FeedAuthorHolder) {
            ((FeedAuthorHolder) holder).bind((FeedAuthorHolder.AuthorItem) items.get(position));
        }
        if (holder instanceof FeedImageHeadHolder) {
            ((FeedImageHeadHolder) holder).bind((FeedImageHeadHolder.ImageItem) items.get(position));
        }
        if (holder instanceof HeadHolder) {
            ((HeadHolder) holder).bind((HeadHolder.HeadItem) items.get(position));
        }
        if (holder instanceof EventInfoHolder) {
            ((EventInfoHolder) holder).bind((EventInfoHolder.EventInfoItem) items.get(position));
        }
        if (holder instanceof FeedEventHolder) {
            ((FeedEventHolder) holder).bind((FeedEventHolder.FeedEventItem) items.get(position));
        }
        if (holder instanceof FeedPriceHolder) {
            ((FeedPriceHolder) holder).bind((FeedPriceHolder.PriceItem) items.get(position));
        }
        if (holder instanceof AuthorHolder) {
            ((AuthorHolder) holder).bind((AuthorHolder.AuthorItem) items.get(position));
        }
        if (holder instanceof ImageHolder) {
            ((ImageHolder) holder).bind((ImageHolder.ImageItem) items.get(position));
        }
        if (holder instanceof FeedImageHolder) {
            ((FeedImageHolder) holder).bind((FeedImageHolder.ImageItem) items.get(position));
        }
        if (holder instanceof GalleryHolder) {
            ((GalleryHolder) holder).bind((GalleryHolder.GalleryItem) items.get(position));
        }
        if (holder instanceof FeedGalleryHolder) {
            ((FeedGalleryHolder) holder).bind((FeedGalleryHolder.FeedGalleryItem) items.get(position));
        }
        if (holder instanceof VideoHolder) {
            ((VideoHolder) holder).bind((VideoHolder.VideoItem) items.get(position));
        }
        if (holder instanceof FeedVideoHolder) {
            ((FeedVideoHolder) holder).bind((FeedVideoHolder.FeedVideoItem) items.get(position));
        }
        if (holder instanceof WebContentHolder) {
            ((WebContentHolder) holder).bind((WebContentHolder.WebContentItem) items.get(position));
        }
        if (holder instanceof TableContentHolder) {
            ((TableContentHolder) holder).bind((TableContentHolder.TableContentItem) items.get(position));
        }
        if (holder instanceof DetailContentHolder) {
            ((DetailContentHolder) holder).bind((DetailContentHolder.DetailContentItem) items.get(position), this.linkRedirectCtrl);
        }
        if (holder instanceof TagsHolder) {
            ((TagsHolder) holder).bind((TagsHolder.TagsItem) items.get(position));
        }
        if (holder instanceof FeedTagsHolder) {
            ((FeedTagsHolder) holder).bind((FeedTagsHolder.FeedTagsItem) items.get(position));
        }
        // Binds with the activity's related controller; the RelatedsItem at this position is not
        // read.
        if (holder instanceof RelatedsHolder) {
            ((RelatedsHolder) holder).bind(activity.getRelatedCtrl());
        }
        if (holder instanceof TextHolder) {
            ((TextHolder) holder).bind((TextHolder.TextItem) items.get(position), linkRedirectCtrl);
        }
        // The flag is true only when this item is the very instance kept in encryptedTextItem,
        // compared by reference rather than by content.
        if (holder instanceof EncryptedTextHolder) {
            ((EncryptedTextHolder) holder).bind((EncryptedTextHolder.EncryptedTextItem) items.get(position), linkRedirectCtrl, items.get(position) instanceof EncryptedTextHolder.EncryptedTextItem && items.get(position) == encryptedTextItem);
        }
        if (holder instanceof FeedTextHolder) {
            ((FeedTextHolder) holder).bind((FeedTextHolder.FeedTextItem) items.get(position));
        }
        if (holder instanceof FeedTextBodyHolder) {
            ((FeedTextBodyHolder) holder).bind((FeedTextBodyHolder.FeedTextBodyItem) items.get(position));
        }
        if (holder instanceof FilmCoverHolder) {
            ((FilmCoverHolder) holder).bind((FilmCoverHolder.FilmCoverImage) items.get(position));
        }
        if (holder instanceof FilmInfoHolder) {
            ((FilmInfoHolder) holder).bind((FilmInfoHolder.FilmInfoItem) items.get(position));
        }
        if (holder instanceof FilmTrailerHolder) {
            ((FilmTrailerHolder) holder).bind((FilmTrailerHolder.FilmTrailerItem) items.get(position));
        }
        if (holder instanceof FilmRoomHolder) {
            ((FilmRoomHolder) holder).bind((FilmRoomHolder.FilmRoomItem) items.get(position));
        }
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind((FooterHolder.FooterItem) items.get(position));
        }
        if (holder instanceof FeedFooterHolder) {
            ((FeedFooterHolder) holder).bind((FeedFooterHolder.FeedFooterItem) items.get(position));
        }
        if (holder instanceof AdvHolder) {
            // Records the holder under its position before binding, which is the entry selectAd
            // later looks up.
            advHolders.put(position, (AdvHolder) holder);
            ((AdvHolder) holder).bind((AdvHolder.AdvItem) items.get(position));
        }
        if (holder instanceof AdmobHolder) {
            ((AdmobHolder) holder).bind((AdmobHolder.AdmobItem) items.get(position));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Clears the activity's likes view controller, which FooterHolder instances received in
        // onCreateViewHolder, once the adapter leaves the RecyclerView.
        activity.getLikesViewCtrl().clear();
    }

    /**
     * Looks up the holder bound at pos. If there is none, selectedAd becomes null and neither
     * onShow nor the impression load runs. The previous selection is replaced without onHide,
     * which runs only through unselectedAd.
     */
    public void selectAd(int pos) {
        selectedAd = advHolders.get(pos);
        if (selectedAd != null) {
            selectedAd.onShow();
            // The impression is requested with the adapter position, not with the holder.
            activity.getImpressionsViewCtrl().loadImpression(pos);
        }
    }

    /**
     * Hides the current ad if there is one and then clears the selection. Called with nothing
     * selected, it only leaves selectedAd null.
     */
    public void unselectedAd() {
        if (selectedAd != null) {
            selectedAd.onHide();
        }
        selectedAd = null;
    }

}
