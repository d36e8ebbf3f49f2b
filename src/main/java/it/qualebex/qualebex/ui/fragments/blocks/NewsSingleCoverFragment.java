/*
 * Fills a single cover block from its first news item: image, title, category, and one info line
 * with a relative date and a comment count. Today blocks get a different category background.
 * Click and like bindings use the fragment's root view.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public class NewsSingleCoverFragment extends BlockFragment {

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_single_cover;
    }

    @Override
    public void bind(Block data) {

        // An empty news list binds nothing.
        if (data.getNewsItems().size() == 0) return;

        BlockItemNews News = data.getNewsItems().get(0);

        if (getView() != null) {

            ImageView itemImage = getView().findViewById(R.id.item_single_image);
            TextView itemTitle = getView().findViewById(R.id.item_single_title);
            TextView itemCategory = getView().findViewById(R.id.item_single_category);
            TextView timeTextView = getView().findViewById(R.id.block_single_info);

            itemTitle.setText(News.getTitle());

            itemCategory.setText(News.getCategory());

            if(getContext() != null) {
                // The today background is applied only while the fragment has a context; otherwise
                // the layout default stays.
                if (data.isToday()) {
                    itemCategory.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.feature_today_radius));
                }
            }

            ImageLoader.load(News.getImage(), itemImage);

            bindClick(getView(), News);

            String date = DateUtils.getRelativeTimeSpanString(News.getDate());

            int comments = News.getCommentsCount();

            String textComments = "";

            if (comments != 0)
                textComments = comments + " " + getString(R.string.comments).toLowerCase();

            // trim() drops the three trailing spaces when there are no comments, so only the date
            // remains, such as "2 hours ago".
            timeTextView.setText(String.format("%s   %s", date, textComments).trim());

            // Unlike the other blocks, the last bindLike flag is true here.
            bindLike(getView(), News, false, true);
        }
    }
}
