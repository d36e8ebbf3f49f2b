/*
 * Captures a news item's title, base URL, id, image and date together with a list of channels, for
 * display and for passing in a Parcel. The date is turned into text once, at construction, through
 * DateUtils, so the stored string does not change afterwards.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.DateUtils;

import java.util.List;

public class BlockChannel implements Parcelable {
    public static final Creator<BlockChannel> CREATOR = new Creator() {
        public BlockChannel createFromParcel(Parcel source) {
            return new BlockChannel(source);
        }

        public BlockChannel[] newArray(int size) {
            return new BlockChannel[size];
        }
    };
    public final List<Channel> channelList;
    public final String baseUrl;
    public final String date;
    public final String id;
    public final String title;
    public String image;

    public BlockChannel(BlockItemNews nItem, List<Channel> channelList) {
        this.title = nItem.getTitle();
        this.baseUrl = nItem.getBaseUrl();
        this.id = nItem.getId();
        // Without an image, image stays null; otherwise the mid-quality square variant is stored.
        if (nItem.getImage() != null) {
            this.image = nItem.getImage().getSquare(ContentImage.Quality.MID);
        }
        this.date = DateUtils.getRelativeTimeSpanString(nItem.getDate());
        this.channelList = channelList;
    }

    public BlockChannel(Parcel in) {
        // Must read in the same order writeToParcel writes: title, base URL, id, date, then the
        // channel list.
        this.title = in.readString();
        this.baseUrl = in.readString();
        this.id = in.readString();
        this.date = in.readString();
        this.channelList = in.createTypedArrayList(Channel.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public List<Channel> getChannelList() {
        return this.channelList;
    }

    public String getDate() {
        return this.date;
    }

    public String getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public String getTitle() {
        return this.title;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.baseUrl);
        dest.writeString(this.id);
        dest.writeString(this.date);
        dest.writeTypedList(this.channelList);
    }
}
