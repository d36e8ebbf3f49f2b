/*
 * Renders a block's raw HTML in a WebView with JavaScript, DOM storage and automatic pop-up
 * windows enabled, and with network caching off. bind sets up the view, installs a logging chrome
 * client and a CustomWebViewClient that is given the progress bar, and then loads the HTML.
 * setLoadingState switches between the progress bar and the page, fading the page in.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;

import app.ui.listeners2.CustomWebViewClient;
import app.ui.listeners2.LoggingWebChromeClient;

public class CustomWebViewFragment extends BlockFragment {


    public CustomWebViewFragment() {
        // Required empty public constructor
    }

    @Override
    public void bind(Block data) {

        if (getView() != null) {

            WebView webView = getView().findViewById(R.id.web_view);
            final ProgressBar bar = getView().findViewById(R.id.progress);

            final WebSettings webSettings = webView.getSettings();

            WebViewClient webViewClient;
            WebChromeClient webChromeClient;

            webChromeClient = new LoggingWebChromeClient();

            webSettings.setJavaScriptEnabled(true);
            // Extends the default user agent string through AdWebViewCtrl's helper instead of
            // replacing it.
            webSettings.setUserAgentString(AdWebViewCtrl.appendUserAgent(webSettings.getUserAgentString()));

            webSettings.setLoadWithOverviewMode(true);

            webSettings.setSupportMultipleWindows(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setAllowFileAccess(true);

            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCacheMaxSize(8192);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // Pages are fetched from the network on every load instead of from the HTTP cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setAppCacheEnabled(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            webView.setWebChromeClient(webChromeClient);

            // The fragment object itself is what the page reaches as MyApp.
            webView.addJavascriptInterface(this, "MyApp");


            webSettings.setMediaPlaybackRequiresUserGesture(false);

            webViewClient = new CustomWebViewClient(this, webView, bar);

            webView.setWebViewClient(webViewClient);



            WebView webView2 = getView().findViewById(R.id.web_view);
            // The base URL gives the HTML an origin, so relative URLs in it resolve against that
            // site.
            webView2.loadDataWithBaseURL( "https://www.news-portal.example", data.getHtml() ,"text/html", "UTF-8", null);
        }
    }

    /**
     * When loaded, hides the bar, shows the page and fades it in from alpha 0 to 1 over 200 ms.
     * Otherwise it shows the bar and makes the page INVISIBLE, so the page keeps its layout space.
     */
    public static void setLoadingState(CustomWebViewFragment fragment, boolean loaded, WebView webView, ProgressBar bar) {
        if(loaded) {
            bar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(200);
            webView.startAnimation(animation);

        }
        else {
            bar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
        }
    }



    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_custom;
    }

    @Override
    public void onShow() {
        super.onShow();

    }
}
