/*
 * Shows a content page holding a ContentGallery. GalleryPage carries the gallery in the fragment
 * arguments, getFragment builds the fragment from it, and onCreate reads it back so that
 * onCreateView can hand it to GalleryViewController. getLayoutId picks the layout the base class
 * inflates, while getTryLayoutId names the layout the base Page constructor uses to fit the page
 * text.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentGallery;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.GalleryViewController;

public class GalleryPageFragment extends PageFragment {
    public GalleryPage page;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates getLayoutId, binds any page text and sets the footer before the
        // gallery is loaded.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        GalleryViewController vc = new GalleryViewController(root);

        vc.loadGallery(page.gallery);

        return root;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_content_page_gallery;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // page must be set here, because onCreateView reads page.gallery.
        page = getPageArgs();
    }

    public static class GalleryPage extends Page {

        public static final Parcelable.Creator<GalleryPage> CREATOR = new Parcelable.Creator<GalleryPage>() {
            @Override
            public GalleryPage createFromParcel(Parcel in) {
                return new GalleryPage(in);
            }

            @Override
            public GalleryPage[] newArray(int size) {
                return new GalleryPage[size];
            }
        };
        public final ContentGallery gallery;

        /**
         * The fields must be read in writeToParcel's order: the base Page fields first, then the
         * gallery.
         */
        public GalleryPage(Parcel in) {
            super(in);
            gallery = in.readParcelable(ContentGallery.class.getClassLoader());
        }

        /**
         * The base constructor filters the text against content_page_gallery before the gallery
         * field is assigned.
         */
        public GalleryPage(ContentActivity content, CharSequence text, ContentGallery gallery) {
            super(content, text);
            this.gallery = gallery;
        }

        @Override
        public int getTryLayoutId() {
            return R.id.content_page_gallery;
        }

        @Override
        public PageFragment getFragment() {
            PageFragment fragment = new GalleryPageFragment();
            fragment.setArguments(getArguments(this));
            return fragment;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.gallery, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
