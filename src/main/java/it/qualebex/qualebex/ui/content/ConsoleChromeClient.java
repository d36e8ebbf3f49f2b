/*
 * Chrome client that writes each page console message and each load-progress value to the debug
 * log, and hands custom-view show and hide calls to the default handling.
 */
package it.qualebex.qualebex.ui.content;

import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ConsoleChromeClient extends WebChromeClient
{

	@Override public boolean onConsoleMessage(ConsoleMessage consoleMessage)
	{
		Log.d("ContentWebContent", consoleMessage.message());
		// Returns the platform's default result, so the message is still handled as usual after
		// logging.
		return super.onConsoleMessage(consoleMessage);
	}

	@Override public void onHideCustomView()
	{ super.onHideCustomView(); }

	@Override public void onProgressChanged(WebView view, int newProgress)
	{
		super.onProgressChanged(view, newProgress);
		Log.d("onProgressChanged", newProgress + "");
	}

	@Override public void onShowCustomView(View view, CustomViewCallback callback)
	{ super.onShowCustomView(view, callback); }
}
