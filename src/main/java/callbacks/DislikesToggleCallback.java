package callbacks;

import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

import java.util.List;

/**
 * Esito del cambio di stato dei dislike ("toggleDislike" per ogni elemento), come {@link DislikePrefsEnableCallback}.
 */
public final class DislikesToggleCallback extends DislikePrefsEnableCallback {

    public DislikesToggleCallback(MultipleCoreRequests.CtrlRequest[] requests, CoreController.ParsedResponse<List<Boolean>> callback) {
        super(requests, callback);
    }
}
