package callbacks;

import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

import java.util.List;

/**
 * Esito del salvataggio degli argomenti seguiti ("enableFollow" per ogni argomento scelto), come {@link DislikePrefsEnableCallback}.
 */
public final class FollowPrefsEnableCallback extends DislikePrefsEnableCallback {

    public FollowPrefsEnableCallback(MultipleCoreRequests.CtrlRequest[] requests, CoreController.ParsedResponse<List<Boolean>> callback) {
        super(requests, callback);
    }
}
