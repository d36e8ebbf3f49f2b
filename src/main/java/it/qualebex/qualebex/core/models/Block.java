/*
 * Represents one home-page block: a typed group of BlockItems with an optional title, action
 * channel, HTML, raw JSON data or ad payload. JSON input picks one of two API base URLs from the
 * source field and hands that URL to every item and to the action channel, so it must be set
 * before either is built. A block can also wrap a single AdResponse or a single news item. It
 * survives Parcel round trips through a fixed field order shared by the parcel constructor and
 * writeToParcel.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import it.qualebex.qualebex.core.models.homeitems.BlockItem;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Block implements Parcelable {
    public static final Creator<Block> CREATOR = new Creator() {
        public Block createFromParcel(Parcel source) {
            return new Block(source);
        }

        public Block[] newArray(int size) {
            return new Block[size];
        }
    };
    public static final String TYPE_ADVERT = "ADVERT";
    public static final String TYPE_BLOG = "blog-double";
    public static final String TYPE_CUSTOM_HTML = "custom-html";
    public static final String TYPE_EVENTS = "events";
    public static final String TYPE_FILMS = "films";
    public static final String TYPE_HEADLINES = "headlines";
    public static final String TYPE_LATEST_VIEW = "news-five";
    public static final String TYPE_NEWS_AD = "news-double-native-ad";
    public static final String TYPE_NEWS_DOUBLE = "news-double";
    public static final String TYPE_NEWS_SINGLE = "news-single-light";
    public static final String TYPE_NEWS_SINGLE_COVER = "news-single";
    public static final String TYPE_NEWS_TRIPLE = "news-triple";
    public static final String TYPE_PHOTO_GALLERY = "photos";
    public static final String TYPE_REPORTS = "reports";
    public static final String TYPE_SINGLE_VIDEO = "video-single";
    public static final String TYPE_SOCIAL_IMAGE = "social-image";
    public static final String TYPE_SOCIAL_VIDEO = "social-video";
    public static final String TYPE_VIDEO_GALLERY = "video-triple";
    public final ArrayList<BlockItem> items;
    public String type;
    public String title;
    public JSONObject data;
    public Channel action;
    public String baseUrl;
    public String html = "";
    public AdResponse advertData;

    public Block(JSONObject json) throws JSONException {
        this.type = json.getString("type");
        this.title = json.optString("title", "");
        // The check ignores case: a source such as "My TODAY" selects the first URL, while a
        // missing or empty source selects the second.
        this.baseUrl = json.optString("source", "").toLowerCase().contains("today")
                ? "https://www.news-hub.example/~shared/do/api/mobile-app/"
                : "https://www.local-news.example/~shared/do/api/mobile-app/";
        this.items = new ArrayList();
        JSONArray jArr = json.getJSONArray("items");
        for (int i = 0; i < jArr.length(); i++) {
            this.items.add(BlockItem.parse(this.baseUrl, jArr.getJSONObject(i)));
        }
        // optString returns an empty string for a missing html key, and optJSONObject returns null
        // for a data value that is missing or not an object.
        this.html = json.optString("html");
        this.data = json.optJSONObject("data");
        if (json.has("action")) {
            this.action = new Channel(this.baseUrl, json.getJSONObject("action"), false);
        }
        // Only films blocks that also have an action get their channel switched to the films type.
        if (this.type.equals(TYPE_FILMS) && this.action != null) {
            this.action.setChannelType(Channel.ChannelTypes.FILMS_CHANNEL);
        }
    }

    public Block(Parcel in) {
        this.type = in.readString();
        this.title = in.readString();
        this.items = new ArrayList();
        // The item count comes first, so the loop knows how many items to rebuild, each through
        // BlockItem.parse.
        int items_size = in.readInt();
        for (int i = 0; i < items_size; i++) {
            this.items.add(BlockItem.parse(in));
        }
        // A nonzero flag means a JSON string follows. If that string fails to parse, the error is
        // logged and data stays null.
        if (in.readInt() != 0) {
            try {
                this.data = new JSONObject(in.readString());
            } catch (JSONException je) {
                Log.d(getClass().getSimpleName(), String.format("Failed to deserialize Block response %s", new Object[]{je.getLocalizedMessage()}));
            }
        }
        this.action = (Channel) in.readParcelable(Channel.class.getClassLoader());
        this.baseUrl = in.readString();
        this.html = in.readString();
        if (in.readInt() != 0) {
            this.advertData = (AdResponse) in.readParcelable(AdResponse.class.getClassLoader());
        }
    }

    /**
     * For an outbrain response, type and advertData stay null, so isAdvert returns false;
     * otherwise the block is typed ADVERT. Either way items is empty, and title and baseUrl stay
     * null.
     */
    public Block(AdResponse response) {
        if (!response.isOutbrain()) {
            this.type = "ADVERT";
            this.advertData = response;
        }
        this.items = new ArrayList();
    }

    /**
     * Wraps a single news item, taking the block's title and base URL from it.
     */
    public Block(String type, BlockItemNews item) {
        this.type = type;
        this.title = item.getTitle();
        this.baseUrl = item.getBaseUrl();
        this.items = new ArrayList();
        this.items.add(item);
    }

    public int describeContents() {
        return 0;
    }

    public Channel getAction() {
        return this.action;
    }

    public AdResponse getAdvertData() {
        return this.advertData;
    }

    public JSONObject getData() {
        return this.data;
    }

    public String getHtml() {
        return this.html;
    }

    public ArrayList<BlockItem> getItems() {
        return this.items;
    }

    /**
     * Keeps only news items, in their original order; other item types are skipped.
     */
    public ArrayList<BlockItemNews> getNewsItems() {
        ArrayList<BlockItemNews> result = new ArrayList();
        for (BlockItem item : this.items) {
            if (item instanceof BlockItemNews) {
                result.add((BlockItemNews) item);
            }
        }
        return result;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public boolean isAdvert() {
        return this.advertData != null;
    }

    public boolean isToday() {
        // Compares only hosts. A baseUrl on the host of the first URL chosen in the JSON
        // constructor gives true, and the second gives false. A malformed baseUrl is logged and
        // also gives false.
        try {
            URI todayUri = new URI("https://www.news-hub.example");
            return new URI(this.baseUrl).getHost().equals(todayUri.getHost());
        } catch (URISyntaxException ue) {
            Log.d(getClass().getSimpleName(), String.format("Failed to get URI %s", new Object[]{ue.getLocalizedMessage()}));
            return false;
        }
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeInt(this.items.size());
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            ((BlockItem) it.next()).write(dest, flags);
        }
        // Presence flags come before the optional data and advert values, so the reader knows
        // whether to read them. writeParcelable accepts a null action, so the action needs no
        // flag.
        dest.writeInt(this.data != null ? 1 : 0);
        if (this.data != null) {
            dest.writeString(this.data.toString());
        }
        dest.writeParcelable(this.action, flags);
        dest.writeString(this.baseUrl);
        dest.writeString(this.html);
        dest.writeInt(this.advertData == null ? 0 : 1);
        if (this.advertData != null) {
            dest.writeParcelable(this.advertData, flags);
        }
    }
}
