package it.qualebex.qualebex.service;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.qualebex.qualebex.core.controllers.NotificationsCtrl;

/**
 * Servizio FCM: una push ricevuta con l'app aperta fa ricaricare le notifiche (NotificationsCtrl "NEW_NOTIFICATION");
 * un nuovo token FCM viene registrato sul server, se le notifiche sono attive.
 */
public class PushNotificationsService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        NotificationsCtrl.onPushNotificationReceived(this);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        PushNotificationsSendingTokenService.switchTokenIfNeeded(this, null);
    }
}
