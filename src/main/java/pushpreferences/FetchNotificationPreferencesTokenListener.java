/*
 * Once the FCM token task in the base class succeeds, send requests the notification preferences
 * for that token. It rebuilds the controller's shared preferencesByKey map from the response array
 * and then completes with null. A failed token task or a missing token never gets here, because
 * the base onComplete reports it through completion.onError.
 */
package pushpreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.models.NotificationPreference;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import pushdisable.DisableNotificationsTokenListener;

/**
 * Token FCM pronto: scarica le preferenze delle notifiche e riempie preferencesByKey ("global" e' l'interruttore generale).
 */
public final class FetchNotificationPreferencesTokenListener extends DisableNotificationsTokenListener {

    public FetchNotificationPreferencesTokenListener(PushNotificationCtrl ctrl, CoreController.ParsedResponse<Void> completion, String token) {
        super(ctrl, completion, token);
    }

    @Override
    protected void send(String notificationToken) {
        ctrl.rest.getNotificationPreferences(token, notificationToken, new CoreDefaultErrorResponseListener<JSONObject>(completion) {
            @Override
            public void onSuccess(JSONObject response) {
                // A missing success flag counts as success. Only an explicit false ends the call
                // with the server's description, and then preferencesByKey is left untouched.
                if (!response.optBoolean("success", true)) {
                    completion.onError(response.optString("description"));
                    return;
                }
                JSONArray preferences = response.optJSONArray("response");
                // The map is cleared before filling, so a response without a "response" array
                // leaves it empty instead of keeping stale entries. Array elements that are not
                // objects are skipped.
                ctrl.preferencesByKey.clear();
                if (preferences != null) {
                    for (int i = 0; i < preferences.length(); i++) {
                        JSONObject json = preferences.optJSONObject(i);
                        if (json != null) {
                            NotificationPreference preference = new NotificationPreference(json);
                            // Entries are keyed by preference id, so a later element with a
                            // repeated id replaces the earlier one.
                            ctrl.preferencesByKey.put(preference.getId(), preference);
                        }
                    }
                }
                // This is also reached when the array is absent or empty.
                completion.onSuccess(null);
            }
        });
    }
}
