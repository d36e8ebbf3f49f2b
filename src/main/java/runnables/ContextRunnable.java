/*
 * Runnable that, for every kind, forwards an event name and payload to the DMP WebView bridge held
 * by the application object, together with the session's DMP value. The context comes from the
 * AdvertJSInterface's holder. The application context must be a MainAppLauncher, or the cast
 * throws.
 */
package runnables;

import android.content.Context;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.service.DMPJSInterface;
import it.qualebex.qualebex.ui.content.scroll.AdvHolder;
import it.qualebex.qualebex.utils.QualeBexSession;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="1">AdvHolder.AdvertJSInterface: il "context" inviato dalla pubblicita' passa alla WebView del DMP</li>
 * </ol>
 */
public final class ContextRunnable implements Runnable {
    public final Object target;
    public final String eventName;
    public final String payload;
    public final int kind;

    public ContextRunnable(Object target, String eventName, String payload, int kind) {
        this.target = target;
        this.eventName = eventName;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: { // 1
                Context context = ((AdvHolder.AdvertJSInterface) target).holder.context;
                DMPJSInterface dmp = ((MainAppLauncher) context.getApplicationContext()).getDMP();
                // When getDMP returns null, the event is dropped without any report.
                if (dmp != null) {
                    dmp.putDataInWebView(eventName, payload, QualeBexSession.getInstance(context).getDmp(context));
                }
                break;
            }
        }
    }
}
