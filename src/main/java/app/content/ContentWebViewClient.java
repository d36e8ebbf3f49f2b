/*
 * WebView client for the off-screen tracking request: navigation keeps the default handling, and a
 * load error shows its numeric code in a long toast.
 */
package app.content;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import it.qualebex.qualebex.ui.content.ContentActivity;

public final class ContentWebViewClient extends WebViewClient {

    public final ContentActivity activity;

    public ContentWebViewClient(ContentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returns the base class result, so the WebView handles the navigation itself.
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    @Deprecated
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only this older error callback is overridden; errorCode + "" turns the code into toast
        // text.
        Toast.makeText(activity.getContext(), errorCode + "", Toast.LENGTH_LONG).show();
    }
}
