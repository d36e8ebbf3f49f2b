package actions;

import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="1">FeedCommentHolder: l'immagine dell'autore apre il suo profilo</li>
 *     <li value="2">BlockFragment: l'azione della toolbar apre il canale del blocco</li>
 * </ol>
 */
public final class ChannelActionClickListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    public final int kind;

    public ChannelActionClickListener(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                ((FeedCommentHolder) target).clickListener.onShowProfile(((FeedModel) payload).getSourceUserId());
                break;
            default: // 2
                ((BlockFragment) target).openChannel((Channel) payload);
                break;
        }
    }
}
