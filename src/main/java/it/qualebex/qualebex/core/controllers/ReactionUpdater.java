package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

/**
 * Richiesta (dopo il token) delle reazioni di un elemento del profilo: {@link ReactionResponseListener} aggiorna {@code item} e avvisa {@code listener}.
 */
public abstract class ReactionUpdater implements CoreController.ParsedResponse<String> {
    public final FeedModel item;
    public final CoreResponseListener<FeedModel> listener;

    public ReactionUpdater(FeedModel item, CoreResponseListener<FeedModel> listener) {
        this.item = item;
        this.listener = listener;
    }
}
