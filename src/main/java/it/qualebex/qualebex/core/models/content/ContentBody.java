/*
 * Turns one content JSON object into an ordered list of display blocks. The HTML under "content"
 * is parsed with Jsoup, and several passes replace web content, blockquotes, tables, details
 * blocks and widget scripts with childless placeholders; each placeholder's id is a key in a
 * shared map from "#id" to the item built for it. A final walk in document order emits each
 * placeholder's item and classifies the remaining elements as images, headings, lists or
 * paragraphs. Attachment videos and images taken from the parsed details are then appended after
 * the body blocks.
 */
package it.qualebex.qualebex.core.models.content;

import android.util.Log;

import it.qualebex.qualebex.core.models.content.body.BlockQuote;
import it.qualebex.qualebex.core.models.content.body.BodyItem;
import it.qualebex.qualebex.core.models.content.body.BulletList;
import it.qualebex.qualebex.core.models.content.body.Details;
import it.qualebex.qualebex.core.models.content.body.Gallery;
import it.qualebex.qualebex.core.models.content.body.Heading;
import it.qualebex.qualebex.core.models.content.body.Image;
import it.qualebex.qualebex.core.models.content.body.Paragraph;
import it.qualebex.qualebex.core.models.content.body.Table;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.body.WebContent;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentMedia;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ContentBody
{
    // marks elements already turned into a body item
    private static final String BODY_ELAB_ATTR = "body_elaborated";

    /**
     * Blocks in display order: body HTML first, then attachment videos, then at most one image or
     * gallery.
     */
    private final ArrayList<BodyItem> items;
    private final JSONObject json;
    private final ContentDetails details;
    private final String baseUrl;

    public ContentDetails getDetails() { return details; }

    /**
     * Throws JSONException when "content" is missing or when ContentDetails rejects the same JSON.
     */
    public ContentBody(String baseUrl, JSONObject json) throws JSONException
    {
        this.baseUrl    = baseUrl;
        this.json       = json;
        this.details    = new ContentDetails(baseUrl, json);
        this.items      = new ArrayList<>();
        // Maps "#" plus a placeholder id to its item. Ids are numbered by the map's current size,
        // so they never repeat across kinds: a first web content becomes web_content_0, and a
        // blockquote after it becomes blockquote_1.
        HashMap<String, BodyItem> av = new HashMap<>();

        String html     = json.getString("content");
        Document doc    = Jsoup.parse(html);

        // Runs before the other passes, so anything nested inside web content is already stripped
        // when blockquotes, tables and details are searched.
        for(Element ibl: doc.getAllElements())
        {
            if(WebContent.isWebContent(ibl))
            {
                String id   = "web_content_" + av.size();
                av.put("#" + id,
                        new WebContent(this.baseUrl, ibl));
                // Dropping the children keeps the final walk from visiting the nested elements and
                // emitting them a second time; the same holds for each placeholder below.
                ibl.children().remove();
                ibl.attr("id", id);
                ibl.attr(BODY_ELAB_ATTR, "true");
            }
        }

        Elements bqs    = doc.getElementsByTag("blockquote");

        for(Element eBs: bqs)
        {
            // Skips a blockquote that was itself taken as web content, which would otherwise be
            // mapped twice.
            boolean alreadyElaborated = eBs.hasAttr(BODY_ELAB_ATTR) && "true".equals(eBs.attr(BODY_ELAB_ATTR));
            if (alreadyElaborated) {
                continue;
            }
            String i    = "blockquote_" + av.size();
            av.put("#" + i, new BlockQuote(this.baseUrl, eBs));
            eBs.children().remove();
            eBs.attr("id", i);
        }

        for(Element t: doc.getElementsByTag("table"))
        {
            String i    = "table_" + av.size();
            av.put("#" + i, new Table(this.baseUrl, t.getElementsByTag("tr")));
            t.children().remove();
            t.attr("id", i);
        }

        // Only details elements with a direct summary child are taken.
        for(Element d: doc.select("details:has(> summary)"))
        {
            String i    = "details_" + av.size();
            // The inner HTML is copied into a new document before the next line removes the
            // children; swapping the two steps would leave Details with nothing to read.
            av.put("#" + i, new Details(this.baseUrl, d.getElementsByTag("summary").first(), Jsoup.parse(d.html()), d.hasAttr("open")));
            d.children().remove();
            d.attr("id", i);
        }

        Elements scripts = doc.getElementsByTag("script");

        for(Element scr: scripts)
        {
            // Only scripts of this type are read as widgets; every script, widget or not, is
            // removed at the end of the loop.
            if(scr.attr("type").equals("blackstone/widget+json"))
            {
                String selector = scr.attr("data-selector");
                try
                {
                    JSONObject widgetJ   = new JSONObject(scr.data());
                    String type     = widgetJ.getString("type");
                    JSONObject obj  = widgetJ.getJSONObject("object");
                    // Types other than gallery and video add nothing to the map, though the script
                    // still receives the id.
                    if(type.equals("gallery"))
                    {
                        BodyItem g  = new Gallery(this.baseUrl, obj);
                        av.put(selector, g);
                    }
                    else if(type.equals("video"))
                    {
                        BodyItem v  = new Video(this.baseUrl, obj);
                        av.put(selector, v);
                    }
                    scr.children().remove();
                    scr.attr("id", selector.replaceFirst("#", ""));
                }
                catch (JSONException e)
                {
                    Log.e("ContentItem", "Failed to parse JSON " + e.getLocalizedMessage());
                }

                // Jsoup's attr returns an empty string for an absent attribute, hence the length
                // check before substring(1) strips the leading '#'. Because the script is removed
                // below, its widget item reaches the list only through another element still
                // carrying that id.
                if(selector != null && selector.length() >= 1 && doc.getElementById(selector.substring(1)) != null)
                    doc.getElementById(selector.substring(1)).children().remove();
            }
            if(scr.parent() != null)
                scr.remove();
        }

        // Styles are dropped so the final walk never sees them.
        for(Element style: doc.getElementsByTag("style"))
        {
            if(style.parent() != null)
                style.remove();
        }

        // Walks the cleaned document in order, so blocks keep their position in the HTML.
        for(Element el:doc.getAllElements())
        {
            // An element with no id gives just "#", which matches none of the generated keys.
            String selector = "#" + el.attr("id");
            if(av.containsKey(selector))
            {
                this.items.add(av.get(selector));
                // Skips the classification below so a placeholder is not also added as a paragraph
                // or other block.
                continue;
            }
            if(el.tag().getName().equals("img"))
            {
                this.items.add(new Image(this.baseUrl, el));
            }
            else if(Heading.isHeading(el)){
                this.items.add(new Heading(this.baseUrl, el));
            }
            else if(BulletList.isBulletList(el))
            {
                this.items.add(new BulletList(this.baseUrl, el));
            }
            else if(BulletList.isNumberedList(el))
            {
                this.items.add(new BulletList(this.baseUrl, el, true));
            }
            else if(Paragraph.isParagraph(el))
            {
                this.items.add(new Paragraph(this.baseUrl, el));
            }
        }

        List<ContentMedia> attachments = this.details.getAttachments();
        // attachments is null when none were parsed; returning here also skips the feed image
        // below.
        if(attachments == null || attachments.size() == 0) return;

        ArrayList<String> images = new ArrayList<>();
        ArrayList<Video> ivideos = new ArrayList<>();

        // leggo l'immagine dalla stringa json di feed
        if(isFeedContent(this.details.getModel()) && this.details.getImage() != null){
            images.add(this.details.getImage().getFormatFromServer());
        }

        // Example: a feed item with its own image, two image attachments and one video attachment
        // gives a Video followed by a Gallery of three image URLs; with only the feed image and a
        // video attachment it gives a Video followed by a single Image.
        for(ContentMedia attachment: attachments)
        {
            if(attachment instanceof ContentImage) { images.add(((ContentImage) attachment).getFormatFromServer()); }
            else if(attachment instanceof ContentVideo) { ivideos.add(new Video(baseUrl, (ContentVideo) attachment)); }
        }

        if(ivideos.size() != 0) { this.items.addAll(ivideos); }

        if(images.size() == 1)
        {
            this.items.add(new Image(this.baseUrl, new ContentImage(images.get(0))));
        }
        else if(images.size() == 0)
        {
            return;
        }
        else
        {
            this.items.add(new Gallery(this.baseUrl, images));
        }
    }

    public ArrayList<BodyItem> getItems() { return items; }

    public String getJsonContent() { return json.toString(); }

    /**
     * Returns a new list on each call, filtered from items in their order.
     */
    public ArrayList<BodyItem> getMultimediaItems()
    {
        ArrayList<BodyItem> videosOrImages  = new ArrayList<>();
        for(BodyItem bi: this.items)
        {
            if(bi instanceof Image || bi instanceof Video || bi instanceof Gallery)
                videosOrImages.add(bi);
        }
        return videosOrImages;
    }

    public List<WebContent> getWebContents() {
        ArrayList<WebContent> webContents = new ArrayList<>();

        for(BodyItem el: this.items) {
            if(el instanceof WebContent)
                webContents.add((WebContent) el);
        }

        return webContents;
    }

    /**
     * True for the four COMMUNITY_ models and false for the six editorial ones listed.
     */
    public boolean isFeedContent(ContentDetails.Model model){
        return !model.equals(ContentDetails.Model.ARTICLE)
                && !model.equals(ContentDetails.Model.BLOG)
                && !model.equals(ContentDetails.Model.EVENT)
                && !model.equals(ContentDetails.Model.REPORTS)
                && !model.equals(ContentDetails.Model.FILM)
                && !model.equals(ContentDetails.Model.VIDEO);
    }
}
