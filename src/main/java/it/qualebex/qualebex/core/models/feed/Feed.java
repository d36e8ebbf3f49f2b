/*
 * Describes one entry of an action bottom sheet (a title, an optional description, an icon and an
 * ActionType) and builds the fixed entry lists that each sheet shows. A caller picks the static
 * factory for the sheet it opens. Each factory resolves strings and drawables through the given
 * Context and returns a new ArrayList in display order. Entries can also pass through a Parcel:
 * writeToParcel writes the title, description, icon bitmap and type name, and the Parcel
 * constructor reads them back in that same order, leaving context null.
 */
package it.qualebex.qualebex.core.models.feed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;

import java.util.ArrayList;

/**
 * Definizione di un tipo di azione da mostrare nei bottom sheet di bookmase/utente/commento
 */

public class Feed implements Parcelable {

    public final String title;

    /**
     * Rebuilds entries through the Parcel constructor; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Parcelable.Creator<Feed> CREATOR = new Parcelable.Creator() {
        @Override
        public Feed createFromParcel(Parcel parcel) {
            return new Feed(parcel);
        }

        @Override
        public Feed[] newArray(int i) {
            return new Feed[i];
        }
    };

    /**
     * May be null: several factories pass null, and only the content, personal and magazine lists
     * supply a description.
     */
    public final String description;
    public Drawable icon;
    /**
     * Written to a Parcel by enum name, so renaming a constant stops older parcels from being read
     * back.
     */
    public final ActionType feedType;

    /**
     * Set only by the first constructor; it is not parcelled, so a Feed rebuilt from a Parcel has
     * a null context.
     */
    public Context context;

