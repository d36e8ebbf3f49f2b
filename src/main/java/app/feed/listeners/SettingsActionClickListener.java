package app.feed.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;

import java.util.Objects;

/**
 * Serves two click actions chosen by kind, casting holder and payload to the types that case
 * needs. Case 0 asks a comment holder's listener to show the source user's profile; any other
 * value completes a sign-out from the settings screen and then refreshes the UI that depends on
 * the session.
 */
public final class SettingsActionClickListener implements View.OnClickListener {
    // 0: show comment author profile, otherwise: confirm sign-out
    public final int kind;
    public final Object holder;
    public final Object payload;

    public SettingsActionClickListener(Object holder, Object payload, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                FeedCommentHolder feedCommentHolder = (FeedCommentHolder) this.holder;
                FeedModel feedModel = (FeedModel) this.payload;
                // holder must be a FeedCommentHolder and payload a FeedModel; only the source user
                // id is passed on.
                feedCommentHolder.clickListener.onShowProfile(feedModel.getSourceUserId());
                return;
            default:
                SettingsFragment settingsFragment = (SettingsFragment) this.holder;
                // In the sign-out case the payload is the confirmation AlertDialog that holds this
                // button.
                Dialog dialog = (AlertDialog) this.payload;
                Objects.requireNonNull(settingsFragment);
                // The dialog is closed first, so it is gone before the logout and navigation run.
                dialog.dismiss();
                settingsFragment.session.logout(settingsFragment.getContext());
                // Starting MainActivity needs an attached activity; a detached fragment skips it
                // and still goes on to the refresh steps.
                if (settingsFragment.getActivity() != null) {
                    Intent intent = new Intent(settingsFragment.getActivity(), MainActivity.class);
                    ActivityCompat.startActivityForResult(settingsFragment.getActivity(), intent, 1023, new Bundle());
                }
                // Runs after logout, so the settings user section is redrawn for the signed-out
                // session.
                settingsFragment.updateUserSection();
                // A local NEW_NOTIFICATION broadcast lets in-app receivers react to the session
                // change; it is sent only when the fragment still has a context.
                Intent intent2 = new Intent("NEW_NOTIFICATION");
                if (settingsFragment.getContext() != null) {
                    LocalBroadcastManager.getInstance(settingsFragment.getContext()).sendBroadcast(intent2);
                    return;
                }
                return;
        }
    }
}
