/*
 * Handles a successful unfollow by marking the shared dialog controller as UNFOLLOW, replacing its
 * sheet items with the not-followed option list and pushing that list into the open dialog. On a
 * public profile it also updates the follow status and the follow view. Errors are only logged.
 */
package it.qualebex.qualebex.ui.feed.controller;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.network.rest.CoreResponseListener;

public final class UnfollowResponseListener extends CoreResponseListener {

    public final FeedDialogViewCtrl viewCtrl;

    public UnfollowResponseListener(FeedDialogViewCtrl viewCtrl) {
        this.viewCtrl = viewCtrl;
    }

    @Override
    public void onSuccess(Object result) {
        String response = (String) result;

        // The chained assignment stores the state on the controller and keeps a local copy for the
        // profile update below.
        FeedDialogViewCtrl.Follow follow = viewCtrl.follow = FeedDialogViewCtrl.Follow.UNFOLLOW;
        // Clearing the old list before the reference is replaced also empties it for any other
        // code holding that same list object.
        if (viewCtrl.feedItems != null && !viewCtrl.feedItems.isEmpty()) {
            viewCtrl.feedItems.clear();
        }
        viewCtrl.feedItems = Feed.getUserContentTypeItemList(viewCtrl.activity, false);

        viewCtrl.feedSheetDialog.setData(viewCtrl.feedItems);
        if (viewCtrl.activity instanceof PublicProfileActivity) {
            ((PublicProfileActivity) viewCtrl.activity).setFollowStatus(follow);
            ((PublicProfileActivity) viewCtrl.activity).onFollowView(false);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // String.valueOf keeps the logged message non-null when the error has no message.
        Log.e(UnfollowResponseListener.class.getSimpleName(), String.valueOf(error.getMessage()), error);
    }

}
