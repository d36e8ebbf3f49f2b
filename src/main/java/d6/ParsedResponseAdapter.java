/*
 * Turns a successful filters response into a FiltersGroup and passes it to callback. The error
 * callback goes to the superclass constructor, which handles failures.
 */
package d6;

import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Risposta dei filtri (contenuti, eventi, film): il JSON diventa un FiltersGroup.
 */
public final class ParsedResponseAdapter extends CoreDefaultErrorResponseListener<JSONObject> {

    public final CoreController.ParsedResponse<FiltersGroup> callback;

    public ParsedResponseAdapter(CoreController.ParsedResponse<FiltersGroup> errorCallback, CoreController.ParsedResponse<FiltersGroup> callback) {
        super(errorCallback);
        this.callback = callback;
    }

    @Override
    public final void onSuccess(JSONObject response) throws JSONException {
        // A JSONException from the FiltersGroup constructor propagates out as declared.
        this.callback.onSuccess(new FiltersGroup(response));
    }
}
