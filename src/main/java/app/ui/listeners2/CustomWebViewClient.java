/*
 * WebView client for CustomWebViewFragment that sends each link navigation to an external app
 * through an ACTION_VIEW intent. It also keeps the fragment's loading display in step with page
 * events. A page start passes false to CustomWebViewFragment.setLoadingState with the stored
 * WebView and progress bar, and a page finish or a load error passes true.
 */
package app.ui.listeners2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import it.qualebex.qualebex.ui.fragments.blocks.CustomWebViewFragment;

public final class CustomWebViewClient extends WebViewClient {
	public final CustomWebViewFragment fragment;
	public final WebView webView;
	public final ProgressBar progressBar;

	public CustomWebViewClient(
			CustomWebViewFragment fragment,
			WebView webView,
			ProgressBar progressBar
	) {
		this.fragment = fragment;
		this.webView = webView;
		this.progressBar = progressBar;
	}

	// Links are opened in an external app instead of inside the WebView.
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(request.getUrl());
		try {
			view.getContext()
					.startActivity(intent);
		} catch (ActivityNotFoundException ignored) {
		}
		// Returning true stops the WebView from loading the URL itself, even when no app could
		// handle the intent and the exception was swallowed.
		return true;
	}

	/**
	 * String-URL overload used on older platform versions; it does the same as the request-based
	 * one above.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		try {
			view.getContext()
					.startActivity(intent);
		} catch (ActivityNotFoundException ignored) {
		}
		return true;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		CustomWebViewFragment.setLoadingState(fragment, true, webView, progressBar);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		// False here and true on finish and on error, so an error is handled exactly like a
		// finished page.
		CustomWebViewFragment.setLoadingState(fragment, false, webView, progressBar);
	}

	@Override
	public final void onPageCommitVisible(WebView view, String url) {
		super.onPageCommitVisible(view, url);
	}

	@Override
	public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		super.onReceivedError(view, request, error);

		// This overload is also called for failed subresources, not only the main page, and each
		// call sets the same state as onPageFinished.
		CustomWebViewFragment.setLoadingState(fragment, true, webView, progressBar);
	}
}
