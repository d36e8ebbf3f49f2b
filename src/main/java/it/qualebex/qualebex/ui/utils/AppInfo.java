package it.qualebex.qualebex.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppInfo
{
    public final Context context;

    public AppInfo(final Context context) {
        this.context = context;
    }

    public boolean isAppVersionUpdated() {
        return this.lastRunningVersionCode() < 209;
    }
    
    public int lastRunningVersionCode() {
        return this.context.getSharedPreferences("app.version", 0).getInt("version.code.last", 209);
    }
    
    public void onAppLunch(final Context context) {
        int defValue = 1;
        if (!context.getSharedPreferences("qualebex.session.preferences", 0).getBoolean("qualebex.session.preferences.global.first.launch", true)) {
            defValue = 0;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("app.starts", 0);
        sharedPreferences.edit().putInt("starts.count", sharedPreferences.getInt("starts.count", defValue ^ 0x1) + 1).apply();
        final SharedPreferences sharedPreferences2 = context.getSharedPreferences("app.version", 0);
        final int int1 = sharedPreferences2.getInt("version.code", 209);
        final String string = sharedPreferences2.getString("version.name", "7.0.5");
        sharedPreferences2.edit().putInt("version.code.last", int1).putInt("version.code", 209).putString("version.name.last", string).putString("version.name", "7.0.5").apply();
    }
    
    public int startsCount() {
        return this.context.getSharedPreferences("app.starts", 0).getInt("starts.count", 0);
    }
}
