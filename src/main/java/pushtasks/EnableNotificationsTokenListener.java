package pushtasks;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;
import pushdisable.DisableNotificationsTokenListener;

/**
 * Token FCM pronto: registra il token e attiva le notifiche push sul server (enableNotifications).
 */
public final class EnableNotificationsTokenListener extends DisableNotificationsTokenListener {

    public EnableNotificationsTokenListener(PushNotificationCtrl ctrl, CoreController.ParsedResponse<Void> completion, String token) {
        super(ctrl, completion, token);
    }

    /**
     * Only the server call differs from the superclass.
     */
    @Override
    protected void send(String notificationToken) {
        // token is the one given to the constructor. notificationToken is the one this call
        // receives.
        ctrl.rest.enableNotifications(token, notificationToken, completeOnSuccess());
    }
}
