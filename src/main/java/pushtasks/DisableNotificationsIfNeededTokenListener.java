/*
 * Adds no behaviour of its own: it overrides nothing, so every callback it gets runs the code of
 * DisableNotificationsTokenListener with the arguments passed here.
 */
package pushtasks;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;
import pushdisable.DisableNotificationsTokenListener;

/**
 * Token FCM pronto: disattiva le notifiche push sul server (disableNotificationsIfNeeded).
 */
public final class DisableNotificationsIfNeededTokenListener extends DisableNotificationsTokenListener {

    /**
     * Passes the controller, completion callback and session token to the superclass unchanged.
     */
    public DisableNotificationsIfNeededTokenListener(PushNotificationCtrl ctrl, CoreController.ParsedResponse<Void> completion, String token) {
        super(ctrl, completion, token);
    }
}
