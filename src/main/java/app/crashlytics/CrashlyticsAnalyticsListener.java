/*
 * Receives analytics connector messages and forwards each named event with its parameter bundle to
 * one of two receivers, chosen by the event's origin parameter. Every message is logged first, and
 * messages without extras or without a name are then dropped.
 */
package app.crashlytics;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver;

import java.util.Locale;

public final class CrashlyticsAnalyticsListener implements AnalyticsConnector.AnalyticsConnectorListener
{
    /**
     * Both receivers are assigned from outside; while one is null, events routed to it are
     * silently discarded.
     */
    public AnalyticsEventReceiver clxReceiver;
    public AnalyticsEventReceiver defaultReceiver;

    @Override
    public final void onMessageTriggered(int id, @Nullable Bundle extras)
    {
        Logger.getLogger().v(String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", id, extras));

        if (extras == null)
        {
            return;
        }

        String name = extras.getString("name");

        if (name == null)
        {
            return;
        }

        Bundle params = extras.getBundle("params");

        if (params == null)
        {
            // A missing params bundle becomes an empty one, so such an event has no "_o" value and
            // goes to defaultReceiver.
            params = new Bundle();
        }

        AnalyticsEventReceiver receiver = null;

        // Events whose origin is "clx" go to their own receiver
        if ("clx".equals(params.getString("_o")))
        {
            receiver = this.clxReceiver;
        }
        else
        {
            receiver = this.defaultReceiver;
        }

        if (receiver != null)
        {
            receiver.onEvent(name, params);
        }
    }
}
