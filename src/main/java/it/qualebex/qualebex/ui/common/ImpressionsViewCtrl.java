package it.qualebex.qualebex.ui.common;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Block;

/**
 * Impression dei banner: i blocchi pubblicitari che non vanno mostrati (render = false) servono solo a
 * tracciare l'impression della pagina in cui cadono. Vengono tolti dalla lista e la loro impression
 * viene caricata (nella WebView invisibile) quando l'utente arriva a quella pagina.
 */
public class ImpressionsViewCtrl {

    public final WebView webView;
    /**
     * Keys are pager positions. Values are an impression URL or an HTML snippet.
     */
    public final SparseArray<String> impressions = new SparseArray<>();

    @SuppressLint("SetJavaScriptEnabled")
    public ImpressionsViewCtrl(View view) {
        this.webView = (WebView) view;
        // Enabled so impression HTML can run its scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString(AdWebViewCtrl.appendUserAgent(webView.getSettings().getUserAgentString()));
    }

    /**
     * @param blocks i blocchi ricevuti
     * @param offset la posizione nel pager del primo blocco ricevuto
     * @return i blocchi da mostrare
     */
    public List<Block> readAndCleanBlocksImpressions(List<Block> blocks, int offset) {
        List<Block> visibleBlocks = new ArrayList<>();
        for (Block block : blocks) {
            AdResponse ad = block.isAdvert() ? block.getAdvertData() : null;
            if (ad != null && !ad.isRender()) {
                // An empty or null impression falls back to the ad's HTML.
                String impression = ad.getImpression() != null && !ad.getImpression().isEmpty() ? ad.getImpression() : ad.getHtml();
                // A hidden block takes the position of the next visible block. With offset 10 and
                // blocks [A, hidden ad, B], A is at 10 and B at 11, so the impression is keyed 11
                // and fires when the user reaches B.
                int key = offset + visibleBlocks.size();
                // The same impression already at this key is simply overwritten. A different one
                // pushes this one to the next free key: with 11 holding X, Y goes to 12.
                while (impressions.indexOfKey(key) >= 0 && !TextUtils.equals(impressions.get(key), impression)) {
                    key++;
                }
                impressions.put(key, impression);
            } else {
                visibleBlocks.add(block);
            }
        }
        return visibleBlocks;
    }

    public void loadImpression(int position) {
        String impression = impressions.get(position);
        if (impression == null || impression.isEmpty()) {
            return;
        }
        // Removed before loading so each impression fires at most once.
        impressions.remove(position);
        // "http" also matches "https". Anything else is treated as HTML.
        if (impression.startsWith("http")) {
            webView.loadUrl(impression);
        } else {
            webView.loadDataWithBaseURL(AdWebViewCtrl.AD_BASE_URL, impression, "text/html", "UTF-8", null);
        }
    }
}
