package pushpreferences;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONArray;
import org.json.JSONObject;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.models.NotificationPreference;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

/**
 * Token FCM pronto: scarica le preferenze delle notifiche e riempie preferencesByKey ("global" e' l'interruttore generale).
 */
public final class FetchNotificationPreferencesTokenListener implements OnCompleteListener<String> {

    public final PushNotificationCtrl ctrl;
    public final CoreController.ParsedResponse<Void> completion;
    public final String token;

    public FetchNotificationPreferencesTokenListener(PushNotificationCtrl ctrl, CoreController.ParsedResponse<Void> completion, String token) {
        this.ctrl = ctrl;
        this.completion = completion;
        this.token = token;
    }

    @Override
    public void onComplete(@NonNull Task<String> task) {
        if (!task.isSuccessful() || task.getResult() == null) {
            completion.onError(task.getException() != null ? task.getException().getMessage() : "FCM token not available");
            return;
        }
        ctrl.rest.getNotificationPreferences(token, task.getResult(), new CoreDefaultErrorResponseListener<JSONObject>(completion) {
            @Override
            public void onSuccess(JSONObject response) {
                if (!response.optBoolean("success", true)) {
                    completion.onError(response.optString("description"));
                    return;
                }
                JSONArray preferences = response.optJSONArray("response");
                ctrl.preferencesByKey.clear();
                if (preferences != null) {
                    for (int i = 0; i < preferences.length(); i++) {
                        JSONObject json = preferences.optJSONObject(i);
                        if (json != null) {
                            NotificationPreference preference = new NotificationPreference(json);
                            ctrl.preferencesByKey.put(preference.getId(), preference);
                        }
                    }
                }
                completion.onSuccess(null);
            }
        });
    }
}
