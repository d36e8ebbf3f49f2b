/*
 * Describes one content channel. It is built from a JSON entry, from a Tag, or as a locally
 * labelled latest-items channel. In the JSON case the id is either flat or inside a nested
 * "object". The channel records where its items or its sub-channels are fetched from, and which
 * ChannelTypes case applies to it. The JSON constructor first decides between a content URL and a
 * sub-channel URL from the shape of the "api" field, then picks the type from the name, the URL
 * and the type string. Instances travel as Parcels, so writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package it.qualebex.qualebex.core.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;


import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.details.Tag;
import it.qualebex.qualebex.core.rest.APICtrl;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel implements Parcelable {

    /**
     * The fields are public and mutable, and the getters and setters below read and write them
     * directly. A non-null subChannelsUrl is what haveSubChannels reports as true.
     */
    public String          channelId, baseUrl, name, title, imageUrl, type, subChannelsUrl;
    public ApiURL          contentUrl;
    public String          lastItemTitle, lastItemImage;
    public ChannelTypes    channelType;
    public boolean         loginRequired;

    public Channel(){}

    /**
     * nested chooses where the id lives: when true it is read from the "object" child and stays
     * null if that child is absent; when false it is read from the top-level "id".
     */
    public Channel(String baseUrl, JSONObject jsonObject, boolean nested) throws JSONException {

        this.baseUrl = baseUrl;
        if(nested){
            JSONObject object = jsonObject.optJSONObject("object");
            if(object!=null){
                channelId = object.optString("id","");
            }
        }else {
            channelId = jsonObject.optString("id","");
        }
        name = jsonObject.optString("name","");
        title = jsonObject.optString("title","");
        imageUrl = jsonObject.optString("image","");
        type = jsonObject.optString("type","");
        loginRequired = jsonObject.optBoolean("login_required",false);

        // A last-items channel needs "api" as a plain string, and getString throws JSONException
        // if it is missing. The optional last_item object supplies the preview title and image.
        if ((type != null && !type.isEmpty() &&  type.equals("last-items")) || (contentUrl != null && contentUrl.getUrl().contains("/latest"))) {
            channelType = ChannelTypes.LATEST_CHANNEL;
            contentUrl = new ApiURL(jsonObject.getString("api"));
            JSONObject item = jsonObject.optJSONObject("last_item");
            if(item != null){
                lastItemTitle = item.optString("title");
                lastItemImage = item.optString("image");
            }
        }else {

            // "api" is read three ways. As an object it becomes the content URL. As a non-empty
            // string it is kept as a sub-channel list URL, and contentUrl stays null. Otherwise
            // the channel lists items tagged with its own name, at baseUrl + "item/list"; no
            // separator is added, so a baseUrl ending in "/" gives ".../item/list".
            JSONObject api = jsonObject.optJSONObject("api");

            if(api != null){
                contentUrl = new ApiURL(api);
            }else if(!jsonObject.optString("api","").isEmpty()){
                subChannelsUrl = jsonObject.optString("api");
            }else{
                contentUrl = new ApiURL(baseUrl + "item/list",
                        new ApiURL.Parameter("tag", name));
            }

            // The checks run in order: the "eventi" name and an events URL are tested before the
            // type string. A channel typed "film" whose content URL contains "/events" therefore
            // becomes EVENTS_CHANNEL.
            if(name != null && name.equals("eventi")){ // Eventi
                channelType = ChannelTypes.EVENTS_CHANNEL;
            }else if(contentUrl != null && contentUrl.getUrl().contains("/events")) {
                channelType = ChannelTypes.EVENTS_CHANNEL;
            }else if(type.equals("film")){ // Film
                channelType = ChannelTypes.FILMS_CHANNEL;
            }else if(type.equals("map")){ // Mappa
                channelType = ChannelTypes.MAP_CHANNEL;
                // A map channel drops any sub-channel URL set above, so haveSubChannels reports
                // false for it.
                subChannelsUrl = null;
            }else if(type.equals("dossier")) { // Dossier
                channelType = ChannelTypes.DOSSIER_CHANNEL;
            }else {                       // Normale
                channelType = ChannelTypes.NORMAL_CHANNEL;
            }

            // The content URL's own API base, when it has one, replaces the baseUrl passed in;
            // otherwise the passed value stays.
            this.baseUrl = contentUrl != null && contentUrl.getApiBaseURL() != null ? contentUrl.getApiBaseURL() : baseUrl;
        }

    }

    /**
     * Produces a normal channel whose name and title are both the tag title, and whose type is the
     * tag type's enum name in lower case.
     */
    public Channel(Tag tag){
        this.baseUrl = tag.getBaseUrl();
        this.channelId = tag.getId();
        this.name = tag.getTitle();
        this.title = tag.getTitle();
        this.type = tag.getType().name().toLowerCase();
        this.contentUrl = tag.getUrl();
        channelType = ChannelTypes.NORMAL_CHANNEL;
    }

    /**
     * Only LATEST_CHANNEL gets a localized name and title plus the latest-items URL. For any other
     * type, name, title and contentUrl stay null until set through the setters.
     */
    public Channel(String baseUrl, ChannelTypes channelType, Context context){
        this.baseUrl = baseUrl;
        this.channelType = channelType;

        if(channelType == ChannelTypes.LATEST_CHANNEL) {
            name = context.getString(R.string.activity_label_latest_hour);
            title = context.getString(R.string.activity_label_latest_hour);
            contentUrl = new ApiURL(APICtrl.getLatestUrl(baseUrl));
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and restores channelType with
     * valueOf on its stored name.
     */
    public Channel(Parcel in) {
        channelId = in.readString();
        baseUrl = in.readString();
        name = in.readString();
        title = in.readString();
        imageUrl = in.readString();
        type = in.readString();
        subChannelsUrl = in.readString();
        contentUrl = in.readParcelable(ApiURL.class.getClassLoader());
        lastItemTitle = in.readString();
        lastItemImage = in.readString();
        channelType = ChannelTypes.valueOf(in.readString());
        loginRequired = in.readByte() != 0;
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    public String getId(){
        return channelId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean haveSubChannels() {
        return subChannelsUrl != null;
    }

    public String getSubChannelsUrl() {
        return subChannelsUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ApiURL getContentUrl(){
        return contentUrl;
    }

    public String getLastItemTitle() {
        return lastItemTitle;
    }

    public ChannelTypes getChannelType() {
        return channelType;
    }

    public void setContentUrl(ApiURL contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setChannelType(ChannelTypes channelType) {
        this.channelType = channelType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * True when baseUrl contains one fixed API address; a null baseUrl makes this throw
     * NullPointerException.
     */
    public boolean isToday() {
        return baseUrl.contains("https://www.portal.example/~shared/do/api/mobile-app/");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelId);
        dest.writeString(baseUrl);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(type);
        dest.writeString(subChannelsUrl);
        dest.writeParcelable(contentUrl, flags);
        dest.writeString(lastItemTitle);
        dest.writeString(lastItemImage);
        // Stores the enum by name, so channelType must be set before parceling; name() on null
        // throws.
        dest.writeString(channelType.name());
        dest.writeByte((byte) (loginRequired ? 1 : 0));
    }

    public enum ChannelTypes {
        NORMAL_CHANNEL, LATEST_CHANNEL, EVENTS_CHANNEL, FILMS_CHANNEL, MAP_CHANNEL, DOSSIER_CHANNEL
    }
}
