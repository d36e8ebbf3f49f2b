/*
 * Receives the result of a pair of requests, one for the home and one for its ads, and hands the
 * handler a single home. The home request alone decides between success and error. The ads only
 * change the result when their request returned something.
 */
package d6;

import it.qualebex.qualebex.core.controllers.AdCtrl;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

import java.util.List;

/**
 * Home con pubblicita': quando home e annunci hanno risposto, inserisce gli annunci tra i blocchi.
 * Senza annunci la home arriva comunque; senza home si riporta l'errore.
 */
public final class HomeWithAdsCallback implements MultipleCoreRequests.MultipleCoreRequestsResponse {
    public final CoreController.ParsedResponse<String> parent;
    public final CoreController.ParsedResponse<Home> handler;
    public final MultipleCoreRequests.CtrlRequest homeRequest;
    public final MultipleCoreRequests.CtrlRequest adsRequest;

    public HomeWithAdsCallback(CoreController.ParsedResponse<String> parent, CoreController.ParsedResponse<Home> handler,
                                 MultipleCoreRequests.CtrlRequest homeRequest, MultipleCoreRequests.CtrlRequest adsRequest) {
        this.parent = parent;
        this.handler = handler;
        this.homeRequest = homeRequest;
        this.adsRequest = adsRequest;
    }

    @Override
    public final void onAllFinished(boolean finished) {
        // A null home result is treated as failure, so the home request's error is forwarded and
        // the ads are never looked at.
        Home home = (Home) this.homeRequest.getResult();
        if (home == null) {
            this.handler.onError(this.homeRequest.getError());
            return;
        }
        // If the ad request returns a null result, the home is delivered exactly as received.
        // Otherwise AdCtrl.mergeBlocks returns the home to send, with the ads placed among its
        // blocks.
        List<AdResponse> ads = (List<AdResponse>) this.adsRequest.getResult();
        if (ads != null) {
            home = AdCtrl.mergeBlocks(home, ads);
        }
        this.handler.onSuccess(home);
    }
}
