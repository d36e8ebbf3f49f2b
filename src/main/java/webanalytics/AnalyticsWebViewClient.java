package webanalytics;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient della WebView nascosta di QualeBexWebAnalytics: tiene dentro la WebView i caricamenti
 * (e i redirect) della pagina di analytics, invece di aprirli nel browser.
 */
public class AnalyticsWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d("QualeBexWebAnalytics", "page loaded: " + url);
    }
}
