/*
 * Wraps a whole successful response in a ContentsDetailsPage and passes it to the callback. Unlike
 * the other list listeners, it takes no base URL from the caller.
 */
package listeners;

import org.json.JSONException;
import org.json.JSONObject;

import it.qualebex.qualebex.core.models.ContentsDetailsPage;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

/**
 * Pagina di risultati (ricerca, film, eventi) dalla base API principale.
 */
public final class ContentsPageResponseListener extends CoreDefaultErrorResponseListener<JSONObject> {

    public final CoreController.ParsedResponse<ContentsDetailsPage> response;

    public ContentsPageResponseListener(CoreController.ParsedResponse<?> errorResponse,
                                        CoreController.ParsedResponse<ContentsDetailsPage> response) {
        super(errorResponse);
        this.response = response;
    }

    @Override
    public void onSuccess(JSONObject json) throws JSONException {
        // This fixed base URL is the same string as FetchNewsService.BASE_URL, so every page built
        // here uses that API base.
        response.onSuccess(new ContentsDetailsPage("https://www.localnews.example/~shared/do/api/mobile-app/", json));
    }
}
