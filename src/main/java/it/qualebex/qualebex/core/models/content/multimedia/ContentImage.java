/*
 * Derives shaped and sized variant URLs for an image from its media URI. Shape and quality names
 * are passed to ContentMedia.format, which rewrites the URI into a variant path. getOptimizedUrl
 * chooses the shape and quality from the target pixel dimensions.
 */
package it.qualebex.qualebex.core.models.content.multimedia;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentImage extends ContentMedia
{
    public static final Creator<ContentImage> CREATOR = new Creator<ContentImage>() {
        @Override
        public ContentImage createFromParcel(Parcel in)
        {
            return new ContentImage(in);
        }

        @Override
        public ContentImage[] newArray(int size)
        {
            return new ContentImage[size];
        }
    };

    public enum Quality
    {
        /**
         * The string value becomes the suffix of the variant path segment, such as "mid" in
         * "square-mid".
         */
        MID("mid"),
        HIGH("hi");

        private final String value;

        Quality(String value)
        {
            this.value = value;
        }

        public static String getImageQualityValue(Quality quality)
        {
            return quality.value;
        }
    }

    public ContentImage(String uri)
    {
        super(uri);
    }

    public ContentImage(Parcel in)
    {
        super(in);
    }

    public String getFormatFromServer()
    {
        return getUri();
    }

    public String getLandscape(Quality quality)
    {
        return format("horizontal", Quality.getImageQualityValue(quality));
    }

    public String getMedia()
    {
        return media();
    }

    public String getOptimizedUrl(int width, int height)
    {
        // An 800x400 target gives HIGH and a ratio of 2.0, so the horizontal-hi variant. A 200x200
        // target gives MID and a ratio of 1.0, so square-mid.
        Quality quality = height > 300 || width > 300 ? Quality.HIGH : Quality.MID;

        // Float division gives Infinity, and so landscape, for a zero height with a positive
        // width. A 0x0 target gives NaN, which fails both tests and falls through to square.
        double ratio = (float)width / height;

        if(ratio > 1.3)
            return getLandscape(quality);
        if (ratio < 0.7)
            return getPortrait(quality);
        return getSquare(quality);
    }

    public String getOriginal(Quality quality)
    {
        return format("original", Quality.getImageQualityValue(quality));
    }

    public String getPortrait(Quality quality)
    {
        return format("vertical", Quality.getImageQualityValue(quality));
    }

    public String getSquare(Quality quality)
    {
        return format("square", Quality.getImageQualityValue(quality));
    }

}
