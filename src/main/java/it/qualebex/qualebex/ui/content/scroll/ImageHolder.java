/*
 * Shows one image row in the content list with an optional title, and collapses the row when the
 * image is skipped or fails to load. ImageItem carries the image source and title and can be
 * written to and read back from a Parcel. RecyclerContentAdapter pairs that item with this holder
 * through IMAGE_TYPE.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.Image;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

import listeners.ItemClickListener2;

public class ImageHolder extends ItemHolder {

    /**
     * View type taken once from ItemHolder.newType when the class is initialised; the adapter
     * returns it for each ImageItem and builds an ImageHolder when it receives it.
     */
    public static int IMAGE_TYPE = ItemHolder.newType();

    public final ImageView imageView;
    public final TextView titleView;

    public ImageHolder(ViewGroup parent) {
        super(parent, R.layout.item_content_image);

        imageView = itemView.findViewById(R.id.image_view);
        titleView = itemView.findViewById(R.id.image_title);
    }

    public void bind(ImageItem imageItem) {
        titleView.setText(imageItem.title);
        // The title row is hidden when the title is empty, so the title must be non-null or
        // isEmpty throws.
        titleView.setVisibility(imageItem.title.isEmpty() ? View.GONE : View.VISIBLE);

        // The same params object is changed here and later in the load callbacks, then set back on
        // itemView so the new height takes effect.
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();

        // With no image or no format nothing is loaded, and the row's height, visibility and click
        // listener are left as they already are.
        if (imageItem.image != null && imageItem.image.getFormatFromServer() != null) {

            // Flourish placeholder images are hidden instead of being loaded
            if (imageItem.image.getFormatFromServer().endsWith("made_with_flourish.svg")) {
                // Height 0 together with GONE removes the row's space from the list, not only its
                // content.
                layoutParams.height = 0;
                itemView.setLayoutParams(layoutParams);
                itemView.setVisibility(View.GONE);
            } else {
                // The row is shown only once loading succeeds: success restores WRAP_CONTENT
                // height and VISIBLE, and error collapses the row in the same way as the skipped
                // case.
                ImageLoader.load(imageItem.image.getFormatFromServer(), imageView, new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccess() {
                        layoutParams.height = ViewGroup.MarginLayoutParams.WRAP_CONTENT;
                        itemView.setLayoutParams(layoutParams);
                        itemView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        layoutParams.height = 0;
                        itemView.setLayoutParams(layoutParams);
                        itemView.setVisibility(View.GONE);
                    }
                });

                // The click listener is attached only in this branch, with the item and the value
                // 2 as given.
                imageView.setOnClickListener(new ItemClickListener2(imageItem, 2));
            }
        }
    }

    public static class ImageItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
            @Override
            public ImageItem createFromParcel(Parcel in) {
                return new ImageItem(in);
            }

            @Override
            public ImageItem[] newArray(int size) {
                return new ImageItem[size];
            }
        };

        public final ContentImage image;
        public final String title;

        /**
         * Takes the source and title from the body Image; nothing is loaded until bind.
         */
        public ImageItem(Image image) {
            this.image = image.getSource();
            this.title = image.getTitle();
        }

        /**
         * Reads in the same order writeToParcel writes, title first and then image; changing one
         * order without the other mixes up the values.
         */
        public ImageItem(Parcel in) {
            title = in.readString();
            image = in.readParcelable(ContentImage.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeParcelable(image, flags);
        }
    }

}
