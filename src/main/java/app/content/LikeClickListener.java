/*
 * Toggles the like on an item from the toolbar. The icon and count change at once from the loaded
 * Reaction, then LikeCtrl adds or removes the reaction. The matching listener either broadcasts
 * the new count or puts the toolbar back.
 */
package app.content;

import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.ui.content.ToolbarViewController;

public final class LikeClickListener implements View.OnClickListener {

    public final ToolbarViewController toolbar;
    public final Reaction reaction;
    public final LikeCtrl likeCtrl;
    public final String itemId;

    public LikeClickListener(ToolbarViewController toolbar, Reaction reaction, LikeCtrl likeCtrl, String itemId) {
        this.toolbar = toolbar;
        this.reaction = reaction;
        this.likeCtrl = likeCtrl;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View view) {
        // This listener does not change reaction, so the shown count comes from its current
        // values: 4 reactions, not liked, shows 5 with the filled icon.
        if (!reaction.isReaction()) {
            toolbar.likeImage.setImageResource(R.drawable.bitmap_comment_like_filled);
            toolbar.likeCount.setText(String.valueOf(reaction.getReactions() + 1));
            toolbar.likeCount.setVisibility(reaction.getReactions() + 1 > 0 ? View.VISIBLE : View.GONE);
            likeCtrl.addItemReaction(itemId, new ReactionAddListener(toolbar, itemId, reaction));
        } else {
            toolbar.likeImage.setImageResource(R.drawable.bitmap_comment_like);
            toolbar.likeCount.setText(String.valueOf(reaction.getReactions() - 1));
            // Unliking from 1 reaction gives 0, which hides the count.
            toolbar.likeCount.setVisibility(reaction.getReactions() - 1 > 0 ? View.VISIBLE : View.GONE);
            likeCtrl.removeItemReaction(itemId, new ReactionRemoveListener(toolbar, itemId, reaction));
        }
    }
}
