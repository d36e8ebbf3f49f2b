/*
 * Handles the server reply to an unblock-user request made from a feed dialog. Errors become a
 * long toast showing the error message, or a generic string when there is none. On success it sets
 * the shared controller's block state to NOT_BLOCKED when the dialog is hosted by a content page
 * or a public profile, and a public profile is also told that the user is no longer blocked.
 * Unlike blocking, no broadcast is sent and the sheet items are left unchanged.
 */
package it.qualebex.qualebex.ui.feed.controller;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.network.rest.CoreResponseListener;

public final class UnblockUserResponseListener extends CoreResponseListener {

    public final FeedDialogViewCtrl viewCtrl;

    public UnblockUserResponseListener(FeedDialogViewCtrl viewCtrl) {
        super();

        this.viewCtrl = viewCtrl;
    }

    @Override
    public void onError(VolleyError error) {
        String returnString = error.getMessage();
        if (returnString == null || returnString.isEmpty()) {
            returnString = viewCtrl.activity.getString(R.string.generic_error);
        }
        Toast.makeText(viewCtrl.activity, returnString, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Object result) {
        String response = (String) result;

        Activity activity = viewCtrl.activity;

        // Any other hosting activity leaves the controller's block state as it was.
        if (activity instanceof ContentActivity) {
            viewCtrl.block = FeedDialogViewCtrl.Block.NOT_BLOCKED;
        }
        if (activity instanceof PublicProfileActivity) {
            viewCtrl.block = FeedDialogViewCtrl.Block.NOT_BLOCKED;
            ((PublicProfileActivity)activity).setIsBlock(false);
        }
    }

}
