/*
 * Shows a content image at the head of a scrolling content list. ImageItem carries the
 * ContentDetails, and bind hands them to a FeedImageViewController built over the inflated view.
 * The item can also be written to a Parcel and rebuilt from it.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.feed.controller.FeedImageViewController;

public class FeedImageHeadHolder extends ItemHolder
{
    /**
     * Assigned from ItemHolder.newType() when the class is loaded, so the value is set at run time
     * rather than being a fixed constant.
     */
    public static int IMAGE_TYPE = ItemHolder.newType();

    public final FeedImageViewController imageController;

    public FeedImageHeadHolder(final ViewGroup parent)
    {
        super(parent, R.layout.item_feed_content_image);

        imageController = new FeedImageViewController(itemView);
    }

    public void bind(final ImageItem item)
    {
        // Loading is delegated entirely to the controller created in the constructor.
        imageController.load(item.content);
    }

    public static class ImageItem extends ScrollPresenter.ScrollItem implements Parcelable
    {
        public static final Creator<ImageItem> CREATOR =
            new Creator<ImageItem>()
            {
                @Override
                public ImageItem createFromParcel(final Parcel parcel) { return new ImageItem(parcel); }

                @Override
                public ImageItem[] newArray(final int size) { return new ImageItem[size]; }
            };

        public final ContentDetails content;

        public ImageItem(final ContentDetails details)
        {
            content = details;
        }

        public ImageItem(final Parcel in)
        {
            // Reads back the single parcelable that writeToParcel writes, using the ContentDetails
            // class loader to recreate it.
            content = in.readParcelable(ContentDetails.class.getClassLoader());
        }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(final Parcel dest, final int flags)
        {
            dest.writeParcelable(content, flags);
        }
    }
}
