/*
 * Callable submitted to the Crashlytics startup executor that starts the core's asynchronous
 * background initialization with the given settings controller, but only when its flag is set; it
 * always returns null, so the resulting task carries no value.
 */
package app.crashlytics;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.settings.SettingsController;

import java.util.concurrent.Callable;

public final class BackgroundInitTask implements Callable
{
    /**
     * Holds the value CrashlyticsCore.onPreExecute returned in the factory; when false, call does
     * nothing.
     */
    public final boolean runBackgroundInit;
    public final CrashlyticsCore core;
    public final SettingsController controller;

    public BackgroundInitTask(boolean runBackgroundInit, CrashlyticsCore core, SettingsController controller)
    {
        this.runBackgroundInit = runBackgroundInit;
        this.core = core;
        this.controller = controller;
    }

    @Override
    public final Object call()
    {
        if (this.runBackgroundInit)
        {
            this.core.doBackgroundInitializationAsync(this.controller);
        }

        return null;
    }
}
