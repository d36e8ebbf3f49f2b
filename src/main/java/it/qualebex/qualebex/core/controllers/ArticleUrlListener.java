/*
 * Resolves an article URL to an in-app content URL for LinkRedirectCtrl.getArticleUrl. On reply it
 * reads the item id from the X-Blackstone-Api response header, picks a base URL by the original
 * url's host and builds the final address with ContentCtrl.getContentUrl. Any network error
 * becomes a fixed user message, and a missing id becomes "Id not found".
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.Map;

public final class ArticleUrlListener extends CoreResponseListener {

    /**
     * Raw type, so callbacks accept any values; onSuccess here passes a String.
     */
    private final CoreController.ParsedResponse response;
    private final String url;

    public ArticleUrlListener(CoreController.ParsedResponse response, String url) {
        this.response = response;
        this.url = url;
    }

    @Override
    public final void onError(VolleyError e) {
        response.onError("Articolo non disponibile. Riporova più tardi");
    }

    @Override
    public final void onSuccess(Object response1) {
        String item = null;

        // the item id is the part after "@" in the API header
        Map<String, String> headers = getResultHeaders();
        if (headers != null && headers.containsKey("X-Blackstone-Api")) {
            String container = headers.get("X-Blackstone-Api");
            if (container != null) {
                if (container.contains("item")) {
                    String[] filters = container.split("@");
                    // Only a value with exactly one "@" yields an id. "item@123" gives "123",
                    // while "item@" splits to one part (split drops trailing empty strings) and
                    // "a@item@b" splits to three, both leaving item null.
                    if (filters.length == 2) {
                        item = filters[1];
                    }
                }
            }
        }

        if (item == null) {
            response.onError("Id not found");
        } else {
            String baseUrl = it.qualebex.qualebex.core.rest.APICtrl.url(""); // la base locale (null dava "nullitem/show/")
            // Urls on this host use that host's own API base instead of the local one from
            // APICtrl.
            if (url.contains("https://www.news-portal.example")) {
                baseUrl = "https://www.news-portal.example/~shared/do/api/mobile-app/";
            }
            String fullUrl = ContentCtrl.getContentUrl(baseUrl, item);
            response.onSuccess(fullUrl);
        }
    }

}
