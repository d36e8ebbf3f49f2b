package pushdisable;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

/**
 * Token FCM pronto: disattiva le notifiche push sul server (disableNotifications).
 * Base dei listener del token FCM di {@link PushNotificationCtrl}: le sottoclassi cambiano solo la richiesta in {@link #send}.
 */
public class DisableNotificationsTokenListener implements OnCompleteListener<String> {

    public final PushNotificationCtrl ctrl;
    public final CoreController.ParsedResponse<Void> completion;
    public final String token;

    public DisableNotificationsTokenListener(PushNotificationCtrl ctrl, CoreController.ParsedResponse<Void> completion, String token) {
        this.ctrl = ctrl;
        this.completion = completion;
        this.token = token;
    }

    @Override
    public final void onComplete(@NonNull Task<String> task) {
        if (!task.isSuccessful() || task.getResult() == null) {
            completion.onError(task.getException() != null ? task.getException().getMessage() : "FCM token not available");
            return;
        }
        send(task.getResult());
    }

    protected void send(String notificationToken) {
        ctrl.rest.disableNotifications(token, notificationToken, completeOnSuccess());
    }

    /** Risposta del server che chiude con completion.onSuccess(null). */
    protected final CoreDefaultErrorResponseListener<JSONObject> completeOnSuccess() {
        return new CoreDefaultErrorResponseListener<JSONObject>(completion) {
            @Override
            public void onSuccess(JSONObject response) {
                completion.onSuccess(null);
            }
        };
    }
}
