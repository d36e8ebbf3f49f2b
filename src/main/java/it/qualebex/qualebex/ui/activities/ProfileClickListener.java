/*
 * Click listener that holds a target, a data object and an int kind. On click it casts target to
 * FeedHolder and data to FeedModel and passes the model's source user id to the holder's
 * clickListener.onShowProfile.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>FeedHolder (immagine profilo dell'autore)</li>
 * </ol>
 */
public final class ProfileClickListener implements View.OnClickListener {
    public final Object target;
    public final Object data;
    public final int kind;

    public ProfileClickListener(Object target, Object data, int kind) {
        this.target = target;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // There is only a default branch, so every kind value takes it, and target and data must
        // be a FeedHolder and a FeedModel or the casts throw.
        switch (kind) {
            default: // 1: FeedHolder, apre il profilo dell'autore
                ((FeedHolder) target).clickListener.onShowProfile(((FeedModel) data).getSourceUserId());
                break;
        }
    }
}
