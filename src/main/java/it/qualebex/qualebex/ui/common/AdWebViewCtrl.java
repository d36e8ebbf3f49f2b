/*
 * Shows an AdResponse's html in a WebView, with a ProgressBar that is visible while a page loads.
 * The constructor configures the WebView settings, the user agent and a WebViewClient that toggles
 * the progress bar. setAd and loadAd work together: the html is loaded at most once per ad object.
 * onFocus and onBlur resume and pause the WebView and fire window focus and blur events into the
 * loaded page.
 */
package it.qualebex.qualebex.ui.common;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import it.qualebex.qualebex.core.models.AdResponse;

/**
 * Mostra un banner (html dell'AdResponse) in una WebView, con la progress durante il caricamento,
 * e avvisa la pagina quando il banner diventa visibile (focus) o esce dallo schermo (blur).
 */
public class AdWebViewCtrl {

    public static final String USER_AGENT_SUFFIX = "QualeBexApp/Android";
    public static final String AD_BASE_URL = "https://www.news-portal.example";

    public final WebView webView;
    public final ProgressBar progressBar;
    public AdResponse ad;
    /**
     * Guards against loading the same ad twice; it is reset only by setAd with a different object.
     */
    public boolean loaded;

    @SuppressLint("SetJavaScriptEnabled")
    public AdWebViewCtrl(WebView webView, ProgressBar progressBar) {
        this.webView = webView;
        this.progressBar = progressBar;

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Appends the app suffix after a space to the WebView's default user agent.
        settings.setUserAgentString(appendUserAgent(settings.getUserAgentString()));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    public static String appendUserAgent(String userAgent) {
        return userAgent + " " + USER_AGENT_SUFFIX;
    }

    public void setAd(AdResponse ad) {
        // Compares references, not equals: a new but equal AdResponse still resets loaded and is
        // loaded again.
        if (this.ad != ad) {
            loaded = false;
        }
        this.ad = ad;
    }

    public void loadAd() {
        if (ad == null || loaded) {
            return;
        }
        // Set before the load starts, so further calls return early; it stays true even if the
        // page fails to load.
        loaded = true;
        // The base URL gives the html an origin that relative links and page storage resolve
        // against.
        webView.loadDataWithBaseURL(AD_BASE_URL, ad.getHtml(), "text/html", "UTF-8", null);
    }

    public void onFocus() {
        // The WebView is resumed before the focus event is sent, and on blur the event is sent
        // before pausing, so both events reach a running WebView.
        webView.onResume();
        webView.evaluateJavascript("window.dispatchEvent(new Event('focus'));", null);
    }

    public void onBlur() {
        webView.evaluateJavascript("window.dispatchEvent(new Event('blur'));", null);
        webView.onPause();
    }
}
