/*
 * Sets up the two web views of a content container, one for media and aspect content and one for
 * social embeds, each paired with its own progress bar. Both get the same settings and clients,
 * and every link a page tries to follow is sent to an external app. load picks a view by type
 * code, reveals its parent layout and loads the HTML into it. Page start shows the spinner, and
 * page finish or error fades the view back in.
 */
package it.qualebex.qualebex.ui.content;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;

public class WebContentController
{

	/**
	 * Type codes accepted by load; any other value makes load return without loading anything.
	 */
	public static final int SOCIAL_TYPE = 12;

	public static final int ASPECT_TYPE = 13;

	public static final int MEDIA_TYPE  = 14;
	public final View    container;
	public final WebView webView;
	public final WebView socialWebView;

	public WebContentController(View container)
	{
		this.container = container;

		this.webView = container.findViewById(R.id.web_view);
		this.socialWebView = container.findViewById(R.id.social_web_view);
		ProgressBar progress = container.findViewById(R.id.progress);
		ProgressBar socialprogress = container.findViewById(R.id.social_progress);

		configureWebView(this.webView, progress);
		configureWebView(this.socialWebView, socialprogress);
	}

	@SuppressLint("JavascriptInterface")
	public final void configureWebView(final WebView webView, final ProgressBar progress)
	{
		final WebSettings settings = webView.getSettings();
		WebChromeClient webChromeClient = new ConsoleChromeClient();
		settings.setJavaScriptEnabled(true);
		// The existing user-agent string goes through AdWebViewCtrl.appendUserAgent, and the
		// result becomes the new user agent.
		settings.setUserAgentString(AdWebViewCtrl.appendUserAgent(settings.getUserAgentString()));
		settings.setLoadWithOverviewMode(true);
		settings.setSupportMultipleWindows(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setAllowFileAccess(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setDomStorageEnabled(true); // enable sessionStorage

		settings.setAppCacheMaxSize(8192);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheEnabled(true);
		webView.setWebChromeClient(webChromeClient);
		// Exposes this controller object to page scripts under the name MyApp.
		webView.addJavascriptInterface(this, "MyApp");
		settings.setMediaPlaybackRequiresUserGesture(false);
		webView.setWebViewClient(new WebViewClient()
		{

			@Override
			public void onPageCommitVisible(WebView view, String url)
			{ super.onPageCommitVisible(view, url); }

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// Finish and error both reveal the view, so a failed load still removes the
				// spinner.
				updateLoadingState(true, webView, progress);

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				updateLoadingState(false, webView, progress);

			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
			{
				super.onReceivedError(view, request, error);
				updateLoadingState(true, webView, progress);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
			{
				// Each navigation becomes a VIEW intent for whatever app handles the URL.
				// Returning true stops the WebView from loading it itself. If no app matches, the
				// exception is swallowed and the tap does nothing.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(request.getUrl());
				try
				{
					view.getContext().startActivity(intent);
				}
				catch (ActivityNotFoundException ignored)
				{
				}
				return true;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				try
				{
					view.getContext().startActivity(intent);
				}
				catch (ActivityNotFoundException ignored)
				{
				}
				return true;
			}
		});
	}

	private void updateLoadingState(boolean message, WebView webView, ProgressBar progress)
	{
		// The flag means loading is done: true hides the spinner and fades the view in over 200
		// ms, and false shows the spinner and keeps the view INVISIBLE so it still holds its
		// space.
		progress.setVisibility(message ? View.GONE : View.VISIBLE);
		webView.setVisibility(!message ? View.INVISIBLE : View.VISIBLE);
		if (message)
		{
			Animation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(200);
			webView.startAnimation(anim);
		}
	}

	public void load(String html, int type)
	{
		WebView webView;
		switch (type)
		{
			case MEDIA_TYPE:
				webView = this.webView;
				// Only media content sets the web view's background colour; aspect content keeps
				// whatever background the view already had.
				this.webView.setBackgroundColor(ContextCompat.getColor(this.container.getContext(), R.color.background));
				this.container.findViewById(R.id.parent_item_web).setVisibility(View.VISIBLE);
				break;
			case SOCIAL_TYPE:
				this.container.findViewById(R.id.parent_social_web_layout).setVisibility(View.VISIBLE);
				webView = this.socialWebView;
				break;
			case ASPECT_TYPE:
				this.container.findViewById(R.id.parent_item_web).setVisibility(View.VISIBLE);
				webView = this.webView;
				break;
			default:
				return;
		}
		// The HTML is loaded as UTF-8 with a fixed HTTPS base URL, which relative links in the
		// page resolve against.
		webView.loadDataWithBaseURL("https://www.localpaper.example", html, "text/html", "UTF-8", null);
	}
}
