/*
 * Holds a titled list of ContentImage objects and passes both through a Parcel. The title is
 * written first and the images as a typed list. The Parcel constructor reads them back in that
 * order using ContentImage.CREATOR.
 */
package it.qualebex.qualebex.core.models.content.multimedia;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ContentGallery implements Parcelable
{
    public static final Creator<ContentGallery> CREATOR = new Creator<ContentGallery>() {
        @Override
        public ContentGallery createFromParcel(Parcel in)
        {
            return new ContentGallery(in);
        }

        @Override
        public ContentGallery[] newArray(int size)
        {
            return new ContentGallery[size];
        }
    };

    public final String title;
    public final ArrayList<ContentImage> images;

    public ContentGallery(Parcel in)
    {
        title = in.readString();
        images = in.createTypedArrayList(ContentImage.CREATOR);
    }

    public ContentGallery(String title, ArrayList<ContentImage> images)
    {
        this.title = title;
        // The list is stored by reference, so later changes made by the caller show through
        // getImages.
        this.images = images;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public ArrayList<ContentImage> getImages()
    {
        return images;
    }

    public String getTitle()
    {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(title);
        dest.writeTypedList(images);
    }

}
