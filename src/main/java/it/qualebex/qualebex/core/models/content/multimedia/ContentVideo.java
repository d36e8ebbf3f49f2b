/*
 * Video attachment that derives MP4 URLs at a chosen quality, and an image thumbnail, from its
 * media URI using ContentMedia's URI rewriting.
 */
package it.qualebex.qualebex.core.models.content.multimedia;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentVideo extends ContentMedia
{
    public enum Quality
    {
        HD("hd"),
        SD("sd");

        private String value;

        Quality(String value)
        {
            this.value = value;
        }

        public static String getVideoQualityValue(Quality quality)
        {
            return quality.value;
        }
    }

    public static final Creator<ContentVideo> CREATOR = new Creator<ContentVideo>() {
        @Override
        public ContentVideo createFromParcel(Parcel in)
        {
            return new ContentVideo(in);
        }

        @Override
        public ContentVideo[] newArray(int size)
        {
            return new ContentVideo[size];
        }
    };

    public ContentVideo(String uri)
    {
        super(uri);
    }

    public ContentVideo(Parcel in)
    {
        super(in);
    }

    public ContentImage getThumb()
    {
        // The thumbnail is a ContentImage on the same URI, so its shape variants are built from
        // the video's media path.
        return new ContentImage(getUri());
    }

    public String getUrl(Quality quality)
    {
        // Produces a variant segment "mp4-hd" or "mp4-sd" in place of any existing one.
        return format("mp4", Quality.getVideoQualityValue(quality));
    }

}
