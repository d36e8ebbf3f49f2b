package it.qualebex.qualebex.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONObject;

import it.qualebex.qualebex.ui.activities.DmpActivity;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;
import it.qualebex.qualebex.utils.QualeBexSession;

/**
 * Ponte con la pagina DMP (profilazione dell'audience per la pubblicità), caricata in una WebView nascosta:
 * l'app le passa gli eventi (contenuto aperto, messaggi dei banner) e la pagina può chiedere di mostrare un avviso.
 */
public class DMPJSInterface {

    public static final String ALERT_OBJECT_EXTRA = "dmp.alert.object";
    public static final String DMP_URL = "https://www.portal.example/~shared/do/api/mobile-app/dmp/";

    public final Context context;
    public final WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public DMPJSInterface(Context context) {
        this.context = context.getApplicationContext();

        webView = new WebView(this.context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(AdWebViewCtrl.appendUserAgent(settings.getUserAgentString()));
        webView.addJavascriptInterface(this, "__cn__web_app__");

        QualeBexSession session = QualeBexSession.getInstance(this.context);
        String token = session.isLoggedIn() ? session.getUser().getToken() : session.getGuestToken();
        webView.loadUrl(DMP_URL + "?token=" + token + "&os_name=android");
    }

    /**
     * Passa alla pagina DMP un evento con il suo contenuto JSON e la chiave DMP corrente.
     */
    public void putDataInWebView(String eventName, String payload, String dmp) {
        String script = "window.putData && window.putData("
                + JSONObject.quote(eventName) + ", "
                + JSONObject.quote(payload) + ", "
                + JSONObject.quote(dmp) + ");";
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(script, null));
    }

    /**
     * Mostra l'avviso richiesto dalla pagina (JSON con title e message).
     */
    @JavascriptInterface
    public void showAlert(String alertJson) {
        Intent intent = new Intent(context, DmpActivity.class);
        intent.putExtra(ALERT_OBJECT_EXTRA, alertJson);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
