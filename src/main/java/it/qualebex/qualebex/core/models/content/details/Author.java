/*
 * Builds a display author for a content item from its JSON and its parsed Attributes, and carries
 * the result through a Parcel. A "user" object wins outright. Otherwise an "author" object is used
 * only if its title matches the "Autore" attribute, ignoring case. Failing that, the name comes
 * from the attribute or falls back to "Redazione", with the default avatar as the picture. Fields
 * a branch does not set stay null.
 */
package it.qualebex.qualebex.core.models.content.details;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Author implements Parcelable
{
    public static final String TODAY_MAGAZINE_URL = "https://static.example/~shared/images/v2015/avatars/portal-main.png";
    public static final String MAGAZINE_URL = "https://static.example/~shared/images/v2015/avatars/portal-" + "LocalEdition".toLowerCase() + ".png";
    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel in)
        {
            return new Author(in);
        }

        @Override
        public Author[] newArray(int size)
        {
            return new Author[size];
        }
    };

    public String id;
    public final String name;
    public final String pictureUrl;
    public String magazineUrl;
    public String authorUrl;

    /**
     * The read order must match writeToParcel: name, pictureUrl, magazineUrl, id, authorUrl.
     */
    public Author(Parcel in)
    {
        name = in.readString();
        pictureUrl = in.readString();
        magazineUrl = in.readString();
        id = in.readString();
        authorUrl = in.readString();
    }

    public Author(String baseUrl, JSONObject jsoItem, Attributes attributes)
    {
        // The avatar depends only on whether baseUrl contains the host string tested here. Every
        // other base URL gets MAGAZINE_URL.
        String defaultAvatar = baseUrl.contains("https://www.portal.example") ? TODAY_MAGAZINE_URL : MAGAZINE_URL;

        JSONObject jsoUser = jsoItem.optJSONObject("user");
        if(jsoUser != null)
        {
            id = jsoUser.optString("id", "");
            name = jsoUser.optString("title", "");
            pictureUrl = jsoUser.optString("image", "");
            authorUrl = jsoUser.optString("uri", "");
        } else {
            String authorName = "";

            // attributes is dereferenced only on this branch, so it must be non-null when the item
            // has no "user" object.
            if(attributes.hasName("Autore"))
                authorName = attributes.getStringByName("Autore");

            JSONObject jsoAuthor = jsoItem.optJSONObject("author");

            // An "Autore" value of "abc" matches an author title of "ABC". With no "Autore"
            // attribute, the author object is used only when its title is empty or missing.
            if(jsoAuthor != null && jsoAuthor.optString("title", "").toLowerCase().equals(authorName.toLowerCase()))
            {
                name = jsoAuthor.optString("title", "");
                pictureUrl = jsoAuthor.optString("image", "");
                magazineUrl = defaultAvatar;
                authorUrl = jsoAuthor.optString("uri", "");
            } else {
                // Here the default avatar becomes the picture itself. The matched-author branch
                // instead keeps the author's image and puts the avatar in magazineUrl.
                name = authorName.isEmpty() ? "Redazione" : authorName;
                pictureUrl = defaultAvatar;
            }
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getAuthorUrl()
    {
        return authorUrl;
    }

    public String getId()
    {
        return id;
    }

    public String getMagazineUrl()
    {
        return magazineUrl;
    }

    public String getName()
    {
        return name;
    }

    public String getPictureUrl()
    {
        return pictureUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name);
        dest.writeString(pictureUrl);
        dest.writeString(magazineUrl);
        dest.writeString(id);
        dest.writeString(authorUrl);
    }

}
