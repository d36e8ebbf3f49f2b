/*
 * Handles the reply to a follow request made by FeedDialogViewCtrl and writes the result back into
 * that controller. On success it marks the user followed, replaces the sheet's entries with the
 * followed-user content list and, on a public profile, updates the screen's follow state and view.
 * On error it only logs.
 */
package it.qualebex.qualebex.ui.feed.controller;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.network.rest.CoreResponseListener;

public final class FollowUserListener extends CoreResponseListener<String> {

    public final FeedDialogViewCtrl ctrl;

    public FollowUserListener(FeedDialogViewCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void onSuccess(String response) {
        this.ctrl.follow = FeedDialogViewCtrl.Follow.FOLLOW;
        if(this.ctrl.feedItems != null && !this.ctrl.feedItems.isEmpty()) {
            // The old list is emptied before the field is pointed at a new one.
            this.ctrl.feedItems.clear();
        }
        this.ctrl.feedItems = Feed.getUserContentTypeItemList(this.ctrl.activity, true);
        this.ctrl.feedSheetDialog.setData(this.ctrl.feedItems);
        if(this.ctrl.activity instanceof PublicProfileActivity) {
            ((PublicProfileActivity) this.ctrl.activity).setFollowStatus(FeedDialogViewCtrl.Follow.FOLLOW);
            ((PublicProfileActivity) this.ctrl.activity).onFollowView(true);
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
        // String.valueOf turns a null message into the text "null", so the log call always gets a
        // string.
        Log.e(FollowUserListener.class.getSimpleName(), String.valueOf(volleyError.getMessage()));
    }
}
