/*
 * Completion handler for two requests, channel items and ads. When both finish it reads their
 * results and calls back once: with an error, with the items alone, or with the items merged with
 * the ads by AdCtrl.mergeBlocks.
 */
package listeners;

import it.qualebex.qualebex.core.controllers.AdCtrl;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

import java.util.List;

/**
 * Fine delle due richieste di ChannelCtrl.getItemsWithAds: unisce gli elementi del canale con le pubblicita'
 * (le pubblicita' sono facoltative, gli elementi no).
 */
public final class ItemsRequestsListener implements MultipleCoreRequests.MultipleCoreRequestsResponse {

    public final Object parent;
    public final MultipleCoreRequests.CtrlRequest getItems;
    public final CoreController.ParsedResponse<List<Block>> callback;
    public final MultipleCoreRequests.CtrlRequest getAds;

    public ItemsRequestsListener(Object parent, MultipleCoreRequests.CtrlRequest getItems,
                                 CoreController.ParsedResponse<List<Block>> callback, MultipleCoreRequests.CtrlRequest getAds) {
        this.parent = parent;
        this.getItems = getItems;
        this.callback = callback;
        this.getAds = getAds;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAllFinished(boolean allSucceeded) {
        List<Block> blocks = (List<Block>) getItems.getResult();
        // No items means failure, reported with the items request's error even if the ads
        // succeeded.
        if (blocks == null) {
            callback.onError(getItems.getError());
            return;
        }
        List<AdResponse> ads = (List<AdResponse>) getAds.getResult();
        // Failed or absent ads are skipped: if the items succeed and the ads fail, the callback
        // gets the unmerged item blocks.
        if (ads != null) {
            blocks = AdCtrl.mergeBlocks(blocks, ads);
        }
        callback.onSuccess(blocks);
    }
}
