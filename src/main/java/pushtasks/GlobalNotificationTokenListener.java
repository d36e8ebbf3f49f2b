/*
 * Waits for the FCM token task. Once it has a token, it sends the global on/off switch to the
 * server through editNotificationPreference, along with the session token and the FCM token. A
 * failed task, or one with no result, stops before any request and reports an error to completion.
 * Request failures go to the CoreDefaultErrorResponseListener built around the same completion.
 */
package pushtasks;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.models.NotificationPreference;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

/**
 * Token FCM pronto: salva sul server l'interruttore generale ("global") delle notifiche.
 */
public final class GlobalNotificationTokenListener implements OnCompleteListener<String> {

    public final PushNotificationCtrl ctrl;
    public final CoreController.ParsedResponse<Void> completion;
    /**
     * Session token for the request; the FCM token itself arrives later, as the task result.
     */
    public final String token;
    public final boolean isEnabled;

    public GlobalNotificationTokenListener(PushNotificationCtrl ctrl, CoreController.ParsedResponse<Void> completion, String token, boolean isEnabled) {
        this.ctrl = ctrl;
        this.completion = completion;
        this.token = token;
        this.isEnabled = isEnabled;
    }

    @Override
    public void onComplete(@NonNull Task<String> task) {
        // A task that succeeds with a null token is treated as a failure, so the request never
        // goes out without an FCM token.
        if (!task.isSuccessful() || task.getResult() == null) {
            // Uses the task's exception message when there is one; a successful task with a null
            // result has none, so the fixed text is used.
            completion.onError(task.getException() != null ? task.getException().getMessage() : "FCM token not available");
            return;
        }
        ctrl.rest.editNotificationPreference(token, task.getResult(), NotificationPreference.ID_GLOBAL, isEnabled, new CoreDefaultErrorResponseListener<JSONObject>(completion) {
            @Override
            public void onSuccess(JSONObject response) {
                // The JSON reply is dropped; the caller only learns that the save succeeded.
                completion.onSuccess(null);
            }
        });
    }
}
