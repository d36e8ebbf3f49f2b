/*
 * Shows the opening page of a content: the media header, the author and the title. The root starts
 * fully transparent and becomes opaque only when QualeBexTextView reports that the title has been
 * cropped, so the page never appears half laid out. HeadPage carries the ContentDetails. Its
 * haveText returns false, so the base classes skip text fitting and body text binding.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.AuthorViewController;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.TextPresenter;
import it.qualebex.qualebex.ui.content.head.HeadViewController;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public class HeadPageFragment extends PageFragment {
    public HeadPage page;
    public HeadViewController viewController;
    public QualeBexTextView txt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // A missing root is returned as it is, before any view lookups.
        if (root == null)
            return root;

        root.setAlpha(0);

        viewController = new HeadViewController(root.findViewById(R.id.head_content));
        // Fixes the header at 56 dp, which is converted to pixels by setHeight.
        viewController.setHeight(56);

        txt = root.findViewById(R.id.text_content);

        new AuthorViewController(root).bind(page.details);

        // The callback runs once cropping is done, whether or not the title was shortened, and
        // reveals the page.
        txt.setCroppedText(new TextPresenter(this).buildTitle(page.details),
                // Cropping done, show root content
                (isCropped, text) -> root.setAlpha(1));

        return root;
    }

    @Override
    @LayoutRes
    public int getLayoutId() {
        return R.layout.view_content_page_head;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // page must be set here, because onCreateView reads page.details.
        page = getPageArgs();
    }

    /**
     * HeadPage does not override getTryLayoutId, so isOnlyText returns true for it.
     */
    public static class HeadPage extends Page {

        public static final Parcelable.Creator<HeadPage> CREATOR = new Parcelable.Creator<HeadPage>() {
            @Override
            public HeadPage createFromParcel(Parcel in) {
                return new HeadPage(in);
            }

            @Override
            public HeadPage[] newArray(int size) {
                return new HeadPage[size];
            }
        };
        public final ContentDetails details;

        /**
         * The fields are read in writeToParcel's order: the base fields first, then the details.
         */
        public HeadPage(Parcel in) {
            super(in);
            details = in.readParcelable(ContentDetails.class.getClassLoader());
        }

        public HeadPage(ContentActivity content, ContentDetails details) {
            // The text is empty, and since haveText is false the base constructor stores it
            // without fitting it to a layout.
            super(content, "");
            this.details = details;
        }

        @Override
        public boolean haveText() {
            return false;
        }

        @Override
        public PageFragment getFragment() {
            PageFragment fragment = new HeadPageFragment();
            fragment.setArguments(getArguments(this));
            return fragment;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.details, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
