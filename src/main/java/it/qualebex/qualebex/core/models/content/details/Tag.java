/*
 * Represents a tag attached to content, typed by the Type enum, and turns it into an ApiURL that
 * lists items for that tag. Instances come from an attribute value, from a JSON tag object or from
 * a Parcel. getUrl reads type and title to pick the query parameter.
 */
package it.qualebex.qualebex.core.models.content.details;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.ApiURL;

import org.json.JSONObject;

public class Tag implements Parcelable
{
    public enum Type
    {
        ZONE,
        PERSON,
        ARGUMENT,
        CATEGORY
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in)
        {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size)
        {
            return new Tag[size];
        }
    };

    public final String baseUrl;
    public final String id;
    public final String title;
    public Type type;

    public ApiURL getUrl()
    {
        ApiURL.Parameter param;

        // ZONE and PERSON filter with a "conditions" expression that inserts the title verbatim. A
        // ZONE titled "Centro" yields [Zona:["=","Centro"]. CATEGORY and ARGUMENT send the title
        // as the "tag" parameter.
        if(type.equals(Type.ZONE))
            param = new ApiURL.Parameter("conditions", "[Zona:[\"=\",\"" + title + "\"]");
        else if(type.equals(Type.PERSON))
            param = new ApiURL.Parameter("conditions", "[Persona:[\"=\",\"" + title + "\"]");
        else
            param = new ApiURL.Parameter("tag", title);
        // "item/list" is appended directly, so baseUrl must end with a slash for this to form a
        // path segment.
        return new ApiURL(baseUrl + "item/list", param);
    }

    /**
     * Fields are read in the order writeToParcel writes them: baseUrl, id, title.
     */
    public Tag(Parcel in)
    {
        baseUrl = in.readString();
        id = in.readString();
        title = in.readString();
    }

    public Tag(Type type, String baseUrl, Attributes.Attribute attrArgument)
    {
        this.baseUrl = baseUrl;
        this.type = type;
        // An attribute tag uses the attribute value as both id and title.
        id = attrArgument.getStringValue();
        title = attrArgument.getStringValue();
    }

    public Tag(Type type, String baseUrl, JSONObject jsaTag)
    {
        this.baseUrl = baseUrl;
        this.type = type;
        // Missing keys give empty strings through optString rather than an exception.
        id = jsaTag.optString("name");
        title = jsaTag.optString("title");
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getBaseUrl()
    {
        return baseUrl;
    }

    public String getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public Type getType()
    {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(baseUrl);
        dest.writeString(id);
        dest.writeString(title);
    }

}
