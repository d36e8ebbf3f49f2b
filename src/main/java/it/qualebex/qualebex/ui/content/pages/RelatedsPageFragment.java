/*
 * Shows the relateds page of a content. RelatedsPage is the Parcelable page built by
 * PagesPresenter; it carries the page text plus the base URL and content id. getFragment turns it
 * into a RelatedsPageFragment that holds the page in its arguments. The fragment inflates its
 * layout through PageFragment, then hands the view to the activity's related controller and
 * unbinds it on detach.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.relateds.RelatedViewController;

public class RelatedsPageFragment extends PageFragment {

    public static class RelatedsPage extends PageFragment.Page {
        public static final Creator<RelatedsPage> CREATOR = new Creator<RelatedsPage>() {
            @Override
            public RelatedsPage createFromParcel(final Parcel in) {
                return new RelatedsPage(in);
            }

            @Override
            public RelatedsPage[] newArray(final int size) {
                return new RelatedsPage[size];
            }
        };

        public final String baseUrl;
        public final String contentId;

        /**
         * Reads the fields in the same order writeToParcel writes them, after the superclass
         * fields, so changing one order means changing the other.
         */
        public RelatedsPage(final android.os.Parcel in) {
            super(in);

            baseUrl = in.readString();
            contentId = in.readString();
        }

        public RelatedsPage(final ContentActivity activity, final CharSequence text, final ContentDetails details) {
            super(activity, text);

            // Only the base URL and id are kept from the details, the two values this page carries
            // through a Parcel.
            baseUrl = details.getBaseUrl();
            contentId = details.getId();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public PageFragment getFragment() {
            final PageFragment fragment = new RelatedsPageFragment();
            // The page travels to the fragment in its arguments, built by
            // PageFragment.getArguments.
            fragment.setArguments(PageFragment.getArguments(this));

            return fragment;
        }

        @Override
        public int getTryLayoutId() {
            return R.id.content_page_relateds;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);

            dest.writeString(baseUrl);
            dest.writeString(contentId);
        }
    }

    public RelatedViewController relatedController;

    @Override
    public int getLayoutId() {
        return R.layout.view_content_page_relateds;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // Binding happens only when the host is a ContentActivity; otherwise relatedController
        // stays null and onDetach skips the unbind.
        if(getActivity() instanceof ContentActivity) {
            this.relatedController = ((ContentActivity) getActivity()).getRelatedCtrl();
            this.relatedController.bindToLayout(view);
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The controller comes from the activity, so the view is released from it on detach; the
        // field keeps its reference afterwards.
        if(this.relatedController != null) this.relatedController.unbindToLayout();
    }

}
