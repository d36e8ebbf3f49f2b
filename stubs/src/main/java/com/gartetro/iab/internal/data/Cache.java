// Stand-in for part of the Gartetro consent SDK (com.gartetro.iab, not served); the SDK's entry points GartetroCMP and
// GartetroCMPInternal are in the app's first commit, its notice (ConsentActivity, AcceptConsentTask, TaskManager) in the app.
package com.gartetro.iab.internal.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.gartetro.iab.GartetroCMPConfig;

import org.json.JSONObject;

/*
Keeps the last config passed to initialize, so that the SDK can be
re-initialized (GartetroCMP.initializeFromCache) e.g. after process death.
 */
public class Cache {
    private static final String PREFS_NAME = "gartetro_cmp_cache";
    private static final String KEY_CONFIG = "config";

    public static void saveConfig(Context context, GartetroCMPConfig config) {
        try {
            JSONObject json = new JSONObject();
            json.put("gdprEnabled", config.isGDPREnabled());
            json.put("forceConsent", config.isForceConsent());
            json.put("skipNoticeWhenOffline", config.getSkipNoticeWhenOffline());
            json.put("jsonContent", config.getJsonContent());
            json.put("jsonFile", config.getJsonFile());
            json.put("jsonResource", config.getJsonResource());
            json.put("cssContent", config.getCssContent());
            json.put("cssFile", config.getCssFile());
            json.put("cssResource", config.getCssResource());
            prefs(context).edit().putString(KEY_CONFIG, json.toString()).apply();
        } catch (Exception e) {
            Log.e("GartetroIAB", "Can't cache config", e);
        }
    }

    public static GartetroCMPConfig readConfig(Context context) {
        String saved = prefs(context).getString(KEY_CONFIG, null);
        if (saved == null)
            return null;
        try {
            JSONObject json = new JSONObject(saved);
            return GartetroCMPConfig.builder()
                    .gdprEnabled(json.optBoolean("gdprEnabled"))
                    .forceConsent(json.optBoolean("forceConsent"))
                    .skipNoticeWhenOffline(json.optBoolean("skipNoticeWhenOffline"))
                    .jsonContent(json.isNull("jsonContent") ? null : json.optString("jsonContent"))
                    .jsonFile(json.isNull("jsonFile") ? null : json.optString("jsonFile"))
                    .jsonResource(json.optInt("jsonResource"))
                    .cssContent(json.isNull("cssContent") ? null : json.optString("cssContent"))
                    .cssFile(json.isNull("cssFile") ? null : json.optString("cssFile"))
                    .cssResource(json.optInt("cssResource"))
                    .build();
        } catch (Exception e) {
            Log.e("GartetroIAB", "Can't read cached config", e);
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
