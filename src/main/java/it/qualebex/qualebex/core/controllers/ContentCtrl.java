/*
 * Maps UI requests for content (articles, films, events, related items, map points and search)
 * onto rest client calls. Each call is paired with a listener that parses the reply into models
 * for the given callback. Static helpers split or rebuild content URLs through APICtrl.
 */
package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.models.ContentsDetailsPage;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import java.util.List;

import listeners.ContentDetailsListResponseListener;
import listeners.ContentsPageResponseListener;

public class ContentCtrl extends UICtrl {
    public ContentCtrl(VolleyUi view) {
        super(view);
    }

    public static String getContentBaseUrl(@Nullable String partialUrl) {
        // Here and in getContentId, a null partialUrl is replaced by an empty string before
        // APICtrl parses it.
        if(partialUrl == null) partialUrl = "";
        return APICtrl.getBaseUrl(partialUrl);
    }

    public static String getContentId(@Nullable String partialUrl) {
        if(partialUrl == null) partialUrl = "";
        return APICtrl.getId(partialUrl);
    }

    public static String getContentUrl(@Nullable String remoteBaseUrl, String id) {
        return APICtrl.getArticleUrl(remoteBaseUrl, id);
    }

    public void getContent(final String remoteUrl, final CoreController.ParsedResponse<ContentBody> parsedResponse) {
        // The same callback receives both errors and results. The listener keeps remoteUrl so that
        // it can derive the body's base URL.
        rest.getArticle(remoteUrl, new ArticleResponseListener(parsedResponse, parsedResponse, remoteUrl));
    }

    public void getFilms(final int page, Filter mainFilter, List<Filter> filters, final CoreController.ParsedResponse<ContentsDetailsPage> callback) {
        rest.getFilms(page, mainFilter.getName(), Filter.parseNames(filters), new ContentsPageResponseListener(callback, callback));
    }

    public void getRelated(ContentDetails content, final CoreController.ParsedResponse<List<ContentDetails>> callback) {
        // Related items take the base URL of the given content.
        rest.getRelated(content.getBaseUrl(), content.getId(), new ContentDetailsListResponseListener(callback, content.getBaseUrl(), callback));
    }

    public void getEvents(int page, Filter mainFilter, List<Filter> filters, final CoreController.ParsedResponse<ContentsDetailsPage> callback) {
        List<String> fNames = Filter.parseNames(filters);
        // Removes the first "children" entry from the filter names and sends whether it was
        // present as the separate attoEquals flag, so it is not also sent as a name. For example,
        // [music, children] sends [music] with true.
        boolean attoEquals = fNames.remove("children");

        rest.getEvents(page, mainFilter.getName(), fNames, attoEquals, new ContentsPageResponseListener(callback, callback));
    }

    public void getMap(final double areaLat, final double areaLon, final CoreController.ParsedResponse<List<ContentDetails>> callback) {
        // Results get a fixed base URL instead of one taken from the request.
        rest.getMap(areaLat, areaLon, new ContentDetailsListResponseListener(callback, "https://www.portal.example/~shared/do/api/mobile-app/", callback));
    }

    public void searchContents(int page, Filter mainFilter, List<Filter> filters, @Nullable String search, final CoreController.ParsedResponse<ContentsDetailsPage> callback) {
        rest.searchContents(page, mainFilter.getName(), Filter.parseNames(filters), search, new ContentsPageResponseListener(callback, callback));
    }
}
