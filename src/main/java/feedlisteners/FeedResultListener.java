package feedlisteners;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.ui.feed.FeedFragment;

/**
 * Ritorno dalle schermate di pubblicazione aperte dal feed: dopo un invio il feed va ricaricato.
 */
public final class FeedResultListener implements ActivityResultCallback<ActivityResult> {
    public final FeedFragment fragment;

    public FeedResultListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            this.fragment.setIsFromUpload();
        }
    }
}
