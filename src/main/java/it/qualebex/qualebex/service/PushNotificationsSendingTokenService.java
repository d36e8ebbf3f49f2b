/*
 * Moves the push registration from an old session token to the current one. It does nothing when
 * notifications are off. With no old token, or one equal to the current token, it only enables the
 * current token; otherwise it disables the old token first and enables the current one once that
 * call ends, whether it succeeded or not.
 */
package it.qualebex.qualebex.service;

import android.content.Context;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

/**
 * Quando cambia il token della sessione (login, logout, nuovo token ospite) sposta la registrazione
 * del token push dal vecchio token al token corrente, se le notifiche sono attive.
 */
public class PushNotificationsSendingTokenService {

    public static void switchTokenIfNeeded(Context context, String oldToken) {
        if (!PushNotificationCtrl.isEnabled(context)) {
            return;
        }

        final Context appContext = context.getApplicationContext();
        // The controller is given the application context as its UI source, so no screen context
        // is held by the pending requests.
        final PushNotificationCtrl pushCtrl = new PushNotificationCtrl((VolleyUi) () -> appContext);
        final String currentToken = pushCtrl.getToken();
        // Final callback that ignores both outcomes, so a failed enable goes unreported.
        final CoreController.ParsedResponse<Void> done = new CoreController.ParsedResponse<Void>() {
            @Override
            public void onSuccess(Void response) {
            }

            @Override
            public void onError(String error) {
            }
        };

        // A null old token, such as on a first registration, skips the disable step.
        if (oldToken == null || oldToken.equals(currentToken)) {
            pushCtrl.enableNotifications(currentToken, done);
            return;
        }

        pushCtrl.disableNotifications(oldToken, new CoreController.ParsedResponse<Void>() {
            @Override
            public void onSuccess(Void response) {
                pushCtrl.enableNotifications(currentToken, done);
            }

            @Override
            public void onError(String error) {
                // Enabling runs on error too, so a failed unregister of the old token still leaves
                // the current token registered.
                pushCtrl.enableNotifications(currentToken, done);
            }
        });
    }
}
