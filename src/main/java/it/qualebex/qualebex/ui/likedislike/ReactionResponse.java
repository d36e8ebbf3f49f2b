/*
 * Passes a parsed Reaction, or an error string, unchanged to the CoreController.ParsedResponse it
 * wraps, so getReaction's caller receives exactly what LikeCtrl delivers.
 */
package it.qualebex.qualebex.ui.likedislike;

import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.network.CoreController;

final class ReactionResponse implements CoreController.ParsedResponse<Reaction> {
    private final CoreController.ParsedResponse<Reaction> response;

    ReactionResponse(CoreController.ParsedResponse<Reaction> response) {
        this.response = response;
    }

    @Override
    public final void onSuccess(Reaction reaction) {
        response.onSuccess(reaction);
    }

    @Override
    public final void onError(String error) {
        response.onError(error);
    }
}
