/*
 * Manages push notification settings: a local on/off flag in shared preferences under
 * "NOTIFICATIONS_ENABLED", an in-memory map of NotificationPreference objects keyed by name, and
 * the server-side newsletter setting. Most operations first obtain an API token through
 * UICtrl.getToken, then ask FirebaseMessaging for the device's push token. Both tokens then go to
 * a task listener that finishes the work and calls the completion. The local flag is written
 * before any server call starts, so it holds the user's choice even if the request later fails.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.firebase.messaging.FirebaseMessaging;

import pushtasks.GlobalNotificationTokenListener;
import pushtasks.DisableNotificationsIfNeededTokenListener;
import pushtasks.EnableNotificationsTokenListener;

import pushdisable.DisableNotificationsTokenListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.NotificationPreference;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.HashMap;

import pushpreferences.FetchNotificationPreferencesTokenListener;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationCtrl extends UICtrl {

    /**
     * Values are cast to NotificationPreference on read, and an absent key counts as disabled.
     */
    public final HashMap preferencesByKey = new HashMap();
    public final PreferencesCtrl preferences;

    public PushNotificationCtrl(VolleyUi viewReference) {
        super(viewReference);
        this.preferences = new PreferencesCtrl(viewReference);
    }

    /**
     * Static form of isEnabled for callers that have only a Context; it reads the same key with
     * the same false default.
     */
    public static boolean isEnabled(Context context) {
        return new PreferencesCtrl(context).getSharedPreferences().getBoolean("NOTIFICATIONS_ENABLED", false);
    }

    public final void setNotificationsEnabled(boolean isEnabled) {
        // commit applies the change before returning, so a following isEnabled call sees the new
        // value.
        preferences.getEditor().putBoolean("NOTIFICATIONS_ENABLED", isEnabled).commit();
    }

    /**
     * Clears the local flag first, then resolves a token, fetching a guest token when none is
     * stored, and continues with the two-argument overload; a token failure goes straight to the
     * callback.
     */
    public void disableNotifications(CoreController.ParsedResponse<Void> callback) {
        setNotificationsEnabled(false);
        getToken(new CoreController.ParsedResponse<String>() {
            @Override public void onError(String error) {
                callback.onError(error);
            }
            @Override public void onSuccess(String token) {
                disableNotifications(getToken(), callback);
            }
        });
    }

    public void disableNotifications(String token, CoreController.ParsedResponse<Void> completion) {
        setNotificationsEnabled(false);
        // The Firebase token is fetched asynchronously, and the listener receives this controller,
        // the completion and the API token to carry out the server update.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                new DisableNotificationsTokenListener(this, completion, token));
    }

    /**
     * Reports success at once, with no network call, when notifications are already off locally;
     * otherwise it follows disableNotifications but leaves the flag unchanged.
     */
    public void disableNotificationsIfNeeded(String token, CoreController.ParsedResponse<Void> completion) {
        if(!isEnabled()) {
            completion.onSuccess(null);
            return;
        }
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                new DisableNotificationsIfNeededTokenListener(this, completion, token));
    }

    public void enableNotifications(CoreController.ParsedResponse<Void> callback) {
        setNotificationsEnabled(true);
        getToken(new CoreController.ParsedResponse<String>() {
            @Override public void onError(String error) {
                callback.onError(error);
            }
            @Override public void onSuccess(String token) {
                enableNotifications(getToken(), callback);
            }
        });
    }

    /**
     * Same flow as disableNotifications, with the flag set to true and
     * EnableNotificationsTokenListener doing the server work.
     */
    public void enableNotifications(String token, CoreController.ParsedResponse<Void> callback) {
        setNotificationsEnabled(true);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                new EnableNotificationsTokenListener(this, callback, token));
    }

    /**
     * Registers again only when the local flag is already on; with the flag off it reports success
     * without any network call.
     */
    public void enableNotificationsIfNeeded(CoreController.ParsedResponse<Void> callback) {
        if(!isEnabled()) {
            callback.onSuccess(null);
            return;
        }
        enableNotifications(callback);
    }

    /**
     * Resolves an API token first, then the Firebase token, and hands both to
     * FetchNotificationPreferencesTokenListener with the completion.
     */
    public void fetchNotificationPreferences(CoreController.ParsedResponse<Void> completion) {
        getToken(new CoreController.ParsedResponse<String>() {
            @Override public void onError(String error) {
                completion.onError(error);
            }
            @Override public void onSuccess(String token) {
                fetchNotificationPreferences(getToken(), completion);
            }
        });
    }

    public void fetchNotificationPreferences(String token, CoreController.ParsedResponse<Void> completion) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                new FetchNotificationPreferencesTokenListener(this, completion, token));
    }

    public void getNewsLetter(CoreController.ParsedResponse<Boolean> listener) {
        // A network error without a message falls back to the error_loading string.
        rest.getNewsLetter(getToken(), new CoreResponseListener() {
            @Override public void onError(VolleyError error) {
                if (error.getMessage() == null) {
                    listener.onError(getView().getContext().getString(R.string.error_loading));
                } else {
                    listener.onError(error.getMessage());
                }
            }

            @Override public void onSuccess(Object response) {
                JSONObject json = (JSONObject) response;
                Log.d("PushNotificationCtrl", json.toString());
                // On success the "newsletter" flag inside "response" is passed on, and a missing
                // flag reads as false. If "response" is absent, no listener method is called.
                if (json.optBoolean("success")) {
                    JSONObject responseJson = json.optJSONObject("response");
                    if (responseJson != null) {
                        listener.onSuccess(responseJson.optBoolean("newsletter"));
                    }
                } else {
                    listener.onError(json.optString("description"));
                }
            }
        });
    }

    public boolean isEnabled() {
        return preferences.getSharedPreferences().getBoolean("NOTIFICATIONS_ENABLED", false);
    }

    public boolean isGlobalEnabled() {
        return isNotificationPreferenceEnabled("global");
    }

    /**
     * Returns false both for an unknown key and for a preference marked disabled.
     */
    public boolean isNotificationPreferenceEnabled(String key) {
        NotificationPreference p = (NotificationPreference)preferencesByKey.get(key);
        return p != null && !p.isDisabled();
    }

    /**
     * isEnable is sent as its decimal string under the "newsletter" field, so 1 becomes "1".
     */
    public void setNewsLetter(int isEnable, CoreController.ParsedResponse<String> listener) {
        String token = getToken();
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("newsletter", String.valueOf(isEnable));
        rest.setNewsLetter(token, values, new CoreResponseListener() {
            @Override
            public void onError(VolleyError error) {

                if (error.getMessage() == null) {
                    listener.onError(getView().getContext().getString(R.string.error_loading));
                } else {
                    listener.onError(error.getMessage());
                }
            }

            @Override
            public void onSuccess(Object response) throws JSONException {
                // This request delivers the raw body string, which is parsed here; malformed text
                // throws JSONException.
                String body = (String) response;
                Log.d("setNewsLetter", body);
                JSONObject json = new JSONObject(body);
                if (json.optBoolean("success")) {
                    listener.onSuccess("success");
                } else {
                    listener.onError(json.optString("description"));
                }
            }
        });
    }

    /**
     * Updates the cached "global" preference at once, so isGlobalEnabled already reflects the new
     * choice. It then resolves a token and lets GlobalNotificationTokenListener send the change
     * with the current token and the flag.
     */
    public void enableGlobalNotifications(boolean isEnabled, CoreController.ParsedResponse<Void> completion) {
        NotificationPreference globalPref = (NotificationPreference)this.preferencesByKey.get("global");
        if (globalPref != null) {
            globalPref.setDisabled(!isEnabled);
        }
        getToken(new CoreController.ParsedResponse<String>() {
            @Override public void onError(String error) {
                completion.onError(error);
            }
            @Override public void onSuccess(String token) {
                String currentToken = getToken();
                NotificationPreference globalPref = (NotificationPreference)preferencesByKey.get("global");
                if(globalPref != null) {
                    globalPref.setDisabled(!isEnabled);
                }
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                        new GlobalNotificationTokenListener(PushNotificationCtrl.this, completion, currentToken, isEnabled));
            }
        });
    }
}
