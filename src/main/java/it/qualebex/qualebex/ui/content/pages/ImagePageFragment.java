/*
 * Shows a single content image with an optional caption. Tapping the image opens GalleryActivity
 * on it. ImagePage is built from a body Image: it keeps the image source and uses the image title
 * as the caption, while the authors text becomes the page text, fitted by the base constructor to
 * content_page_image. The page travels in the fragment arguments and is restored in onCreate
 * before onCreateView reads it.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.Image;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.utils.ImageLoader;

public class ImagePageFragment extends PageFragment {
    public ImagePage page;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        ImageView imageView = root.findViewById(R.id.image_view);
        TextView text = root.findViewById(R.id.image_title);

        // caption must not be null, because isEmpty is called on it. An empty caption hides the
        // title view instead of leaving a blank line.
        text.setText(page.caption);
        text.setVisibility(page.caption.isEmpty() ? View.GONE : View.VISIBLE);

        ImageLoader.load(page.image, imageView);

        // The context is read when the tap happens, not when the view is created.
        imageView.setOnClickListener((v) -> GalleryActivity.start(page.image, getContext()));

        return root;
    }

    @Override
    @LayoutRes
    public int getLayoutId() {
        return R.layout.view_content_page_image;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // page must be set here, because onCreateView reads both image and caption.
        page = getPageArgs();
    }

    public static class ImagePage extends PageFragment.Page {
        public static final Parcelable.Creator<ImagePage> CREATOR = new Parcelable.Creator<ImagePage>() {
            @Override
            public ImagePage createFromParcel(Parcel in) {
                return new ImagePage(in);
            }

            @Override
            public ImagePage[] newArray(int size) {
                return new ImagePage[size];
            }
        };

        public final ContentImage image;
        public String caption;

        /**
         * The fields must be read in writeToParcel's order: base fields, then image, then caption.
         */
        public ImagePage(Parcel in) {
            super(in);
            image = in.readParcelable(Image.class.getClassLoader());
            caption = in.readString();
        }

        /**
         * Only the source ContentImage and the title of the body Image are kept. The authors text
         * is filtered by the base constructor before these fields are set.
         */
        public ImagePage(ContentActivity contentActivity, CharSequence authorsText, Image image) {
            super(contentActivity, authorsText);
            this.image = image.getSource();
            this.caption = image.getTitle();
        }

        @Override
        public int getTryLayoutId() {
            return R.id.content_page_image;
        }

        @Override
        public PageFragment getFragment() {
            PageFragment fragment = new ImagePageFragment();
            fragment.setArguments(getArguments(this));
            return fragment;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(image, flags);
            dest.writeString(caption);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
