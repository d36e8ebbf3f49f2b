/*
 * Handles the reply to the account deletion for DeleteAccountActivity. Both outcomes hide its
 * progress view; success also clears the session and restarts the app, while failure shows the
 * error text in a short toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;

/**
 * Esito della cancellazione account: rimuove la sessione e riapre l'app da capo.
 */
public final class DeleteAccountResponse implements CoreController.ParsedResponse<UserModel> {
    public final DeleteAccountActivity activity;

    public DeleteAccountResponse(DeleteAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserModel user) {
        activity.progressContainer.setVisibility(View.GONE);
        // The session is deleted before MainActivity starts, so the restarted app finds no
        // logged-in user.
        QualeBexSession.getInstance(activity).delete(activity);
        Toast.makeText(activity, R.string.act1_account_deleted, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity of the task, so Back cannot
        // return to screens of the deleted account.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onError(String error) {
        activity.progressContainer.setVisibility(View.GONE);
        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
    }
}
