package pushtasks;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;
import pushdisable.DisableNotificationsTokenListener;

/**
 * Token FCM pronto: disattiva le notifiche push sul server (disableNotificationsIfNeeded).
 */
public final class LoadUserListsCallback extends DisableNotificationsTokenListener {

    public LoadUserListsCallback(PushNotificationCtrl ctrl, CoreController.ParsedResponse<Void> completion, String token) {
        super(ctrl, completion, token);
    }
}
