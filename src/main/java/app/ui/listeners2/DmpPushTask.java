/*
 * Runnable that forwards an event name and payload from an advert fragment's JavaScript interface
 * to the application's DMP object, together with the session's DMP data. It does nothing if the
 * fragment has no context, if the fragment is hidden, or if the application returns no DMP
 * instance.
 */
package app.ui.listeners2;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.service.DMPJSInterface;
import it.qualebex.qualebex.ui.fragments.blocks.AdvertFragment;
import it.qualebex.qualebex.utils.QualeBexSession;

public final class DmpPushTask implements Runnable {
	public final AdvertFragment.AdvertJSInterface jsInterface;
	public final String eventName;
	public final String payload;

	public DmpPushTask(AdvertFragment.AdvertJSInterface jsInterface, String eventName, String payload) {
		this.jsInterface = jsInterface;
		this.eventName = eventName;
		this.payload = payload;
	}

	@Override
	public final void run() {
		AdvertFragment.AdvertJSInterface jsInterface = this.jsInterface;
		String eventName = this.eventName;
		String payload = this.payload;

		// Checked first because the context is needed both for the application cast and for the
		// session lookup below.
		if (jsInterface.fragment.getContext() != null) {
			if (!jsInterface.fragment.hidden) {
				// Requires the application context to be a MainAppLauncher, or the cast throws
				// ClassCastException.
				DMPJSInterface dmp = ((MainAppLauncher) jsInterface.fragment.getContext().getApplicationContext()).getDMP();
				if (dmp != null) {
					dmp.putDataInWebView(
							eventName,
							payload,
							QualeBexSession.getInstance(jsInterface.fragment.getContext()).getDmp(jsInterface.fragment.getContext())
					);
				}
			}
		}
	}
}
