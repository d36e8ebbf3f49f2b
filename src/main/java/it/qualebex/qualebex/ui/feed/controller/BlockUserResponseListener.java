/*
 * Handles the server reply to a block-user request made from a feed dialog, reading and updating
 * the shared FeedDialogViewCtrl passed to the constructor. On error it shows a long toast with the
 * error message, or a generic string when the message is null or empty. On success it branches on
 * the hosting activity. In the main screen it asks the current feed fragment to drop the blocked
 * user's content. In a content page or public profile it marks the controller as blocked, swaps
 * the sheet items for the blocked-user list and sends a local broadcast so the main screen can
 * react too.
 */
package it.qualebex.qualebex.ui.feed.controller;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.network.rest.CoreResponseListener;

public final class BlockUserResponseListener extends CoreResponseListener {

    public final FeedDialogViewCtrl viewCtrl;

    public BlockUserResponseListener(FeedDialogViewCtrl viewCtrl) {
        super();

        this.viewCtrl = viewCtrl;
    }

    @Override
    public void onError(VolleyError error) {
        // A VolleyError can carry no message, so a null or empty one is replaced by the generic
        // error string before the toast is shown.
        String returnString = error.getMessage();
        if (returnString == null || returnString.isEmpty()) {
            returnString = viewCtrl.activity.getString(R.string.generic_error);
        }
        Toast.makeText(viewCtrl.activity, returnString, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Object result) {
        String response = (String) result;

        // The three activity checks are independent ifs, not else-ifs, so each hosting screen runs
        // only its own branch.
        Activity activity = viewCtrl.activity;

        //dal feed
        if (activity instanceof MainActivity && ((MainActivity) activity).getCurrentFragment() instanceof FeedFragment) {
            ((FeedFragment)((MainActivity) activity).getCurrentFragment()).onFeedBlockUser(viewCtrl.contentId.getId());
        }

        //dalla content page
        if (activity instanceof ContentActivity) {
            // Records the blocked state on the shared controller; UnblockUserResponseListener
            // later sets it back to NOT_BLOCKED.
            viewCtrl.block = FeedDialogViewCtrl.Block.BLOCKED;
            // The action string and the two extras are the contract with the receiver registered
            // for this action: FEED_BLOCK_USER flags the event and FOLLOW_CONTENT_ID carries the
            // id of the content whose author was blocked.
            Intent intent = new Intent("MainActivity");
            intent.putExtra("FEED_BLOCK_USER", true);
            intent.putExtra("FOLLOW_CONTENT_ID", viewCtrl.contentId.getId());
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            // Rebuilds the option list for a blocked user and pushes it into the open sheet, so
            // the visible choices change without reopening the dialog.
            viewCtrl.feedItems = Feed.getBlockUserTypeItemList(viewCtrl.activity);
            viewCtrl.feedSheetDialog.setData(viewCtrl.feedItems);
        }

        if (activity instanceof PublicProfileActivity) {
            // Same steps as the content page branch, plus telling the profile screen that the user
            // is now blocked.
            viewCtrl.block = FeedDialogViewCtrl.Block.BLOCKED;
            ((PublicProfileActivity)activity).setIsBlock(true);
            viewCtrl.feedItems = Feed.getBlockUserTypeItemList(viewCtrl.activity);
            viewCtrl.feedSheetDialog.setData(viewCtrl.feedItems);

            Intent intent = new Intent("MainActivity");
            intent.putExtra("FEED_BLOCK_USER", true);
            intent.putExtra("FOLLOW_CONTENT_ID", viewCtrl.contentId.getId());
            LocalBroadcastManager.getInstance(viewCtrl.activity).sendBroadcast(intent);
        }
    }

}
