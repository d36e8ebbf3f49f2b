package callbacks;

import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * Esito del salvataggio delle preferenze editoriali ("enableDislike" per ogni argomento scelto);
 * base anche di {@link DislikesToggleCallback} e {@link FollowPrefsEnableCallback}.
 * Per ogni richiesta riporta true se e' andata a buon fine, nello stesso ordine.
 */
public class DislikePrefsEnableCallback implements MultipleCoreRequests.MultipleCoreRequestsResponse {
    public final MultipleCoreRequests.CtrlRequest[] requests;
    public final CoreController.ParsedResponse<List<Boolean>> callback;

    public DislikePrefsEnableCallback(MultipleCoreRequests.CtrlRequest[] requests, CoreController.ParsedResponse<List<Boolean>> callback) {
        this.requests = requests;
        this.callback = callback;
    }

    @Override
    public final void onAllFinished(boolean finished) {
        List<Boolean> results = new ArrayList<>();
        for (MultipleCoreRequests.CtrlRequest request : this.requests) {
            results.add(request.getResult() != null);
        }
        this.callback.onSuccess(results);
    }
}
