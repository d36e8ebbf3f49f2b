/*
 * Shows the like and dislike footer for a content in the scroll list. The constructor inflates the
 * footer-with-line layout and makes the footer and its bookmark and disable descriptions visible.
 * It then wraps the view in a LikeViewCtrl tied to the given LikesViewCtrl and activity. bind
 * passes the item's ContentDetails to that controller.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;

public class FooterHolder extends ItemHolder {
    public static int FOOTER_TYPE = newType();

    public final LikeViewCtrl likeViewCtrl;

    public FooterHolder(LikesViewCtrl likesViewCtrl, ViewGroup parent, Activity activity) {
        super(parent, R.layout.view_content_footer_with_line);
        // These three views are switched on once per holder, so every footer this holder shows has
        // them visible whatever the layout sets.
        itemView.findViewById(R.id.content_footer).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.bookmark_desc).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.disable_desc).setVisibility(View.VISIBLE);
        // Built once per holder with true and the activity; each bind only loads new content
        // details into it.
        likeViewCtrl = new LikeViewCtrl(likesViewCtrl, itemView, true, activity);
    }

    public void bind(FooterItem item) {
        likeViewCtrl.bind(item.contentDetails);
    }

    public static class FooterItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public final ContentDetails contentDetails;

        public FooterItem(ContentDetails contentDetails) {
            this.contentDetails = contentDetails;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(contentDetails, flags);
        }

        public static final Parcelable.Creator<FooterItem> CREATOR = new Parcelable.Creator<FooterItem>() {
            public FooterItem createFromParcel(Parcel in) {
                return new FooterItem(in);
            }

            public FooterItem[] newArray(int size) {
                return new FooterItem[size];
            }
        };

        public FooterItem(Parcel in) {
            this.contentDetails = in.readParcelable(ContentDetails.class.getClassLoader());
        }
    }
}
