/*
 * Counts launches and keeps the previous and current version code and name in private shared
 * preferences. onAppLaunch must run on each start for these values to advance.
 */
package it.qualebex.qualebex.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppInfo
{
    public final Context context;

    public AppInfo(final Context context) {
        this.context = context;
    }

    /**
     * True only when the stored previous code is below 209; with nothing stored, the default 209
     * gives false.
     */
    public boolean isAppVersionUpdated() {
        return this.lastRunningVersionCode() < 209;
    }
    
    public int lastRunningVersionCode() {
        return this.context.getSharedPreferences("app.version", Context.MODE_PRIVATE).getInt("version.code.last", 209);
    }
    
    public void onAppLaunch(final Context context) {
        int firstLaunch = 1;
        if (!context.getSharedPreferences("qualebex.session.preferences", Context.MODE_PRIVATE).getBoolean("qualebex.session.preferences.global.first.launch", true)) {
            firstLaunch = 0;
        }
        final SharedPreferences startsPrefs = context.getSharedPreferences("app.starts", Context.MODE_PRIVATE);
        // With no stored count, the default is 0 on a first launch and 1 otherwise, then one is
        // added, so the first saved count is 1, or 2 when the session flag already marks a past
        // launch.
        startsPrefs.edit().putInt("starts.count", startsPrefs.getInt("starts.count", firstLaunch ^ 0x1) + 1).apply();
        final SharedPreferences versionPrefs = context.getSharedPreferences("app.version", Context.MODE_PRIVATE);
        final int previousCode = versionPrefs.getInt("version.code", 209);
        final String previousName = versionPrefs.getString("version.name", "7.0.5");
        // The stored code and name are copied into the last-version keys before 209 and "7.0.5"
        // are written as current.
        versionPrefs.edit().putInt("version.code.last", previousCode).putInt("version.code", 209).putString("version.name.last", previousName).putString("version.name", "7.0.5").apply();
    }
    
    public int startsCount() {
        return this.context.getSharedPreferences("app.starts", Context.MODE_PRIVATE).getInt("starts.count", 0);
    }
}
