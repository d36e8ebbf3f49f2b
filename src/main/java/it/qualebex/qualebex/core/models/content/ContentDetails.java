/*
 * Holds the metadata of one content item, read from its JSON object and from its list of named
 * attributes, and passed between Android components as a Parcelable. The JSON constructor maps the
 * model name to a Model value, and that value decides which optional parts are filled: a
 * description fallback for reports, EventInfo for events and community models, FilmInfo for films,
 * and whether a main video's thumbnail replaces the image. The attributes supply location, city,
 * price, free, body, person and zone. The Parcel constructor and writeToParcel must read and write
 * the same fields in the same order.
 */
package it.qualebex.qualebex.core.models.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.core.models.content.details.Attributes;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.core.models.content.details.Tag;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentMedia;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.dataModels.User;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentDetails implements Parcelable
{
    private final String id;
    private final String domain;
    private final String title;
    private final String baseUrl;
    private final Author author;
    private final ArrayList<Tag> tags;
    /**
     * Raw list, filled only with CATEGORY tags by the constructors.
     */
    private final ArrayList categories;
    private final Model model;
    private final String webPageUrl;

    private String city;
    private String price;
    private String free;
    private String body;
    private String description;
    /**
     * Never null after the JSON constructor, which falls back to the current time; writeToParcel
     * relies on this.
     */
    private Date created;
    private LatLng location;
    private boolean isVideo;
    private Tag zone;
    private Tag person;
    private ContentVideo video;
    private ContentImage image;
    /**
     * Null rather than empty when no attachment could be parsed; ContentBody checks for both
     * cases.
     */
    private ArrayList<ContentMedia> attachments;
    private final boolean haveRelateds;
    private boolean premium;
    private User user;

    private final int commentsCount;
    private final int views;

    private EventInfo eventInfo;
    private FilmInfo filmInfo;

    public int getViews() { return views; }



    public String getId()
    {
        return this.id;
    }

    public String getDomain(){
        return this.domain;
    }

    public String getWebPageUrl() { return this.webPageUrl; }

    public String getTitle()
    {
        return this.title;
    }

    @Nullable
    public ContentImage getImage() { return this.image; }

    public ContentVideo getVideo() { return this.video; }

    public String getDescription()
    {
        return this.description;
    }

    public int getCommentsCount() { return this.commentsCount; }

    public String getPrice() { return price; }

    public String getFree() { return free; }

    public String getBody() { return body; }

    public ArrayList<Tag> getTags() { return this.tags; }

    public List<Tag> getCategories() { return this.categories; }

    public String getBaseUrl()
    {
        return baseUrl;
    }

    public Author getAuthor()
    {
        return author;
    }

    public Date getCreated()
    {
        return created;
    }

    public LatLng getLocation()
    {
        return location;
    }

    public ArrayList<ContentMedia> getAttachments()
    {
        return this.attachments;
    }

    public String getCity() {
        return city;
    }

    public EventInfo getEventInfo() { return eventInfo; }

    public FilmInfo getFilmInfo() { return filmInfo; }

    public User getUser() { return user; }


    public boolean isVideo() { return this.isVideo; }

    /**
     * Always false.
     */
    public boolean paginated()
    {
        return false;
    }

    public boolean haveRelateds()
    {
        return this.haveRelateds;
    }

    public Model getModel() { return model; }

    public boolean isPremium() { return premium; }

    public Tag getZone() { return zone; }

    public Tag getPerson() { return person; }

    /**
     * Builds a new list on each call: zone first, then person, then the argument tags.
     */
    public List<Tag> getAllTags()
    {
        List<Tag> tt    = new ArrayList<>();
        if(this.zone != null) tt.add(this.zone);
        if(this.person != null) tt.add(this.person);
        tt.addAll(this.tags);
        return tt;
    }

    /**
     * The COMMUNITY_ values are the ones that ContentBody.isFeedContent treats as feed content.
     */
    public enum Model
    {
        ARTICLE, VIDEO, EVENT, COMMUNITY_EVENT,
        FILM, BLOG, REPORTS, COMMUNITY_REPORTS, COMMUNITY_PRODUCT, COMMUNITY_DISCUSSION
    }

    /**
     * Uses a fixed default base URL for tag, author and media links.
     */
    public ContentDetails(JSONObject json) throws JSONException {
        this("https://www.local-news.example/~shared/do/api/mobile-app/", json);
    }

    public ContentDetails(String baseUrl, JSONObject json) throws JSONException
    {
        this.baseUrl = baseUrl;

        // getString throws JSONException for a missing id, title, uri, model name, attributes or
        // created_at, so those keys are required; the other keys are optional.
        this.id             = json.getString("id");
        this.domain         = json.optString("domain");
        this.title          = json.getString("title");
        this.description    = json.optString("description", "");
        this.premium    = json.optBoolean("premium", false);

        JSONObject userJson = json.optJSONObject("user");
        if(userJson != null) { this.user = new User(userJson); }

        // A JSON null read through optString comes back as the text "null", which is turned into
        // an empty description here.
        if(this.description.equals("null"))
            this.description    = "" ;

        this.webPageUrl     = json.getString("uri");

        // The image is kept only when the key is present and its value is neither "null" nor
        // empty.
        if(json.has("image") && !"null".equals(json.optString("image")) && !json.optString("image", "").isEmpty())
            this.image          = new ContentImage(json.getString("image"));

        if(json.has("video") && !"null".equals(json.optString("video")) && !json.optString("video", "").isEmpty())
        {
            this.isVideo        = true;
            this.video          = new ContentVideo(json.optString("video"));
            // se non sono contenuti di feed assegno l'immagine in base al main video
            if(!isFeedContent(json.getJSONObject("model").getString("name"))){
                this.image = this.video.getThumb();
            }
        }

        String model_name   = json.getJSONObject("model").getString("name");
        // Labels are matched exactly, and some models accept both a singular and a plural form.
        // Any other name, including one that differs only in case, becomes ARTICLE.
        switch (model_name)
        {
            case "Blog": this.model = Model.BLOG; break;
            case "Video": this.model = Model.VIDEO; break;
            case "Segnalazione": this.model = Model.REPORTS; break;
            case "Film": this.model = Model.FILM; break;
            case "Segnalazione Community":
            case "Segnalazioni Community": this.model = Model.COMMUNITY_REPORTS; break;
            case "Evento": this.model = Model.EVENT; break;
            case "Eventi Community":
            case "Evento Community": this.model = Model.COMMUNITY_EVENT; break;
            case "Annuncio Community":
            case "Annunci Community": this.model = Model.COMMUNITY_PRODUCT; break;
            case "Discussione Community":
            case "Discussioni Community":
                this.model = Model.COMMUNITY_DISCUSSION; break;
            default: this.model = Model.ARTICLE;
        }

        // Reports with no description show their content text instead, or an empty string if there
        // is none.
        if(this.model.equals(Model.REPORTS) && this.description.isEmpty()) { this.description = json.optString("content"); }

        Attributes ali          = new Attributes(json.getJSONArray("attributes"));
        // Keeps a true value set by the video field, and adds the VIDEO model or a "video" or
        // "Video" attribute as further reasons.
        this.isVideo            = isVideo || this.model.equals(Model.VIDEO) || ali.hasName("video") || ali.hasName("Video");

        if(ali.hasName("GPS Latitudine") && ali.hasName("GPS Longitudine"))
        {
            double lat  = ali.getDoubleByName("GPS Latitudine");
            double lng  = ali.getDoubleByName("GPS Longitudine");

            // A pair of zeros is taken as no position: 0 and 0 leave location null, while 0 and
            // 9.5 still yield a LatLng.
            if(lat != 0 || lng != 0)
                this.location   = new LatLng(lat, lng);
        }
        if(ali.hasName("Comune")) { this.city = ali.getStringByName("Comune"); };

        this.commentsCount  = json.optInt("comments", 0);

        this.author = new Author(baseUrl, json, ali);

        try
        {
            // The pattern carries no zone, so the text is read in the device's default time zone.
            // An unparsable value falls back to the current moment, while a missing key throws
            // JSONException.
            this.created        = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY)
                    .parse(json.getString("created_at"));
        }
        catch (ParseException e)
        {
            this.created        = new Date();
        }

        if(ali.hasName("Prezzo")){ this.price  = ali.getStringByName("Prezzo");}

        if(ali.hasName("Gratis")){ this.free  = ali.getStringByName("Gratis");}

        if(ali.hasName("Corpo")){ this.body  = ali.getStringByName("Corpo");}

        JSONArray relateds  = json.optJSONArray("relateds");
        // Content whose base URL has the host checked in isToday never reports relateds, whatever
        // the array holds.
        this.haveRelateds   = !this.isToday() && (relateds != null && relateds.length() != 0);

        this.tags           = new ArrayList<>();
        JSONArray jjj       = json.optJSONArray("tags");
        if(jjj != null)
        {
            for(int i=0;i<jjj.length();i++)
            {
                // Each tag object becomes an ARGUMENT tag; a non-object entry throws
                // JSONException.
                Tag t   = new Tag(Tag.Type.ARGUMENT, this.baseUrl, jjj.getJSONObject(i));
                this.tags.add(t);
            }
        }

        Attributes.Attribute attrPerson = ali.getByName("Persona");
        if(attrPerson != null) this.person  = new Tag(Tag.Type.PERSON, this.baseUrl, attrPerson);
        Attributes.Attribute attrZone   = ali.getByName("Zona");
        if(attrZone != null) this.zone      = new Tag(Tag.Type.ZONE, this.baseUrl, attrZone);

        this.attachments = new ArrayList<>();
        JSONArray attach = json.optJSONArray("attachments");
        if(attach != null && attach.length() > 0)
        {
            for(int i=0;i< attach.length(); i++)
            {
                // Entries that fromAttachmentJson returns as null are skipped.
                ContentMedia cm       = ContentMedia.fromAttachmentJson(attach.getJSONObject(i));
                if(cm != null) this.attachments.add(cm);
            }
        }
        if(this.attachments.size() == 0) this.attachments   = null;

        this.categories     = new ArrayList<>();
        JSONArray cats  = json.optJSONArray("categories");
        if(cats != null)
        {
            for(int i=0;i<cats.length();i++)
            {
                Tag t   = new Tag(Tag.Type.CATEGORY, this.baseUrl, cats.getJSONObject(i));
                this.categories.add(t);
            }
        }

        this.views = json.optInt("views", 0);
        // Community models reuse EventInfo, so they share its attribute fields.
        if(this.model.equals(Model.EVENT) || this.model.equals(Model.COMMUNITY_EVENT) || this.model.equals(Model.COMMUNITY_REPORTS) || this.model.equals(Model.COMMUNITY_PRODUCT) || this.model.equals(Model.COMMUNITY_DISCUSSION))
        {
            this.eventInfo  = new EventInfo(ali);
        }
        if(this.model.equals(Model.FILM)) { this.filmInfo   = new FilmInfo(ali); }

    }

    /**
     * Compares only the host of baseUrl with a fixed host; a malformed URL is logged and counts as
     * false.
     */
    public boolean isToday()
    {
        try
        {
            URI today   = new URI("https://www.national-news.example");
            URI bup     = new URI(this.baseUrl);
            return bup.getHost().equals(today.getHost());
        }
        catch (URISyntaxException e)
        {
            Log.d(getClass().getSimpleName(), String.format("Failed to get URI %s", e.getLocalizedMessage()));
        }
        return false;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; a new field has to go in at the
     * same position in both methods.
     */
    public ContentDetails(Parcel in)
    {
        this.id                 = in.readString();
        this.domain             = in.readString();
        this.title              = in.readString();
        this.description        = in.readString();
        this.webPageUrl         = in.readString();
        this.created            = new Date(in.readLong());
        this.image              = in.readParcelable(ContentImage.class.getClassLoader());
        this.video              = in.readParcelable(ContentVideo.class.getClassLoader());
        this.location           = in.readParcelable(LatLng.class.getClassLoader());
        this.commentsCount      = in.readInt();
        this.baseUrl            = in.readString();
        this.author             = in.readParcelable(Author.class.getClassLoader());
        this.haveRelateds       = in.readByte() != 0;
        this.isVideo            = in.readByte() != 0;
        this.tags               = in.createTypedArrayList(Tag.CREATOR);
        this.person             = in.readParcelable(Tag.class.getClassLoader());
        this.zone               = in.readParcelable(Tag.class.getClassLoader());
        this.categories         = in.createTypedArrayList(Tag.CREATOR);
        this.city               = in.readString();
        this.price              = in.readString();
        this.free               = in.readString();
        this.body               = in.readString();
        // Paired with model.name() on the write side; an unknown name would throw
        // IllegalArgumentException.
        this.model              = Model.valueOf(in.readString());
        // The attachments use ContentMedia's own read and write pair, so readAll and
        // writeAllToParcel must stay matched.
        this.attachments        = ContentMedia.readAll(in);
        this.views              = in.readInt();
        this.eventInfo          = in.readParcelable(EventInfo.class.getClassLoader());
        this.filmInfo           = in.readParcelable(FilmInfo.class.getClassLoader());
        this.user               = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.id);
        dest.writeString(domain);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.webPageUrl);
        // created is non-null after either constructor.
        dest.writeLong(this.created.getTime());
        dest.writeParcelable(this.image, flags);
        dest.writeParcelable(this.video, flags);
        dest.writeParcelable(this.location, flags);
        dest.writeInt(this.commentsCount);
        dest.writeString(this.baseUrl);
        dest.writeParcelable(this.author, flags);
        dest.writeByte((byte) (this.haveRelateds ? 1 : 0));
        dest.writeByte((byte) (this.isVideo ? 1 : 0));
        dest.writeTypedList(this.tags);
        dest.writeParcelable(this.person, flags);
        dest.writeParcelable(this.zone, flags);
        dest.writeTypedList(this.categories);
        dest.writeString(this.city);
        dest.writeString(this.price);
        dest.writeString(this.free);
        dest.writeString(this.body);
        dest.writeString(this.model.name());
        ContentMedia.writeAllToParcel(this.attachments, dest, flags);
        dest.writeInt(this.views);
        dest.writeParcelable(this.eventInfo, flags);
        dest.writeParcelable(this.filmInfo, flags);
        dest.writeParcelable(this.user, flags);
    }

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Creator<ContentDetails> CREATOR = new Creator<ContentDetails>()
    {
        @Override
        public ContentDetails createFromParcel(Parcel in)
        {
            return new ContentDetails(in);
        }

        @Override
        public ContentDetails[] newArray(int size)
        {
            return new ContentDetails[size];
        }
    };

    /**
     * Compares case-insensitively against ARTICLE, BLOG, FILM and VIDEO, and exactly against EVENT
     * and REPORTS; for example "Video" gives false and "Discussione Community" gives true.
     */
    public boolean isFeedContent(String model){
        return !model.equalsIgnoreCase(Model.ARTICLE.name())
                && !model.equalsIgnoreCase(Model.BLOG.name())
                && !model.equals(Model.EVENT.name())
                && !model.equals(Model.REPORTS.name())
                && !model.equalsIgnoreCase(Model.FILM.name())
                && !model.equalsIgnoreCase(Model.VIDEO.name());
    }

}
