/*
 * Base class for image and video attachments, holding the media URI and the parsing, variant-URL
 * and Parcel logic they share. fromAttachmentJson picks the subclass from the MIME type. format
 * and media rebuild the URI around its numeric id and file name. readAll and writeAllToParcel
 * store a nullable mixed list with a type tag per element, so each entry is rebuilt as the right
 * subclass.
 */
package it.qualebex.qualebex.core.models.content.multimedia;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.rest.APICtrl;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ContentMedia implements Parcelable
{
    public final String uri;

    public ContentMedia(Parcel in)
    {
        uri = in.readString();
    }

    public ContentMedia(String uri)
    {
        this.uri = uri;
    }

    public static ContentMedia fromAttachmentJson(JSONObject jso) throws JSONException
    {
        String mimeType = jso.optString("mime_type", "");
        // "uri" is required and throws JSONException when missing, while a missing MIME type only
        // makes the result null.
        String uri = jso.getString("uri");

        if(mimeType.startsWith("image"))
            return new ContentImage(uri);
        if(mimeType.startsWith("video"))
            return new ContentVideo(uri);
        // Any MIME type that is neither image nor video, including an empty one, yields null, and
        // callers must handle that.
        return null;
    }

    public static ArrayList<ContentMedia> readAll(Parcel in)
    {
        // writeAllToParcel writes a presence flag, then the count, then a tag string and the
        // parcelable for each element. A 0 flag restores null rather than an empty list.
        boolean hasMedia = in.readInt() != 0;

        if(!hasMedia)
            return null;
        ArrayList<ContentMedia> media = new ArrayList<>();
        int count = in.readInt();

        for(int i = 0; i < count; i++)
        {
            String mediaTypeClassName = in.readString();
            // Any tag other than "video" is read as an image.
            media.add(mediaTypeClassName.equals("video") ? (ContentVideo)in.readParcelable(ContentVideo.class.getClassLoader()) : (ContentImage)in.readParcelable(ContentImage.class.getClassLoader()));
        }
        return media;
    }

    public static void writeAllToParcel(@Nullable ArrayList<ContentMedia> media, Parcel dest, int flags)
    {
        boolean hasMedia = media != null;

        dest.writeInt(hasMedia ? 1 : 0);
        if(!hasMedia)
            return;
        dest.writeInt(media.size());
        for(ContentMedia mediaType : media)
        {
            dest.writeString(mediaType instanceof ContentVideo ? "video" : "image");
            dest.writeParcelable(mediaType, flags);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    // Rebuilds the media URI as <prefix>/~media/<type>-<quality>/<id>/<name>
    public String format(String type, String quality)
    {
        String prefix = null;
        String id = null;
        String name = null;

        // The greedy prefix makes "/~media" its last occurrence, and the optional group absorbs
        // any existing variant segment. For "x/~media/square-mid/123/a.jpg" this gives prefix "x",
        // id "123" and name "a.jpg", so format("vertical", "hi") builds
        // "/~media/vertical-hi/123/a.jpg" after the prefix returned by APICtrl.getBaseUrlProtocol.
        Pattern pattern = Pattern.compile("(.*)/~media(/.*)?/(\\d*)/(.*)");
        Matcher matcher = pattern.matcher(uri);
        while(matcher.find())
        {
            prefix = matcher.group(1);
            id = matcher.group(3);
            name = matcher.group(4);
        }

        // A URI that does not have this shape is returned unchanged.
        if(prefix == null || id == null || name == null)
            return uri;
        return String.format("%s/~media/%s-%s/%s/%s", APICtrl.getBaseUrlProtocol(prefix), type, quality, id, name);
    }

    public String getUri()
    {
        return uri;
    }

    /**
     * Uses the same parsing as format, but drops any variant segment to give the plain media path,
     * or returns the URI unchanged when it does not match.
     */
    public String media()
    {
        String prefix = null;
        String id = null;
        String name = null;

        Pattern pattern = Pattern.compile("(.*)/~media(/.*)?/(\\d*)/(.*)");
        Matcher matcher = pattern.matcher(uri);
        while(matcher.find())
        {
            prefix = matcher.group(1);
            id = matcher.group(3);
            name = matcher.group(4);
        }
        if(prefix == null || id == null || name == null)
            return uri;
        return String.format("%s/~media/%s/%s", APICtrl.getBaseUrlProtocol(prefix), id, name);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(uri);
    }

}
