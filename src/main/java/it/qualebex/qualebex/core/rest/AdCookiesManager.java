/*
 * Persists one cookie string in the app's default shared preferences: saveCookies copies the
 * Set-Cookie value of a header map there, and getCookies turns it back into a request header map
 * under "Cookie". Each save overwrites the same key, so only the latest value is kept.
 */
package it.qualebex.qualebex.core.rest;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class AdCookiesManager
{
    // Variables
    public final Context context;

    // Public
    public AdCookiesManager(Context context)
    {
        this.context = context;
    }

    // Public
    public Map<String, String> getCookies()
    {
        Map<String, String> headers = new HashMap<>();
        String cookie = PreferenceManager.getDefaultSharedPreferences(context).getString("Cookie", null);

        // Before any save the returned map is empty.
        if (cookie != null)
            headers.put("Cookie", cookie);

        return headers;
    }

    public void saveCookies(Map<String, String> headers)
    {
        if (headers.containsKey("Set-Cookie"))
        {
            String cookie = headers.get("Set-Cookie");
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString("Cookie", cookie);
            editor.apply();
        }
    }
}
