/*
 * Shows a web-based ad in a list row and sizes its frame from the ad's format. The constructor
 * gives a transparent WebView and a progress bar to an AdWebViewCtrl and exposes AdvertJSInterface
 * to the page's JavaScript. bind passes the AdResponse to the controller, loads it and then sets
 * the frame's width and height. onShow and onHide forward focus and blur to the controller.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.service.DMPJSInterface;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.utils.QualeBexSession;

import runnables.ContextRunnable;

import java.util.List;

public class AdvHolder extends ItemHolder {
    public static int ADV_TYPE = newType();
    public final AdWebViewCtrl webViewCtrl;
    /**
     * Parent context, which AdvertJSInterface casts to ContentActivity and MainAppLauncher's
     * application, so the holder has to be created inside a ContentActivity.
     */
    public final Context context;
    public final FrameLayout frameLayout;

    @SuppressLint("AddJavascriptInterface")
    public AdvHolder(ViewGroup parent) {
        super(parent, R.layout.item_adv);

        context = parent.getContext();

        frameLayout = itemView.findViewById(R.id.advert_frame);
        ProgressBar progressBar = itemView.findViewById(R.id.progress);
        WebView advertWeb = itemView.findViewById(R.id.advert_webview);
        advertWeb.setBackgroundColor(Color.TRANSPARENT);
        webViewCtrl = new AdWebViewCtrl(advertWeb, progressBar);
        // Page scripts reach the public @JavascriptInterface methods of AdvertJSInterface through
        // the object registered under this name.
        advertWeb.addJavascriptInterface(new AdvertJSInterface(), "__cn__web_app__");
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Turns a percentage string into pixels of screen height, for example "50" on a 2000 px screen
     * gives 2000 * 50 / 100 = 1000; a non-numeric string throws NumberFormatException, which bind
     * catches.
     */
    public Integer getHeightPercentage(String percent) {
        return (int) ((float) getScreenHeight(context) * Integer.parseInt(percent) / 100.0f);
    }

    public int getScreenHeight(Context mContext) {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Same for width: "25" on a 1080 px wide screen gives 270.
     */
    public Integer getWidthPercentage(String percent) {
        return (int) ((float) getScreenWidth(context) * Integer.parseInt(percent) / 100.0f);
    }

    public void bind(AdvItem item) {
        webViewCtrl.setAd(item.adResponse);
        webViewCtrl.loadAd();
        // The format list holds width, then height. An Integer entry is a size in dp converted to
        // pixels, and any other entry is read as a screen percentage such as "100%" with the sign
        // removed.
        List<Object> f = item.adResponse.getFormat();
        // Both sizes stay 0 when the format is empty or the ad is not rendered, so the frame then
        // gets zero width and height.
        int width = 0;
        int height = 0;
        if (!f.isEmpty())
            try {
                if (f.get(0) instanceof Integer) {
                    if (item.adResponse.isRender())
                        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (int) f.get(0), frameLayout.getResources().getDisplayMetrics());
                } else if (item.adResponse.isRender())
                    width = getWidthPercentage(f.get(0).toString().replace("%", ""));

                if (f.get(1) instanceof Integer) {
                    if (item.adResponse.isRender())
                        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (int) f.get(1), frameLayout.getResources().getDisplayMetrics());
                } else if (item.adResponse.isRender())
                    height = getHeightPercentage(f.get(1).toString().replace("%", ""));
            } catch (NumberFormatException e) {
                Log.d(getClass().getSimpleName(), e.getLocalizedMessage());
            }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        frameLayout.setLayoutParams(params);
    }

    public void onHide() {
        webViewCtrl.onBlur();
    }

    public void onShow() {
        webViewCtrl.onFocus();
    }

    public static class AdvItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public static final Creator<AdvItem> CREATOR = new Creator<AdvItem>() {
            @Override
            public AdvItem createFromParcel(Parcel in) {
                return new AdvItem(in);
            }

            @Override
            public AdvItem[] newArray(int size) {
                return new AdvItem[size];
            }
        };
        public final AdResponse adResponse;

        public AdvItem(AdResponse adResponse) {
            super();
            this.adResponse = adResponse;
        }

        public AdvItem(Parcel in) {
            adResponse = in.readParcelable(AdResponse.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public AdResponse getAdResponse() {
            return adResponse;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(adResponse, flags);
        }
    }

    /**
     * WebView calls these methods off the UI thread, which is why context() posts a runnable to
     * the activity's UI thread.
     */
    public class AdvertJSInterface {
        public final AdvHolder holder = AdvHolder.this;

        @JavascriptInterface
        public void context(String url, String title, String category) {
            ((ContentActivity) context).runOnUiThread(new ContextRunnable(this, url, title, 1));
        }

        @JavascriptInterface
        public void postMessage(String message) {
            Log.d("AdvHolder", message);
            // Every message posted by the page is logged and then stored through
            // QualeBexSession.saveDmp.
            QualeBexSession.getInstance(context).saveDmp(message, context);
        }

        @JavascriptInterface
        public void showAlert(String message) {
            // The application may have no DMP interface, and then the alert is dropped.
            DMPJSInterface dmp = ((MainAppLauncher) context.getApplicationContext()).getDMP();
            if (dmp != null) {
                dmp.showAlert(message);
            }
        }
    }
}
