// Stand-in for part of the Gartetro consent SDK (com.gartetro.iab, not served); the SDK's entry points GartetroCMP and
// GartetroCMPInternal are in the app's first commit, its notice (ConsentActivity, AcceptConsentTask, TaskManager) in the app.
package com.gartetro.iab.internal.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartetro.iab.internal.data.Preferences;

/*
Private storage of the CMP: last preferences json, notice shown flag, pending tasks.
 */
public class InternalCMPStorage {
    private static final String PREFS_NAME = "gartetro_cmp";
    private static final String KEY_PREFERENCES_JSON = "preferences_json";
    private static final String KEY_CONSENT_SHOWN = "consent_shown";
    private static final String KEY_PENDING_TASK = "pending_task_";

    private final SharedPreferences prefs;

    public InternalCMPStorage(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getPreferencesJson() {
        return prefs.getString(KEY_PREFERENCES_JSON, "");
    }

    public void setPreferencesJson(String json) {
        prefs.edit().putString(KEY_PREFERENCES_JSON, json).apply();
    }

    public Preferences getPreferencesObj() {
        String json = getPreferencesJson();
        if (json.isEmpty())
            return null;
        return Preferences.fromJson(json);
    }

    public boolean getConsentShown() {
        return prefs.getBoolean(KEY_CONSENT_SHOWN, false);
    }

    public void setConsentShown(boolean shown) {
        prefs.edit().putBoolean(KEY_CONSENT_SHOWN, shown).apply();
    }

    public boolean getPendingTask(String key) {
        return prefs.getBoolean(KEY_PENDING_TASK + key, false);
    }

    public void setPendingTask(String key, boolean pending) {
        prefs.edit().putBoolean(KEY_PENDING_TASK + key, pending).apply();
    }

    public void clearData() {
        prefs.edit().clear().apply();
    }
}
