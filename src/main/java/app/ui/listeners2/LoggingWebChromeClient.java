/*
 * WebChromeClient that writes each page console message and each load-progress value to the
 * Android debug log, and otherwise keeps the default behaviour.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class LoggingWebChromeClient extends WebChromeClient {
	@Override
	public final boolean onConsoleMessage(ConsoleMessage cmsg) {
		Log.d("ContentWebContent", cmsg.message());
		// Returning the default result leaves the message not marked as handled by this client.
		return super.onConsoleMessage(cmsg);
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view,newProgress);
		Log.d("onProgressChanged", ""+(newProgress));
	}

	/**
	 * The custom-view hooks only call the superclass.
	 */
	@Override
	public final void onHideCustomView() {
		super.onHideCustomView();
	}
	@Override
	public final void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view,callback);
	}
}
