/*
 * Builds the ordered list of row models that a scrolling content screen renders, in one of two
 * layouts: a feed layout from parseFeedScroll and a full article or film layout from parseScroll.
 * Both methods read the ContentDetails and body items held by the presenter and append one typed
 * ScrollItem per block, in display order. Each also records where the body rows begin and end.
 * When an AdResponse is given and more than five rows exist, each starts an asynchronous native ad
 * request that receives the same list. The end of each list shows either tag text or a feed strip,
 * chosen by the content's domain, and ScrollItems carries the rows and both body bounds through a
 * Parcel, writing an int type tag before each item.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.gartetro.iab.GartetroCMP;

import app.callbacks.ObjectListener;


import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.FilmInfo;
import it.qualebex.qualebex.core.models.content.body.BodyItem;
import it.qualebex.qualebex.core.models.content.body.Details;
import it.qualebex.qualebex.core.models.content.body.Gallery;
import it.qualebex.qualebex.core.models.content.body.Heading;
import it.qualebex.qualebex.core.models.content.body.Image;
import it.qualebex.qualebex.core.models.content.body.Paragraph;
import it.qualebex.qualebex.core.models.content.body.Table;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.body.WebContent;
import it.qualebex.qualebex.core.models.content.details.Tag;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.TextPresenter;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScrollPresenter {

    /**
     * Derived once in the constructor from the content's base URL. It is compared
     * case-insensitively with qualebex-today to decide whether secondaryFeeds or primaryFeeds is
     * shown.
     */
    public final String domain;
    public final ContentBody body;
    /**
     * Either feed list may be null. Both methods treat null the same as an empty list.
     */
    public final List<FeedModel> primaryFeeds;
    public final List<FeedModel> secondaryFeeds;
    /**
     * Serves as the context for the text presenter, for string resources and for the AdLoader.
     */
    public final ContentActivity activity;

    /**
     * The body must already have details, because the domain is read from their base URL right
     * away.
     */
    public ScrollPresenter(ContentActivity activity, ContentBody body, List<FeedModel> primaryFeeds, List<FeedModel> secondaryFeeds) {
        this.activity = activity;
        this.body = body;
        this.primaryFeeds = primaryFeeds;
        this.secondaryFeeds = secondaryFeeds;
        domain = APICtrl.getDomain(body.getDetails().getBaseUrl());
    }

    /**
     * Base type for every row in ScrollItems. It declares nothing, so parceling depends on each
     * concrete row class implementing Parcelable itself.
     */
    public abstract static class ScrollItem {}
    /**
     * Feed layout, in this order: author, attachments or header media, title, an optional ad
     * request, body text, a trailing video, event, price, two footers, then tags or feeds, and
     * relateds. The list is new on each call and is returned before any ad callback can run.
     */
    public ScrollItems parseFeedScroll( @Nullable AdResponse adResponse){
        TextPresenter textPresenter = new TextPresenter(activity);
        ScrollItems items = new ScrollItems();
        final ContentDetails details = body.getDetails();
        items.add(new FeedAuthorHolder.AuthorItem(details));

        // With attachments, only Image, Gallery, Video and WebContent body items become rows.
        // Other body types, including text, are skipped in this layout.
        if (details.getAttachments()!=null &&!details.getAttachments().isEmpty()) {
            List<BodyItem> mItems = body.getItems();
            // The author row is the only row so far, so the body start is recorded as index 0.
            items.setBodyStartsIndex(items.size() - 1);
            for (int i = 0; i < mItems.size(); i++) {
                BodyItem item = mItems.get(i);
                // These are separate ifs rather than else-ifs, so a body item matching several of
                // the types would add one row for each match.
                if (item instanceof Image)
                    items.add(new FeedImageHolder.ImageItem((Image)item));
                if (item instanceof Gallery)
                    items.add(new FeedGalleryHolder.FeedGalleryItem((Gallery)item));
                if (item instanceof Video)
                    items.add(new VideoHolder.VideoItem((Video) item));
                if (item instanceof WebContent)
                    items.add(new WebContentHolder.WebContentItem((WebContent) item));
            }
            if(items.getBodyEndsIndex()>0)
                items.add(new FeedImageHeadHolder.ImageItem(details));
        } else if (details.getVideo() != null && details.getImage() == null) {
                // This branch runs only with a video and no image, and the row uses the video's HD
                // URL. When both exist, the image heads the list and the video is added after the
                // body text.
                items.add(new FeedVideoHolder.FeedVideoItem(new Video(details.getVideo().getUrl(ContentVideo.Quality.HD),details.getVideo())));
        } else if (details.getImage() != null) {
                items.add(new FeedImageHeadHolder.ImageItem(details));
        }

            // The title is passed with a 1.125f factor, the same value parseScroll uses for its
            // title row.
            items.add(new FeedTextHolder.FeedTextItem(details.getTitle(), 1.125f));

// Ads are requested only with an AdResponse and more than five rows so far. For example, author,
// four images and title make six rows, so a request is made. Author, one image and title make
// three, so no request is made.
if (adResponse!=null) {
    if (items.size()>5) {
        JSONObject targeting = new JSONObject();
        try {
            targeting.put("id","21231");
            targeting.put("size","[300,250]");
            targeting.put("render",true);
            targeting.put("index",5);
            targeting.put("placement",5);
        } catch (JSONException ignored) {
        }
        // The native ad listener is given this same list. Because AdLoader.loadAd works
        // asynchronously, the callback fires after this method has returned the list.
        AdLoader adLoader = new AdLoader.Builder(activity, adResponse.getAdUnitId()).forNativeAd(new ObjectListener(items)).withAdListener(new AdLoadFailureLogger()).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        AdRequest.Builder  requestBuilder;
        // without consent for purpose 5, request non-personalized ads
        if (!GartetroCMP.isPurposeEnabled(5)){
            Bundle extras = FragmentUtils.bundleOf("npa","1");
            // Both branches set the content URL to the page's web URL. Only the no-consent branch
            // adds the AdMob extras.
            requestBuilder=new AdRequest.Builder().setContentUrl(body.getDetails().getWebPageUrl()).addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }else requestBuilder=new AdRequest.Builder().setContentUrl(body.getDetails().getWebPageUrl());
        adLoader.loadAd(requestBuilder.build());
        // In this layout the body end is recorded only when an ad request is made. It points at
        // the last row added before the body text, normally the title.
        items.setBodyEndsIndex(items.size()-1);
    }
}
if(details.getBody()!=null)
    items.add(new FeedTextBodyHolder.FeedTextBodyItem(details.getBody()));
            // This is the counterpart of the earlier video-only branch. With both image and video
            // present, the image stays as the header and the video row follows the body text.
            if (details.getImage()!=null&&details.getVideo()!=null)
                items.add(new FeedVideoHolder.FeedVideoItem(new Video(details.getVideo().getUrl(ContentVideo.Quality.HD),details.getVideo())));
            if (details.getEventInfo() != null) {
                items.add(new FeedEventHolder.FeedEventItem(details.getEventInfo(), details.getLocation()));
            }

            if (details.getPrice() != null) {
                items.add(new FeedPriceHolder.PriceItem(details.getPrice(), details.getFree(), details.getUser(), details.getId()));
            }

            // Two footer rows are added, a FeedFooterItem and a FooterItem, and both are built
            // from the same details.
            items.add(new FeedFooterHolder.FeedFooterItem(details));

                items.add(new FooterHolder.FooterItem(details));


            // If both feed lists are null or empty, the content's tags are shown as text, provided
            // there is at least one. Otherwise the domain picks the list: qualebex-today uses
            // secondaryFeeds and any other domain uses primaryFeeds, and a row is added only if
            // the picked list is non-empty. For example, on qualebex-today with primary non-empty
            // and secondary empty, nothing is added here.
            if((primaryFeeds==null||primaryFeeds.isEmpty())&&(secondaryFeeds==null||secondaryFeeds.isEmpty())) {
                List<Tag> topics = details.getAllTags();

                if (topics.size() != 0)
                    items.add(new TextHolder.TextItem(textPresenter.parseTags(topics)));
            }else if(domain.equalsIgnoreCase("qualebex-today")?secondaryFeeds!=null&&!secondaryFeeds.isEmpty():primaryFeeds!=null&&!primaryFeeds.isEmpty())
                    items.add(new FeedTagsHolder.FeedTagsItem(domain.equalsIgnoreCase("qualebex-today")?this.secondaryFeeds:this.primaryFeeds));
        // The relateds row, when added, is always the last row.
        if (details.haveRelateds())
            items.add(new RelatedsHolder.RelatedsItem());
        return items;
    }
    /**
     * Full layout. Films get a cover, film info, synopsis, rooms and trailer, and skip the author,
     * body, ad, tags and feeds. Every other model gets a head, title, optional subtitle, author,
     * body rows, an optional ad request, and then tags or feeds. Every model gets event info when
     * present, a footer, and relateds when present.
     */
    public ScrollItems parseScroll(@Nullable AdResponse adResponse) {
        TextPresenter textPresenter = new TextPresenter(activity);
        ScrollItems items = new ScrollItems();
        final ContentDetails details = body.getDetails();

        // A film shows only its cover here, with no head row or title text.
        if (details.getModel().equals(ContentDetails.Model.FILM))
            items.add(new FilmCoverHolder.FilmCoverImage(details));
        else {
            items.add(new HeadHolder.HeadItem(details));

            items.add(new TextHolder.TextItem(textPresenter.buildTitle(details), 1.125f));
        }

        // The subtitle is left out for films and reports. TextUtils.isGraphic also drops a
        // description that has no printable characters, such as one made only of spaces.
        if (!details.getModel().equals(ContentDetails.Model.FILM)
                && !details.getModel().equals(ContentDetails.Model.REPORTS)
                && TextUtils.isGraphic(details.getDescription())) {
            items.add(new TextHolder.TextItem(textPresenter.parseSubtitle(details.getDescription())));
        }

        FilmInfo filmInfo = details.getFilmInfo();
        // Only content with FilmInfo gets this block. The rooms list and trailer URL must be
        // non-null, because size() and isEmpty() are called on them directly.
        if (filmInfo != null) {
            items.add(new FilmInfoHolder.FilmInfoItem(details));

            items.add(new TextHolder.TextItem(textPresenter.buildTitle(activity.getString(R.string.synopsis))));

            // The description is wrapped in a Paragraph with the base URL, so it goes through the
            // same body-text parser as article paragraphs.
            Spannable desc = textPresenter.parseBodyItem(new Paragraph(details.getBaseUrl(),details.getDescription()));
            items.add(new TextHolder.TextItem(desc));

            ArrayList<FilmInfo.CinemaRoom> rooms = details.getFilmInfo().getRooms();
            if(rooms.size()!=0){
                items.add(new TextHolder.TextItem(textPresenter.buildTitle(activity.getString(R.string.nelle_sale))));
                // The flag is true for every room except the last. With three rooms the flags are
                // true, true, false.
                for(int i=0;i<rooms.size();i++)
                    items.add(new FilmRoomHolder.FilmRoomItem(rooms.get(i), (i != rooms.size() - 1)));
            }

            // A trailer row is added only for a non-empty URL, and it is paired with the content
            // image.
            if (!filmInfo.getTrailerUrl().isEmpty())
                items.add(new FilmTrailerHolder.FilmTrailerItem(filmInfo.getTrailerUrl(), details.getImage()));
        }

        if (details.getEventInfo() != null) {
            items.add(new EventInfoHolder.EventInfoItem(details.getEventInfo(), details.getLocation()));
        }

        if (!details.getModel().equals(ContentDetails.Model.FILM)) {
            items.add(new AuthorHolder.AuthorItem(details));
            List<BodyItem> mItems = body.getItems();
            // The body start is the index of the author row just added, for example 2 after head
            // and title with no subtitle or event.
            items.setBodyStartsIndex(items.size() - 1);
            for (int i = 0; i < mItems.size(); i++) {
                BodyItem item = mItems.get(i);
                // These are separate ifs, so a body item matching several types adds a row for
                // each.
                if (item instanceof Image)
                    items.add(new ImageHolder.ImageItem((Image) item));
                if (item instanceof Gallery)
                    items.add(new GalleryHolder.GalleryItem((Gallery) item));
                if (item instanceof Video)
                    items.add(new VideoHolder.VideoItem((Video) item));
                if (item instanceof WebContent)
                    items.add(new WebContentHolder.WebContentItem((WebContent) item));
                if (item instanceof Table)
                    items.add(new TableContentHolder.TableContentItem(((Table) item).getMapRow()));
                if (item instanceof Details) {
                    Details d = (Details) item;
                    items.add(new DetailContentHolder.DetailContentItem(textPresenter.parseDetail(d.getSummary(), d.getDetails()), d.isOpen()));
                }

                // Every body item, including the typed ones above, is also passed to the text
                // parser. A non-null result adds text, so a single item can produce both a typed
                // row and a text row.
                Spannable spannable = textPresenter.parseBodyItem(item);
                if (spannable != null) {
                    // text following a heading is merged into the heading's item
                    if (!(i == 0) && mItems.get(i - 1) instanceof Heading) {
                        Spannable separator = new SpannableStringBuilder(textPresenter.sep(1)).append(spannable);
                        // The cast requires the last row in the list to be a TextItem, normally
                        // the heading's own text. For example, body items [Heading, Paragraph]
                        // produce one TextItem that holds the heading, the sep(1) separator and
                        // the paragraph.
                        TextHolder.TextItem holderItem = (TextHolder.TextItem) items.get(items.size() - 1);
                        holderItem.append(separator);
                    } else {
                        items.add(new TextHolder.TextItem(spannable));
                    }
                }
            }


    // The same rule as the feed layout applies: an AdResponse and more than five rows are needed.
    // The listener receives this list, and the request completes after the method has returned.
    if (adResponse!=null) {
        if (items.size()>5) {
            JSONObject targeting = new JSONObject();
            try {
                targeting.put("id","21231");
                targeting.put("size","[300,250]");
                targeting.put("render",true);
                targeting.put("index",5);
                targeting.put("placement",5);
            } catch (JSONException ignored) {
            }
            AdLoader adLoader = new AdLoader.Builder(activity, adResponse.getAdUnitId()).forNativeAd(new ObjectListener(items)).withAdListener(new AdLoadFailureLogger()).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
            AdRequest.Builder  requestBuilder;
            // without consent for purpose 5, request non-personalized ads
            if (!GartetroCMP.isPurposeEnabled(5)){
                Bundle extras = FragmentUtils.bundleOf("npa","1");
                requestBuilder=new AdRequest.Builder().setContentUrl(body.getDetails().getWebPageUrl()).addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }else requestBuilder=new AdRequest.Builder().setContentUrl(body.getDetails().getWebPageUrl());
            adLoader.loadAd(requestBuilder.build());
        }
    }

            // Here the body end is recorded whether or not an ad was requested, but only for
            // non-film content. For films both bounds keep their default of 0.
            items.setBodyEndsIndex(items.size()-1);
        }

        // The footer row is added for every model, films included.
        items.add(new FooterHolder.FooterItem(details));
        if (!details.getModel().equals(ContentDetails.Model.FILM)) {
            // Tags and feeds follow the same rule as the feed layout, and films skip them.
            if ((primaryFeeds == null || primaryFeeds.isEmpty()) && (secondaryFeeds == null || secondaryFeeds.isEmpty())) {
                List<Tag> topics = details.getAllTags();

                if (topics.size() != 0)
                    items.add(new TextHolder.TextItem(textPresenter.parseTags(topics)));
            } else if (domain.equalsIgnoreCase("qualebex-today") ? secondaryFeeds != null && !secondaryFeeds.isEmpty() : primaryFeeds != null && !primaryFeeds.isEmpty())
                items.add(new TagsHolder.TagsItem(domain.equalsIgnoreCase("qualebex-today") ? this.secondaryFeeds : this.primaryFeeds));
        }
        // When present, relateds is the final row.
        if (details.haveRelateds())
            items.add(new RelatedsHolder.RelatedsItem());

        return items;
    }

    /**
     * A list of rows that can be parceled. The body bounds are saved along with the items, so a
     * restored list keeps the same bounds.
     */
    public static class ScrollItems extends ArrayList<ScrollItem> implements Parcelable {

        /**
         * These indexes point into this list and are set by the presenter. They default to 0 and
         * are written and read before the items.
         */
        private int bodyStartsIndex;
        private int bodyEndsIndex;

        public ScrollItems() {
            super();
        }

        /**
         * Reads the fields in the exact order writeToParcel wrote them: body start, body end, item
         * count, then a type tag and a parcelable for each item.
         */
        public ScrollItems(Parcel in) {
            bodyStartsIndex = in.readInt();
            bodyEndsIndex = in.readInt();
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                Class<?> itemClass = null;
                int itemType = in.readInt();
                // The tag only selects a class loader for readParcelable, so this table must stay
                // in step with the one in writeToParcel. Both footer tags map to FooterItem's
                // class, and when two constants share a value, the earlier branch wins.
                if      (itemType == FeedAuthorHolder.AUTHOR_TYPE)              itemClass = FeedAuthorHolder.AuthorItem.class;
                else if (itemType == HeadHolder.HEAD_TYPE)                      itemClass = HeadHolder.HeadItem.class;
                else if (itemType == EventInfoHolder.EVENT_INFO_TYPE)           itemClass = EventInfoHolder.EventInfoItem.class;
                else if (itemType == FeedEventHolder.FEED_EVENT_TYPE)           itemClass = FeedEventHolder.FeedEventItem.class;
                else if (itemType == FeedPriceHolder.FEED_PRICE_TYPE)           itemClass = FeedPriceHolder.PriceItem.class;
                else if (itemType == AuthorHolder.AUTHOR_TYPE)                  itemClass = AuthorHolder.AuthorItem.class;
                else if (itemType == ImageHolder.IMAGE_TYPE)                    itemClass = ImageHolder.ImageItem.class;
                else if (itemType == FeedImageHolder.IMAGE_TYPE)                itemClass = FeedImageHolder.ImageItem.class;
                else if (itemType == GalleryHolder.GALLERY_TYPE)                itemClass = GalleryHolder.GalleryItem.class;
                else if (itemType == FeedGalleryHolder.FEED_GALLERY_TYPE)       itemClass = FeedGalleryHolder.FeedGalleryItem.class;
                else if (itemType == VideoHolder.VIDEO_TYPE)                    itemClass = VideoHolder.VideoItem.class;
                else if (itemType == FeedVideoHolder.FEED_VIDEO_TYPE)           itemClass = FeedVideoHolder.FeedVideoItem.class;
                else if (itemType == WebContentHolder.WEB_CONTENT_TYPE)         itemClass = WebContentHolder.WebContentItem.class;
                else if (itemType == TagsHolder.TAGS_TYPE)                      itemClass = TagsHolder.TagsItem.class;
                else if (itemType == FeedTagsHolder.FEED_TAGS_TYPE)             itemClass = FeedTagsHolder.FeedTagsItem.class;
                else if (itemType == RelatedsHolder.RELATEDS_TYPE)              itemClass = RelatedsHolder.RelatedsItem.class;
                else if (itemType == TextHolder.TEXT_TYPE)                      itemClass = TextHolder.TextItem.class;
                else if (itemType == FeedTextHolder.FEED_TEXT_TYPE)             itemClass = FeedTextHolder.FeedTextItem.class;
                else if (itemType == FeedTextBodyHolder.FEED_TEXT_TYPE)         itemClass = FeedTextBodyHolder.FeedTextBodyItem.class;
                else if (itemType == FilmCoverHolder.FILM_COVER_TYPE)           itemClass = FilmCoverHolder.FilmCoverImage.class;
                else if (itemType == FilmInfoHolder.FILM_INFO_TYPE)             itemClass = FilmInfoHolder.FilmInfoItem.class;
                else if (itemType == FilmTrailerHolder.FILM_TRAILER_TYPE)       itemClass = FilmTrailerHolder.FilmTrailerItem.class;
                else if (itemType == FilmRoomHolder.FILM_ROOM_TYPE)             itemClass = FilmRoomHolder.FilmRoomItem.class;
                else if (itemType == FooterHolder.FOOTER_TYPE ||
                        itemType == FeedFooterHolder.FEED_FOOTER_TYPE)          itemClass = FooterHolder.FooterItem.class;
                else if ((itemType == AdvHolder.ADV_TYPE))                      itemClass = AdvHolder.AdvItem.class;
                else if ((itemType == AdmobHolder.ADMOB_TYPE))                  itemClass = AdmobHolder.AdmobItem.class;

                // readParcelable takes the concrete class from the parcel. The looked-up class
                // supplies only the loader, and unknown tags such as Integer.MIN_VALUE fall back
                // to ScrollItem's loader.
                ScrollItem item = in.readParcelable((itemClass == null ? ScrollItem.class : itemClass).getClassLoader());
                add(item);
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(bodyStartsIndex);
            dest.writeInt(bodyEndsIndex);
            dest.writeInt(this.size());
            for (ScrollItem item : this) {
                if (item == null) return;
                // unknown item kinds are written under a marker that no holder has
                Integer itemType = null;
                // The first matching instanceof wins, so if one row class extends another, the
                // subclass must be checked first.
                if      (item instanceof FeedAuthorHolder.AuthorItem)               itemType = FeedAuthorHolder.AUTHOR_TYPE;
                else if (item instanceof HeadHolder.HeadItem)                       itemType = HeadHolder.HEAD_TYPE;
                else if (item instanceof EventInfoHolder.EventInfoItem)             itemType = EventInfoHolder.EVENT_INFO_TYPE;
                else if (item instanceof FeedEventHolder.FeedEventItem)             itemType = FeedEventHolder.FEED_EVENT_TYPE;
                else if (item instanceof FeedPriceHolder.PriceItem)                 itemType = FeedPriceHolder.FEED_PRICE_TYPE;
                else if (item instanceof AuthorHolder.AuthorItem)                   itemType = AuthorHolder.AUTHOR_TYPE;
                else if (item instanceof ImageHolder.ImageItem)                     itemType = ImageHolder.IMAGE_TYPE;
                else if (item instanceof FeedImageHolder.ImageItem)                 itemType = FeedImageHolder.IMAGE_TYPE;
                else if (item instanceof GalleryHolder.GalleryItem)                 itemType = GalleryHolder.GALLERY_TYPE;
                else if (item instanceof FeedGalleryHolder.FeedGalleryItem)         itemType = FeedGalleryHolder.FEED_GALLERY_TYPE;
                else if (item instanceof VideoHolder.VideoItem)                     itemType = VideoHolder.VIDEO_TYPE;
                else if (item instanceof FeedVideoHolder.FeedVideoItem)             itemType = FeedVideoHolder.FEED_VIDEO_TYPE;
                else if (item instanceof WebContentHolder.WebContentItem)           itemType = WebContentHolder.WEB_CONTENT_TYPE;
                else if (item instanceof TagsHolder.TagsItem)                       itemType = TagsHolder.TAGS_TYPE;
                else if (item instanceof FeedTagsHolder.FeedTagsItem)               itemType = FeedTagsHolder.FEED_TAGS_TYPE;
                else if (item instanceof RelatedsHolder.RelatedsItem)               itemType = RelatedsHolder.RELATEDS_TYPE;
                else if (item instanceof TextHolder.TextItem)                       itemType = TextHolder.TEXT_TYPE;
                else if (item instanceof FeedTextHolder.FeedTextItem)               itemType = FeedTextHolder.FEED_TEXT_TYPE;
                else if (item instanceof FeedTextBodyHolder.FeedTextBodyItem)       itemType = FeedTextBodyHolder.FEED_TEXT_TYPE;
                else if (item instanceof FilmCoverHolder.FilmCoverImage)            itemType = FilmCoverHolder.FILM_COVER_TYPE;
                else if (item instanceof FilmInfoHolder.FilmInfoItem)               itemType = FilmInfoHolder.FILM_INFO_TYPE;
                else if (item instanceof FilmTrailerHolder.FilmTrailerItem)         itemType = FilmTrailerHolder.FILM_TRAILER_TYPE;
                else if (item instanceof FilmRoomHolder.FilmRoomItem)               itemType = FilmRoomHolder.FILM_ROOM_TYPE;
                else if (item instanceof FooterHolder.FooterItem)                   itemType = FooterHolder.FOOTER_TYPE;
                else if (item instanceof FeedFooterHolder.FeedFooterItem)           itemType = FeedFooterHolder.FEED_FOOTER_TYPE;
                else if (item instanceof AdvHolder.AdvItem)                         itemType = AdvHolder.ADV_TYPE;
                else if (item instanceof AdmobHolder.AdmobItem)                     itemType = AdmobHolder.ADMOB_TYPE;
                dest.writeInt(itemType != null ? itemType : Integer.MIN_VALUE);
                // Every row must implement Parcelable. Otherwise this cast throws
                // ClassCastException.
                dest.writeParcelable((Parcelable) item, flags);
            }
        }

        @Override
        public int describeContents() {
            // The rows carry no file descriptors.
            return 0;
        }

        /**
         * Android uses this creator to rebuild a ScrollItems from a Parcel through the Parcel
         * constructor.
         */
        public static final Creator<ScrollItems> CREATOR = new Creator<ScrollItems>() {
            @Override
            public ScrollItems createFromParcel(Parcel in) {
                return new ScrollItems(in);
            }

            @Override
            public ScrollItems[] newArray(int size) {
                return new ScrollItems[size];
            }
        };

        public int getBodyStartsIndex() {
            return bodyStartsIndex;
        }

        public final void setBodyStartsIndex(int bodyStartsIndex) {
            this.bodyStartsIndex = bodyStartsIndex;
        }

        public int getBodyEndsIndex() {
            return bodyEndsIndex;
        }

        public final void setBodyEndsIndex(int bodyEndsIndex) {
            this.bodyEndsIndex = bodyEndsIndex;
        }

        /**
         * Inserts an AdvItem at the given position and shifts later rows down by one. The stored
         * body bounds do not change, so a caller inserting at or before them must allow for the
         * shift.
         */
        public void addAd(int index,AdResponse ad){
                add(index,new AdvHolder.AdvItem(ad));
        }
    }
}
