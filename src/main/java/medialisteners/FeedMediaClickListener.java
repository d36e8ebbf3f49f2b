/*
 * Click handler that, whatever kind it was built with, casts target to FeedProfileHolder and item
 * to FeedModel. It then passes the item's source user id to the holder's listener through
 * onShowProfile.
 */
package medialisteners;

import android.view.View;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="2">FeedProfileHolder: il riquadro della foto apre il profilo dell'autore</li>
 * </ol>
 */
public final class FeedMediaClickListener implements View.OnClickListener {
    public final Object target;
    public final Object item;
    public final int kind;

    public FeedMediaClickListener(Object target, Object item, int kind) {
        this.target = target;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // Only kind 2 is listed, but every kind value reaches this same branch.
            default: // 2
                ((FeedProfileHolder) target).listener.onShowProfile(((FeedModel) item).getSourceUserId());
                break;
        }
    }
}
