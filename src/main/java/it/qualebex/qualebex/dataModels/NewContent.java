/*
 * Describes one row of a publishing form and builds the ordered row lists for four kinds of post.
 * Each row pairs a field id with a display type, a title, a hint text, an optional icon, a value
 * and an error text. The list builders combine shared row factories in fixed orders: each form
 * starts with title and description, has a divider right after the media row and ends with the
 * action row.
 */
package it.qualebex.qualebex.dataModels;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import it.qualebex.qualebex.R;

/**
 * Riga del form di pubblicazione (contenuto, discussione, evento, annuncio).
 */
public class NewContent {

    /**
     * Il campo del form a cui corrisponde la riga.
     */
    public enum ContentId {
        /**
         * The zone row uses POP_UP as its id, and the divider and action rows use DIV and ACTION.
         */
        TITLE,
        DESCRIPTION,
        MEDIA,
        VIDEO,
        DATE,
        HOURS,
        POSITION,
        GPS,
        PRICE,
        WEB_SITE,
        ARGUMENTS,
        POP_UP,
        ACTION,
        DIV
    }

    /**
     * Il tipo di riga (e quindi di holder) con cui il campo viene mostrato.
     */
    public enum ContentType {
        /**
         * Several ids share one type: TITLE, HOURS and WEB_SITE are all INPUT rows.
         */
        DIV,
        INPUT,
        DESCRIPTION,
        MEDIA,
        DROP_MENU,
        CALENDAR,
        POSITION,
        GPS,
        SWITCH,
        POP_UP,
        ACTION
    }

    public final ContentId contentId;
    public final ContentType contentType;
    public final String title;
    /**
     * In the rows built here this holds the hint text; unlike the title and icon, it can be
     * replaced after creation.
     */
    public String description;
    public final Drawable icon;
    public String value;
    public String error;

    public NewContent(ContentId contentId, ContentType contentType, String title, String description, Drawable icon, String value) {
        this.contentId = contentId;
        this.contentType = contentType;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.value = value;
        // Every row starts with an empty error text, not null.
        this.error = "";
    }

    public ContentId getContentId() {
        return contentId;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    // region Form

    private static NewContent title(Context context) {
        // The title row is a plain INPUT with an empty value and no icon.
        return new NewContent(ContentId.TITLE, ContentType.INPUT, context.getString(R.string.new_content_form_title), context.getString(R.string.new_content_form_title_hint), null, "");
    }

    private static NewContent description(Context context) {
        return new NewContent(ContentId.DESCRIPTION, ContentType.DESCRIPTION, context.getString(R.string.new_content_form_description), context.getString(R.string.new_content_form_description_hint), null, "");
    }

    private static NewContent media(Context context) {
        // The media row has an empty hint and no icon.
        return new NewContent(ContentId.MEDIA, ContentType.MEDIA, context.getString(R.string.content_add_new_media), "", null, "");
    }

    private static NewContent position(Context context) {
        // Only the position, arguments and date rows carry an icon, loaded here from the context's
        // resources.
        return new NewContent(ContentId.POSITION, ContentType.POSITION, context.getString(R.string.new_content_form_position), context.getString(R.string.new_content_form_position_hint), ContextCompat.getDrawable(context, R.drawable.pin), "");
    }

    private static NewContent zone(Context context) {
        // The zone row alone starts with a non-empty value, the first zone string.
        return new NewContent(ContentId.POP_UP, ContentType.POP_UP, context.getString(R.string.new_content_form_zone), "", null, context.getString(R.string.upload_edit_zone_1));
    }

    private static NewContent price(Context context) {
        // Price is shown as a SWITCH row, not as text input.
        return new NewContent(ContentId.PRICE, ContentType.SWITCH, context.getString(R.string.new_content_form_price), context.getString(R.string.new_content_form_price_hint), null, "");
    }

    private static NewContent div() {
        // The divider and action rows need no context, because all their text is empty.
        return new NewContent(ContentId.DIV, ContentType.DIV, "", "", null, "");
    }

    private static NewContent action() {
        return new NewContent(ContentId.ACTION, ContentType.ACTION, "", "", null, "");
    }

    /**
     * Form di una segnalazione / notizia.
     */
    public static ArrayList<NewContent> getContentItemList(Context context) {
        // Each call builds a new list of new row objects, so values or errors set in one form
        // never appear in another.
        ArrayList<NewContent> items = new ArrayList<>();
        items.add(title(context));
        items.add(description(context));
        items.add(media(context));
        items.add(div());
        items.add(position(context));
        items.add(zone(context));
        items.add(action());
        return items;
    }

    /**
     * Form di una discussione.
     */
    public static ArrayList<NewContent> getDiscussionItemList(Context context) {
        ArrayList<NewContent> items = new ArrayList<>();
        items.add(title(context));
        items.add(description(context));
        // The arguments row exists only in the discussion form, as a DROP_MENU with a tag icon.
        items.add(new NewContent(ContentId.ARGUMENTS, ContentType.DROP_MENU, context.getString(R.string.new_content_form_arguments), context.getString(R.string.search_an_argument), ContextCompat.getDrawable(context, R.drawable.tag), ""));
        items.add(media(context));
        items.add(div());
        // The discussion form has no position row and goes from the divider straight to the zone.
        items.add(zone(context));
        items.add(action());
        return items;
    }

    /**
     * Form di un evento.
     */
    public static ArrayList<NewContent> getEventsItemList(Context context) {
        ArrayList<NewContent> items = new ArrayList<>();
        items.add(title(context));
        items.add(description(context));
        items.add(media(context));
        items.add(div());
        // The event form is the longest at eleven rows, and its date, hours and web site rows
        // appear in no other form.
        items.add(new NewContent(ContentId.DATE, ContentType.CALENDAR, context.getString(R.string.new_content_form_date), context.getString(R.string.new_content_form_date_hint), ContextCompat.getDrawable(context, R.drawable.events), ""));
        items.add(new NewContent(ContentId.HOURS, ContentType.INPUT, context.getString(R.string.new_content_form_hours), context.getString(R.string.new_content_form_hours_hint), null, ""));
        items.add(position(context));
        items.add(price(context));
        items.add(new NewContent(ContentId.WEB_SITE, ContentType.INPUT, context.getString(R.string.new_content_form_website), context.getString(R.string.new_content_form_website_hint), null, ""));
        items.add(zone(context));
        items.add(action());
        return items;
    }

    /**
     * Form di un annuncio / offerta.
     */
    public static ArrayList<NewContent> getProductItemList(Context context) {
        ArrayList<NewContent> items = new ArrayList<>();
        items.add(title(context));
        items.add(description(context));
        items.add(media(context));
        items.add(div());
        // Products put price before position, the reverse of the event form.
        items.add(price(context));
        items.add(position(context));
        items.add(zone(context));
        items.add(action());
        return items;
    }

    // endregion
}
