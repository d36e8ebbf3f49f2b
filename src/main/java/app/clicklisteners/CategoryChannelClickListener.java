/*
 * Handles two click actions chosen by kind. Kind 0 toggles an onboarding category card between its
 * selected and unselected look and reports the click. Any other kind opens a channel from a
 * headline block. Target and data are untyped and cast per kind, so callers must supply matching
 * objects.
 */
package app.clicklisteners;

import android.view.View;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataHolder.CategoryHolder;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.fragments.blocks.HeadlineFragment;
import it.qualebex.qualebex.ui.utils.AnimUtils;

public final class CategoryChannelClickListener implements View.OnClickListener {

    // Selects which click action onClick performs.
    public final int kind;
    /**
     * A CategoryHolder for kind 0, otherwise a BlockFragment that must also be a HeadlineFragment.
     */
    public final Object target;
    /**
     * A Dislike for kind 0, a Channel otherwise.
     */
    public final Object data;

    public CategoryChannelClickListener(Object target, Object tag, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = tag;
    }




    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                CategoryHolder categoryHolder = (CategoryHolder) this.target;
                Dislike dislike = (Dislike) this.data;
                // Drawable and text color are picked from selected before it flips at the end. For
                // example, with selected false the card gets card_category and the title gets the
                // selected text color, and then selected becomes true.
                categoryHolder.container.setBackground(ContextCompat.getDrawable(categoryHolder.itemView.getContext(), categoryHolder.selected ? R.drawable.card_category_inverted : R.drawable.card_category));
                categoryHolder.titleView.setTextColor(ContextCompat.getColor(categoryHolder.itemView.getContext(), categoryHolder.selected ? R.color.onboarding_category_text_color : R.color.onboarding_category_text_color_selected));
                AnimUtils.bounce(categoryHolder.itemView);
                // The listener runs before the flag flips, so the holder still holds the old
                // selected value during this call.
                categoryHolder.listener.onCategoryClick(dislike);
                categoryHolder.selected = !categoryHolder.selected;
                break;
            }
            default: {
                // The fragment is downcast to HeadlineFragment, so this kind only works when the
                // target is one.
                BlockFragment blockFragment = (BlockFragment) this.target;
                Channel channel = (Channel) this.data;
                ((HeadlineFragment) blockFragment).openChannel(channel);
            }
        }
    }
}
