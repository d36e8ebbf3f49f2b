/*
 * Gives access to one named, app-private SharedPreferences file, using "app.preferences" when no
 * name is given; the VolleyUi constructors only take that UI's context.
 */
package it.qualebex.qualebex.core.controllers.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import it.qualebex.network.uielements.VolleyUi;

public class PreferencesCtrl {
    public final Context context;
    public final String preferencesName;

    public PreferencesCtrl(@NonNull Context context) {
        this(context, "app.preferences");
    }

    public PreferencesCtrl(@NonNull Context context, @NonNull String packageName) {
        this.context = context;
        this.preferencesName = packageName;
    }


    public PreferencesCtrl(@NonNull VolleyUi volleyUi) {
        this(volleyUi.getContext());
    }

    public PreferencesCtrl(@NonNull VolleyUi volleyUi, @NonNull String packageName) {
        this(volleyUi.getContext(), packageName);
    }

    public SharedPreferences.Editor getEditor() {
        // Returns a fresh editor on each call, and its changes are stored only once apply or
        // commit is called on it.
        return getSharedPreferences().edit();
    }

    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }
}
