/*
 * Shows one advertisement in a WebView as a block page and lets the ad's script call back into the
 * app. The ad comes from one of two places: arguments under AD_KEY, read in onCreate, or an ADVERT
 * block passed to bind, which the base class calls from onViewCreated. bind connects an
 * AdWebViewCtrl to the web view and progress bar, and loads the ad at once if it needs preloading;
 * otherwise onShow loads it. onShow and onHide flip the hidden flag, focus or blur the controller,
 * and hide or restore the activity toolbar. The hidden flag also decides whether swipe-lock
 * requests from the page take effect.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.service.DMPJSInterface;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.DmpActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;
import it.qualebex.qualebex.utils.QualeBexSession;

import app.ui.listeners2.DmpPushTask;

public class AdvertFragment extends BlockFragment {

    /**
     * Factory for the AdResponse route. The ad is stored in arguments and read in onCreate, so
     * bind still has an ad when its Block is not an ADVERT.
     */
    public static AdvertFragment getInstance(AdResponse ad)
    {
        AdvertFragment fragment = new AdvertFragment();
        Bundle args = new Bundle();
        args.putParcelable(AD_KEY, ad);
        fragment.setArguments(args);
        return fragment;
    }

    public WebView webView;

    public AdResponse ad;

    public AdWebViewCtrl adController;

    public static final int DEFAULT_INDEX = 0;

    private static final String AD_KEY = "AD_KEY";

    /**
     * Starts true and is cleared only in onShow, so swipe-lock calls from the page are ignored
     * until the block is actually shown.
     */
    public boolean hidden = true;

    @Override
    @SuppressLint("AddJavascriptInterface")
    public void bind(Block data) {
        if(getView() != null) {
            webView = getView().findViewById(R.id.advert_webview);

            adController = new AdWebViewCtrl(
                    webView,
                    (ProgressBar)getView().findViewById(R.id.progress)
            );

            // Replaces the argument ad only for ADVERT blocks; for any other block, or null, the
            // ad from arguments is kept. One of the two routes must have set ad before the
            // needsPreload call below.
            if(data != null && data.getType().equals("ADVERT"))
            {
                ad = data.getAdvertData();
            }

            // An injected object only appears in pages loaded after it is added, so this
            // registration has to come before any loadAd call, here or in onShow.
            webView.addJavascriptInterface(new AdvertJSInterface(), "__cn__web_app__");

            adController.setAd(ad);
            // Preloaded ads load now, during binding; all others wait for onShow.
            if(ad.needsPreload())
            {
                adController.loadAd();
            }
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_advert;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null && getArguments().containsKey(AD_KEY))
            ad = getArguments().getParcelable(AD_KEY);
    }

    @Override
    public void onHide() {
        hidden = true;
        // Restores the toolbar that onShow hid.
        adController.onBlur();
        if(getActivity() instanceof ToolbarActivity)
            ((ToolbarActivity) getActivity()).setToolbarVisibility(true);
    }

    @Override
    public void onShow() {
        // Ads that are not preloaded are loaded on every onShow, not just the first.
        if(!ad.needsPreload())
            adController.loadAd();
        adController.onFocus();
        hidden = false;

        // A locked ad turns off home paging in MainActivity. The argument is always false here,
        // because the condition already requires isLocked.
        if(ad.isLocked() && getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).setHomeScrollEnabled(!ad.isLocked());
        if(getActivity() instanceof ToolbarActivity)
            ((ToolbarActivity) getActivity()).setToolbarVisibility(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The base onViewCreated has already run bind, so this creates the controller only when
        // bind did not, for example when it found no view.
        if(adController == null && getView() != null) {
            webView = getView().findViewById(R.id.advert_webview);

            adController = new AdWebViewCtrl(
                    webView,
                    (ProgressBar)getView().findViewById(R.id.progress)
            );

            adController.setAd(ad);
        }
        Button button = view.findViewById(R.id.buttonUnlockScroll);
        ad.isLocked();
    }

    @SuppressWarnings("unused")
    public class AdvertJSInterface {
        public final AdvertFragment fragment = AdvertFragment.this;

        @JavascriptInterface
        public void postMessage(String message){
            int index = DEFAULT_INDEX;
            Log.d("AdvertFragment", message);
            // Logs the page's message and hands it, with the web view's context, to the session's
            // saveDmp.
            QualeBexSession.getInstance(getContext()).saveDmp(message, webView.getContext());
        }

        @JavascriptInterface
        public void setSwipeLock(boolean scrollLock) {

            // Ignored while the block is hidden, so an off-screen ad cannot lock paging. A true
            // value disables scrolling in whichever of the two activities hosts the block.
            if(getContext() != null && !hidden)
            {
                if(getContext() instanceof MainActivity) {
                    ((MainActivity) getContext()).setHomeScrollEnabled(!scrollLock);
                }

                if(getContext() instanceof ChannelActivity) {
                    ((ChannelActivity) getContext()).setScrollEnabled(!scrollLock);
                }

            }
        }

        @JavascriptInterface
        public boolean getSwipeLock()
        {
            // Reports locked when the ViewPager rejects user input in ChannelActivity, or when
            // home scrolling is off in MainActivity. Any other host, or no context, also reports
            // true.
            if (getContext() instanceof ChannelActivity) return !((ChannelActivity) getContext()).viewPager.isUserInputEnabled();
            MainActivity activity = getContext() instanceof MainActivity ? (MainActivity) getContext() : null;
            return activity == null || !activity.getHomeScrollEnabled();
        }

        @JavascriptInterface
        public void showAlert(String dmpJSON) {
            // Opens DmpActivity with the page's JSON as an extra; the new-task flag is added
            // before starting it.
            Intent i = new Intent(getContext(), DmpActivity.class);
            i.putExtra(DMPJSInterface.ALERT_OBJECT_EXTRA, dmpJSON);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if(getContext() != null) {
                getContext().startActivity(i);
            }
        }

        @JavascriptInterface
        public void context(String type, String data, String favircode) {
            Log.d("DMPcontext", type);
            Log.d("DMPcontext", data);

            if (getActivity() != null) {
                // The push task is posted to the UI thread because bridge methods run on the
                // WebView's own thread.
                getActivity().runOnUiThread(new DmpPushTask(this, type, data));
            }
        }
    }
}
