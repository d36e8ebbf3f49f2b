/*
 * Parses the objects array of a successful response into ContentDetails, each built with the given
 * base URL, and hands the list to the callback in response order. Failures are handled by the
 * parent through errorResponse.
 */
package listeners;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lista di contenuti ("objects" di ContentDetails) letti con la base API data.
 */
public final class ContentDetailsListResponseListener extends CoreDefaultErrorResponseListener<JSONObject> {

    public final String baseUrl;
    public final CoreController.ParsedResponse<List<ContentDetails>> response;

    public ContentDetailsListResponseListener(CoreController.ParsedResponse<?> errorResponse, String baseUrl,
                                              CoreController.ParsedResponse<List<ContentDetails>> response) {
        super(errorResponse);
        this.baseUrl = baseUrl;
        this.response = response;
    }

    @Override
    public void onSuccess(JSONObject json) throws JSONException {
        // A missing or non-array objects field throws JSONException before the callback runs. An
        // empty array delivers an empty list.
        JSONArray objects = json.getJSONArray("objects");
        List<ContentDetails> contents = new ArrayList<>();
        for (int i = 0; i < objects.length(); i++) {
            contents.add(new ContentDetails(baseUrl, objects.getJSONObject(i)));
        }
        response.onSuccess(contents);
    }
}
