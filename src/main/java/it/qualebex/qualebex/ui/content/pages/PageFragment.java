/*
 * Base fragment for a page of a paged content reader. A Page describes one page: its text, the
 * room left on the layout, and optional footer details and footer text. Page travels as a
 * Parcelable under the "TEXT" argument key. getFragment builds the fragment with
 * getArguments(this), and getPageArgs reads the Page back. onCreateView inflates the layout, binds
 * link-aware text, adds like controls when footer details are set, and shows the footer text.
 * onDestroyView unbinds the like controls. Subclasses override getLayoutId and extend Page.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.TextPresenter;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.views.LinkTextView;
import it.qualebex.network.uielements.CoreFragment;

public class PageFragment extends CoreFragment {
    public LikeViewCtrl likeCtrl;

    @LayoutRes
    public int getLayoutId() {
        return R.layout.view_content_page_full_text;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here, because the fragment container attaches it.
        View root = inflater.inflate(getLayoutId(), container, false);
        // getPageArgs returns null when there are no arguments, and the next line would then
        // throw. Pages must therefore be created through Page.getFragment.
        Page textArgs = getPageArgs();

        if (textArgs.haveText()) {
            LinkTextView txt = root.findViewById(R.id.text_content);
            txt.setText(textArgs.text, new LinkRedirectCtrl(this));

            // Likes appear only when footer details are set and the host activity supplies a
            // LikesViewCtrl. The text height switches to wrap content so that the like row can sit
            // below it.
            if (textArgs.footerDetails != null && getActivity() instanceof LikesViewCtrl.LikesContainer) {
                txt.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                LikesViewCtrl likesViewCtrl = ((LikesViewCtrl.LikesContainer) getActivity()).getLikesViewCtrl();
                likeCtrl = new LikeViewCtrl(likesViewCtrl, root, true, getActivity());
                likeCtrl.bind(textArgs.footerDetails);
            }
        }

        // Every layout needs current_page_text, even layouts for pages without text.
        TextView footerTextView = root.findViewById(R.id.current_page_text);
        footerTextView.setText(textArgs.footerText);

        return root;
    }

    /**
     * The return type is inferred from the caller. If the stored Page is a different subclass, the
     * assignment throws ClassCastException.
     */
    public <P extends Page> P getPageArgs() {
        return (getArguments() != null) ? getArguments().getParcelable("TEXT") : null;
    }

    public static <P extends Page> Bundle getArguments(P page) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("TEXT", page);
        return bundle;
    }

    @Override
    public void onDestroyView() {
        // The like controller is unbound before the base class tears down the view.
        if (likeCtrl != null)
            likeCtrl.unbind();
        super.onDestroyView();
    }

    public static class Page implements Parcelable {

        public static final Parcelable.Creator<Page> CREATOR = new Parcelable.Creator<Page>() {
            @Override
            public Page createFromParcel(Parcel in) {
                return new Page(in);
            }

            @Override
            public Page[] newArray(int size) {
                return new Page[size];
            }
        };
        /**
         * Room left on the layout after fitting the text, as reported by filterTextOnLayout. It is
         * 0 for pages without text.
         */
        public int remainingSpace;
        public CharSequence text;
        public ContentDetails footerDetails;
        public String footerText;

        /**
         * The read order must match writeToParcel: int, text, details, and then the footer string.
         */
        public Page(Parcel in) {
            remainingSpace = in.readInt();
            // Reads the text with TextUtils.CHAR_SEQUENCE_CREATOR, the counterpart of
            // TextUtils.writeToParcel, so the spans that method supports survive.
            text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            footerDetails = in.readParcelable(ContentDetails.class.getClassLoader());
            footerText = in.readString();
        }

        /**
         * haveText and getTryLayoutId are called here, before any subclass field is assigned, so
         * subclass overrides must not depend on their own fields. Footer data is not set here.
         * setFooterView and setFooterText add it later.
         */
        public Page(ContentActivity content, CharSequence text) {
            int remainingSpace = 0;

            if (haveText()) {
                // Only the part of the text that fits the page's layout is kept, together with the
                // space left over.
                ContentActivity.TextOnLayout filtered = content.filterTextOnLayout(getTryLayoutId(), text);

                text = filtered.text;
                remainingSpace = filtered.remainingSpace;
            }

            this.text = text;
            this.remainingSpace = remainingSpace;
        }

        /**
         * cursor is this page's offset in the full text. getAtomicLength receives the absolute end
         * of the page, and its result is converted back to a page-relative length. Example: if
         * cursor is 100, the text is 50 long and getAtomicLength(150) returns 140, idx is 40 and
         * the page keeps its first 40 characters.
         */
        public void cleanFromAtomicText(int cursor, TextPresenter textPresenter) {
            if (!haveText())
                return;

            int idx = textPresenter.getAtomicLength(cursor + text.length()) - cursor;

            if (text.length() != idx)
                text = text.subSequence(0, idx);
        }

        public boolean haveText() {
            return true;
        }

        public int getRemainingSpace() {
            return remainingSpace;
        }

        public PageFragment getFragment() {
            PageFragment fragment = new PageFragment();
            fragment.setArguments(getArguments(this));
            return fragment;
        }

        @IdRes
        public int getTryLayoutId() {
            return R.id.content_page_full_text;
        }

        /**
         * The result is true for every page class that does not override getTryLayoutId.
         */
        public boolean isOnlyText() {
            return getTryLayoutId() == R.id.content_page_full_text;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.remainingSpace);
            TextUtils.writeToParcel(this.text, dest, flags);
            dest.writeParcelable(this.footerDetails, flags);
            dest.writeString(this.footerText);
        }

        public void setFooterView(ContentDetails details) {
            footerDetails = details;
        }

        public void setFooterText(String footerText) {
            this.footerText = footerText;
        }
    }
}
