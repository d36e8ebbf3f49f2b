/*
 * Handles the reply to deleting a content item. On success it closes the sheet, then removes the
 * item where it is shown: from the current FeedFragment inside MainActivity, or, on a
 * ContentActivity, by broadcasting the deletion and finishing. On error it shows a long toast.
 */
package t6;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.CoreController;

/**
 * Risposta di deleteUserItem: toglie il contenuto dal feed (o chiude la pagina del contenuto).
 */
public final class DeleteItemResponseListener implements CoreController.ParsedResponse<JSONObject> {

    public final FeedDialogViewCtrl viewCtrl;

    public DeleteItemResponseListener(FeedDialogViewCtrl viewCtrl) {
        this.viewCtrl = viewCtrl;
    }

    @Override
    public void onSuccess(JSONObject response) {
        Activity activity = viewCtrl.activity;
        // The sheet is closed first, so it still closes when the activity matches neither case and
        // nothing else happens.
        viewCtrl.feedSheetDialog.onCloseDialog();

        //dal feed
        if (activity instanceof MainActivity && ((MainActivity) activity).getCurrentFragment() instanceof FeedFragment) {
            ((FeedFragment) ((MainActivity) activity).getCurrentFragment()).onFeedItemRemove(viewCtrl.contentId.getId());
        }

        //dalla content page
        if (activity instanceof ContentActivity) {
            // The feed lives in another activity, so the deleted id is sent as a local broadcast
            // with action "MainActivity", flagged by FEED_CONTENT_DELETE.
            Intent intent = new Intent("MainActivity");
            intent.putExtra("FEED_CONTENT_DELETE", true);
            intent.putExtra("FOLLOW_CONTENT_ID", viewCtrl.contentId.getId());
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            // finish runs after sendBroadcast, so the id is sent before the page closes.
            activity.finish();
        }
    }

    @Override
    public void onError(String message) {
        // Null or empty messages fall back to the generic error string.
        if (message == null || message.isEmpty()) {
            message = viewCtrl.activity.getString(R.string.generic_error);
        }
        Toast.makeText(viewCtrl.activity, message, Toast.LENGTH_LONG).show();
    }
}
