package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.List;

/**
 * Risposta della ricerca delle sottoscrizioni del wizard: {@link FeedListResponseListener2} segnala gli errori a {@code listener}.
 */
public abstract class FeedErrorCallback extends CoreResponseListener {
    public final CoreController.ParsedResponse<List<FeedModel>> listener;

    public FeedErrorCallback(CoreController.ParsedResponse<List<FeedModel>> listener) {
        this.listener = listener;
    }
}
