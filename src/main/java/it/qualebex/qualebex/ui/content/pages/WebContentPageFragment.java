/*
 * Shows an HTML block from the content body as its own page. WebContentPage keeps the HTML string
 * and travels through a Parcel, and getFragment builds a WebContentPageFragment that holds the
 * page in its arguments. PagesPresenter creates these pages and inserts each one after the text
 * page that reaches the web content's position.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.WebContent;
import it.qualebex.qualebex.ui.content.ContentActivity;

public class WebContentPageFragment extends PageFragment {

    public static class WebContentPage extends Page {

        public static final Creator<WebContentPage> CREATOR = new Creator<WebContentPage>() {
            @Override
            public WebContentPage createFromParcel(final Parcel in) {
                return new WebContentPage(in);
            }

            @Override
            public WebContentPage[] newArray(final int size) {
                return new WebContentPage[size];
            }
        };

        public final String html;

        /**
         * Reads the HTML after the superclass fields, the same order writeToParcel writes it.
         */
        public WebContentPage(final android.os.Parcel in) {
            super(in);

            this.html = in.readString();
        }

        public WebContentPage(final ContentActivity activity, final WebContent webContent) {
            // The page holds no body text; remainingSpace 0 marks it as having no room left for
            // other content.
            super(activity, "");

            this.html = webContent.getHtml();
            this.remainingSpace = 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public PageFragment getFragment() {
            final PageFragment fragment = new WebContentPageFragment();
            fragment.setArguments(PageFragment.getArguments(this));

            return fragment;
        }

        /**
         * Reports no text, whatever text the superclass holds.
         */
        @Override
        public boolean haveText() {
            return false;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);

            // Written last, so the Parcel constructor must read it last.
            dest.writeString(this.html);
        }
    }

    @Override
    @LayoutRes public int getLayoutId () {
            return R.layout.view_content_page_web;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final WebContentPage page = (WebContentPage) getPageArgs();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }
}
