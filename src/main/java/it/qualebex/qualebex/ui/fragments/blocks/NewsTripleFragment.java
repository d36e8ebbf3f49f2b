/*
 * Shows up to three news items of a Block in one large slot and two small slots, and sets up the
 * toolbar according to whether the block is a "today" block. Each slot is matched to a list
 * position in bind(); the overload that takes a view ID hides the slot when there is no item for
 * it, and the overload that takes a view fills the images, title, comment count, like state and
 * click handler.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsTripleFragment extends BlockFragment {

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_three;
    }

    @Override
    public void bind(Block block) {
        ArrayList<BlockItemNews> items = block.getNewsItems();

        if (block.isToday()) {
            // Today blocks hide the normal toolbar and keep the today toolbar; other blocks do the
            // opposite, with a left-aligned title and the block's action.
            toolbar.hide();
        } else {
            if (getView() != null) getView().findViewById(R.id.today_toolbar).setVisibility(View.GONE);
            toolbar.setTitle(block.getTitle(), CNToolbar.GRAVITY_LEFT);
            setAction(block.getAction(), false);
        }

        // Positions 0, 1 and 2 map to the large slot and the two small slots, so items after the
        // third are never shown.
        bindSimpleContentItemNews(R.id.item_large, items, 0);
        bindSimpleContentItemNews(R.id.first_item_small, items, 1);
        bindSimpleContentItemNews(R.id.second_item_small, items, 2);
    }

    public void bindSimpleContentItemNews(@IdRes int viewId, List<BlockItemNews> items, int itemsPosition) {
        if (getView() == null) return;

        View view = getView().findViewById(viewId);
        if (view == null) return;

        // A list that is too short or a null entry hides the slot; for example, two items hide the
        // second small slot.
        if (items.size() > itemsPosition && items.get(itemsPosition) != null) {
            bindSimpleContentItemNews(view, items.get(itemsPosition));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void bindSimpleContentItemNews(View view, BlockItemNews blockItem) {
        AppCompatImageView image = view.findViewById(R.id.simple_item_image);
        AppCompatImageView bigImage = view.findViewById(R.id.large_item_image);

        // The same server format is loaded into whichever of the two image views the slot's layout
        // has; with no image, neither view is loaded.
        if (blockItem.getImage() != null) {

            if (bigImage != null) {
                ImageLoader.load(blockItem.getImage().getFormatFromServer(), bigImage);
            }

            if (image != null) {
                ImageLoader.load(blockItem.getImage().getFormatFromServer(), image);
            }
        }

        QualeBexTextView title = view.findViewById(R.id.item_title);
        title.setText(blockItem.getTitle());

        TextView info = view.findViewById(R.id.item_info);
        int commentsCount = blockItem.getCommentsCount();

        String commentsString = "";
        // Zero comments leaves the info text empty; otherwise it reads as the count followed by
        // the lowercased comments string.
        if (commentsCount != 0) {
            commentsString = commentsCount + " " + getString(R.string.comments).toLowerCase();
        }
        info.setText(commentsString);

        bindLike(view, blockItem, false, false);

        bindClick(view, blockItem);
    }
}
