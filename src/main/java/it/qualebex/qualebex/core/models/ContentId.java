/*
 * Identifies a content item by its id together with the domain it belongs to, so equal ids from
 * different domains stay distinct. It can be built from raw values, a ContentDetails or a
 * BlockItemNews. The last two derive the domain from their base URL through APICtrl, and getUrl
 * maps the domain back to build the item URL. It parcels as two strings in a fixed order.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;

public class ContentId implements Parcelable {

    public final String id;
    public final String domain;

    public ContentId(String id, String domain) {
        this.id = id;
        this.domain = domain;
    }

    public ContentId(Parcel in) {
        id = in.readString();
        domain = in.readString();
    }

    public ContentId(ContentDetails contentDetails) {
        this.id = contentDetails.getId();
        this.domain = APICtrl.getDomain(contentDetails.getBaseUrl());
    }

    public ContentId(BlockItemNews block) {
        this.id = block.getId();
        this.domain = APICtrl.getDomain(block.getBaseUrl());
    }

    public String getId() {
        return id;
    }

    public String getDomain() {
        return domain;
    }

    public static final Creator<ContentId> CREATOR = new Creator<ContentId>() {
        @Override
        public ContentId createFromParcel(Parcel in) {
            return new ContentId(in);
        }

        @Override
        public ContentId[] newArray(int size) {
            return new ContentId[size];
        }
    };

    /**
     * Equal only when both id and domain match; a null id or domain on this instance makes the
     * comparison throw.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ContentId)) return false;
        ContentId peer = (ContentId) obj;
        return this.id.equals(peer.id) && this.domain.equals(peer.domain);
    }

    /**
     * Turns the domain back into a base URL, then lets ContentCtrl combine that base with the item
     * id.
     */
    public String getUrl() {
        String baseUrl = APICtrl.getBaseUrlFromDomain(this.domain);
        return ContentCtrl.getContentUrl(baseUrl, id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(domain);
    }
}