    /**
     * icon may be null, since ContextCompat.getDrawable can return null, but such an entry cannot
     * then be written to a Parcel.
     */
    public Feed(Context context, String title, String description, @Nullable Drawable icon, ActionType feedType) {
        this.context = context;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.feedType = feedType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (title, description, bitmap,
     * type name), so any change on one side must be mirrored on the other.
     */
    public Feed(Parcel parcel) {

        this.title = parcel.readString();
        this.description = parcel.readString();

        // The bitmap written by writeToParcel; no context is available when unparcelling
        Bitmap bitmap = parcel.readParcelable(Bitmap.class.getClassLoader());
        this.icon = new BitmapDrawable(Resources.getSystem(), bitmap);

        // valueOf throws IllegalArgumentException if the stored name no longer matches any
        // constant.
        this.feedType = ActionType.valueOf(parcel.readString());
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Drawable getIcon() {
        return icon;
    }

    public ActionType getFeedType() {
        return feedType;
    }

    /**
     * Parcel methods
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(title);
        parcel.writeString(description);

        // Requires icon to be a non-null BitmapDrawable: any other Drawable subclass makes the
        // cast throw ClassCastException, and a null icon fails on getBitmap.
        Bitmap bitmap = ((BitmapDrawable)icon).getBitmap();
        // The flags argument is passed through so the bitmap is written in the caller's write
        // mode.
        parcel.writeParcelable(bitmap, i);

        // Stored by name rather than ordinal, so reordering the ActionType constants keeps
        // existing parcels readable.
        parcel.writeString(feedType.name());
    }

    /**
     * Actions
     */
    public enum ActionType {

        DISCUSSION_FEED,
        MAGAZINE_FEED,
        FOLLOW_USER,
        BLOCK_USER,
        REMOVE_BLOCK_USER,
        CONTACT_USER,
        BOOKMARK,
        COMMENT_ALERT,
        CONTENT_ALERT,
        NEW_CONTENT_FEED,
        PRODUCT_FEED,
        EVENTS_FEED,
        CONFIRM_BLOCK_USER,
        CONFIRM_REMOVE_BLOCK_USER,
        CONFIRM_DELETE_ITEM,
        DELETE_ITEM,
        EDIT_COMMENT
    }

    public enum FeedGeoVisibility {
        RELEVANCE,
        ZONE,
        ZONES,
        CITY
    }

    /**
     * Tipi di elementi da mostrare nel bottom sheet utente
     */
    public static ArrayList<Feed> getUserTypeItemList(Context context, boolean isFollowed) {

        ArrayList<Feed> userBottomSheetItemList = new ArrayList<>();

        // The follow entry depends on isFollowed: true gives title_4 with the ignore icon, and
        // false gives title_2 with the add icon. Both carry FOLLOW_USER, so the type alone does
        // not tell follow from unfollow.
        String followMenuTitle = isFollowed ? context.getString(R.string.feed_discussion_bottom_menu_title_4) : context.getString(R.string.feed_discussion_bottom_menu_title_2);
        Drawable followMenuIcon = isFollowed ? ContextCompat.getDrawable(context, R.drawable.btn_popup_ignore_small) : ContextCompat.getDrawable(context, R.drawable.btn_popup_add);
        Feed followAction = new Feed(context, followMenuTitle, null, followMenuIcon, ActionType.FOLLOW_USER);
        userBottomSheetItemList.add(followAction);

        Drawable blockMenuIcon = ContextCompat.getDrawable(context, R.drawable.btn_popup_block_user);
        // Carries CONFIRM_BLOCK_USER, not BLOCK_USER; the BLOCK_USER entry comes from
        // getUserConfirmItemList.
        Feed blockAction = new Feed(context, context.getString(R.string.feed_discussion_bottom_menu_title_3), null, blockMenuIcon, ActionType.CONFIRM_BLOCK_USER);
        userBottomSheetItemList.add(blockAction);

        return  userBottomSheetItemList;
    }

    /**
     * Returns the four content kinds in fixed order (discussion, news, marketplace, events), each
     * with a title and description taken from numbered string resources 1 to 4.
     */
    public static ArrayList<Feed> getContentTypeItemList(Context context) {

        ArrayList<Feed> contentBottomSheetItemList = new ArrayList<>();

        Drawable discussionIcon = ContextCompat.getDrawable(context, R.drawable.btn_popup_discussion);
        Feed discussionAction = new Feed(context, context.getString(R.string.feed_bottom_menu_title_1), context.getString(R.string.feed_bottom_menu_desc_1), discussionIcon, ActionType.DISCUSSION_FEED);
        contentBottomSheetItemList.add(discussionAction);

        // The news entry reuses the report drawable that the report entries elsewhere in this
        // class also use.
        Drawable newsIcon = ContextCompat.getDrawable(context, R.drawable.btn_popup_report);
        Feed newsAction= new Feed(context, context.getString(R.string.feed_bottom_menu_title_2), context.getString(R.string.feed_bottom_menu_desc_2), newsIcon, ActionType.NEW_CONTENT_FEED);
        contentBottomSheetItemList.add(newsAction);

        Drawable marketplaceIcon = ContextCompat.getDrawable(context, R.drawable.btn_popup_marketplace);
        Feed marketplaceAction = new Feed(context, context.getString(R.string.feed_bottom_menu_title_3), context.getString(R.string.feed_bottom_menu_desc_3), marketplaceIcon, ActionType.PRODUCT_FEED);
        contentBottomSheetItemList.add(marketplaceAction);

        Drawable eventsIcon = ContextCompat.getDrawable(context, R.drawable.btn_popup_events);
        Feed eventsAction = new Feed(context, context.getString(R.string.feed_bottom_menu_title_4), context.getString(R.string.feed_bottom_menu_desc_4), eventsIcon, ActionType.EVENTS_FEED);
        contentBottomSheetItemList.add(eventsAction);

        return contentBottomSheetItemList;
    }

    /**
     * Single delete entry typed CONFIRM_DELETE_ITEM; the DELETE_ITEM entry for the following step
     * is built by getDeleteUserItem.
     */
    public static ArrayList<Feed> getPersonalTypeItemList(Context context) {

        ArrayList<Feed> personalBottomSheetItemList = new ArrayList<>();

        Drawable deleteIcon = ContextCompat.getDrawable(context, R.drawable.btn_popup_delete);
        Feed deleteAction = new Feed(context, context.getString(R.string.account_delete_btn), context.getString(R.string.feed_user_bottom_menu_desc), deleteIcon, ActionType.CONFIRM_DELETE_ITEM);
        personalBottomSheetItemList.add(deleteAction);

        return personalBottomSheetItemList;
    }

    /**
     * Returns one entry typed DELETE_ITEM with the ignore icon and no description, the counterpart
     * of the CONFIRM_DELETE_ITEM entries.
     */
    public static ArrayList<Feed> getDeleteUserItem(Context context) {
        ArrayList<Feed> deleteUserItem = new ArrayList<>();

        Drawable deleteIcon = ContextCompat.getDrawable(context, R.drawable.btn_popup_ignore_small);
        Feed deleteAction = new Feed(context, context.getString(R.string.feed_user_bottom_menu_confirm), null, deleteIcon, ActionType.DELETE_ITEM);
        deleteUserItem.add(deleteAction);

        return deleteUserItem;
    }

    /**
     * Returns one entry, titled with R.string.edit and typed EDIT_COMMENT.
     */
    public static ArrayList<Feed> getPersonalCommentTypeItemList(Context context) {

        ArrayList<Feed> personalBottomSheetItemList = new ArrayList<>();

        Drawable deleteIcon = ContextCompat.getDrawable(context, R.drawable.edit_black);
        Feed deleteAction = new Feed(context, context.getString(R.string.edit), null, deleteIcon, ActionType.EDIT_COMMENT);
        personalBottomSheetItemList.add(deleteAction);

        return personalBottomSheetItemList;
    }

    /**
     * Returns one BLOCK_USER entry, the counterpart of the CONFIRM_BLOCK_USER entries built by the
     * user lists.
     */
    public static ArrayList<Feed> getUserConfirmItemList(Context context) {

        ArrayList<Feed> userBottomSheetItemList = new ArrayList<>();

        Drawable blockMenuIcon = ContextCompat.getDrawable(context, R.drawable.btn_popup_block_user);
        Feed blockAction = new Feed(context, context.getString(R.string.feed_user_bottom_menu_title_2), null, blockMenuIcon, ActionType.BLOCK_USER);
        userBottomSheetItemList.add(blockAction);

        return userBottomSheetItemList;
    }

    /**
     * Returns one entry that uses the same block icon but carries CONFIRM_REMOVE_BLOCK_USER and
     * the remove-block title.
     */
    public static ArrayList<Feed> getBlockUserTypeItemList(Context context) {

        ArrayList<Feed> userBottomSheetItemList = new ArrayList<>();

        Drawable removeBlockMenuIcon = ContextCompat.getDrawable(context, R.drawable.btn_popup_block_user);
        Feed removeBlockAction = new Feed(context, context.getString(R.string.feed_user_bottom_menu_remove_block), null, removeBlockMenuIcon, ActionType.CONFIRM_REMOVE_BLOCK_USER);
        userBottomSheetItemList.add(removeBlockAction);

        return userBottomSheetItemList;
    }

    /**
     * Same follow and block entries as getUserTypeItemList, with the same isFollowed switch, plus
     * a third report entry titled content_report and typed CONTENT_ALERT.
     */
    public static ArrayList<Feed> getUserContentTypeItemList(Context context, boolean isFollowed) {

        ArrayList<Feed> userBottomSheetItemList = new ArrayList<>();

        String followMenuTitle = isFollowed ? context.getString(R.string.feed_discussion_bottom_menu_title_4) : context.getString(R.string.feed_discussion_bottom_menu_title_2);
        Drawable followMenuIcon = isFollowed ? ContextCompat.getDrawable(context, R.drawable.btn_popup_ignore_small) : ContextCompat.getDrawable(context, R.drawable.btn_popup_add);
        Feed followAction = new Feed(context, followMenuTitle, null, followMenuIcon, ActionType.FOLLOW_USER);
        userBottomSheetItemList.add(followAction);

        Drawable blockMenuIcon = ContextCompat.getDrawable(context, R.drawable.btn_popup_block_user);
        Feed blockAction = new Feed(context, context.getString(R.string.feed_discussion_bottom_menu_title_3), null, blockMenuIcon, ActionType.CONFIRM_BLOCK_USER);
        userBottomSheetItemList.add(blockAction);

        Drawable reportMenuIcon = ContextCompat.getDrawable(context, R.drawable.btn_popup_report);
        Feed reportAction = new Feed(context, context.getString(R.string.content_report), null, reportMenuIcon, ActionType.CONTENT_ALERT);
        userBottomSheetItemList.add(reportAction);

        return  userBottomSheetItemList;
    }

    /**
     * Differs from getUserContentTypeItemList only in the third entry, which is titled report and
     * typed COMMENT_ALERT.
     */
    public static ArrayList<Feed> getUserContentCommentItemList(Context context, boolean isFollowed) {

        ArrayList<Feed> userBottomSheetItemList = new ArrayList<>();

        String followMenuTitle = isFollowed ? context.getString(R.string.feed_discussion_bottom_menu_title_4) : context.getString(R.string.feed_discussion_bottom_menu_title_2);
        Drawable followMenuIcon = isFollowed ? ContextCompat.getDrawable(context, R.drawable.btn_popup_ignore_small) : ContextCompat.getDrawable(context, R.drawable.btn_popup_add);
        Feed followAction = new Feed(context, followMenuTitle, null, followMenuIcon, ActionType.FOLLOW_USER);
        userBottomSheetItemList.add(followAction);

        Drawable blockMenuIcon = ContextCompat.getDrawable(context, R.drawable.btn_popup_block_user);
        Feed blockAction = new Feed(context, context.getString(R.string.feed_discussion_bottom_menu_title_3), null, blockMenuIcon, ActionType.CONFIRM_BLOCK_USER);
        userBottomSheetItemList.add(blockAction);

        Drawable reportMenuIcon = ContextCompat.getDrawable(context, R.drawable.btn_popup_report);
        Feed reportAction = new Feed(context, context.getString(R.string.report), null, reportMenuIcon, ActionType.COMMENT_ALERT);
        userBottomSheetItemList.add(reportAction);

        return  userBottomSheetItemList;
    }

    /**
     * Removing a bookmark uses the same CONFIRM_DELETE_ITEM type as getPersonalTypeItemList, but
     * with the remove title and no description.
     */
    public static ArrayList<Feed> getRemoveBookmarkItemList(Context context) {

        ArrayList<Feed> removeBookmarkBottomSheetItemList = new ArrayList<>();

        Drawable removeIcon = ContextCompat.getDrawable(context, R.drawable.btn_popup_delete);
        Feed removeBookmarkAction = new Feed(context, context.getString(R.string.remove), null, removeIcon, ActionType.CONFIRM_DELETE_ITEM);
        removeBookmarkBottomSheetItemList.add(removeBookmarkAction);

        return removeBookmarkBottomSheetItemList;
    }

    /**
     * Returns one report entry typed COMMENT_ALERT, the same report entry that ends
     * getUserContentCommentItemList.
     */
    public static ArrayList<Feed> getCommentTypeItemList(Context context) {

        ArrayList<Feed> personalBottomSheetItemList = new ArrayList<>();

        Drawable alertIcon = ContextCompat.getDrawable(context, R.drawable.btn_popup_report);
        Feed alertAction = new Feed(context, context.getString(R.string.report), null, alertIcon, ActionType.COMMENT_ALERT);
        personalBottomSheetItemList.add(alertAction);

        return  personalBottomSheetItemList;
    }

    public static ArrayList<Feed> getMagazineTypeItemList(Context context, boolean isFavourite) {

        ArrayList<Feed> personalBottomSheetItemList = new ArrayList<>();

        // When isFavourite is true, the entry gets remove, remove_from_favourite and the
        // bookmark_black_black icon; when false, it gets title_1, desc_1 and the
        // bookmark_filled_yellow icon. Both cases carry MAGAZINE_FEED, so the type does not say
        // whether a tap adds or removes.
        String removeFavouriteMenuTitle = isFavourite ? context.getString(R.string.remove) : context.getString(R.string.feed_discussion_bottom_menu_title_1);
        String removeFavouriteMenuDescription = isFavourite ? context.getString(R.string.remove_from_favourite) : context.getString(R.string.feed_discussion_bottom_menu_desc_1);
        Drawable removeFavouriteMenuIcon = isFavourite ? ContextCompat.getDrawable(context, R.drawable.bookmark_black_black) : ContextCompat.getDrawable(context, R.drawable.bookmark_filled_yellow);
        Feed removeFavouriteAction = new Feed(context, removeFavouriteMenuTitle, removeFavouriteMenuDescription, removeFavouriteMenuIcon, ActionType.MAGAZINE_FEED);
        personalBottomSheetItemList.add(removeFavouriteAction);

        return  personalBottomSheetItemList;
    }

}
