/*
 * Binds a block of exactly its first two news items into two fixed containers. The view lookups
 * for the image, time, title, description and comment line each allow for a missing view, so one
 * layout can leave some of them out. Today blocks hide the regular toolbar. Other blocks hide the
 * today toolbar and show a titled toolbar with an optional action.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.callbacks.ImageMaskMeasureCallback;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.List;

public class NewsDoubleFragment extends BlockFragment {

    public final static int DEFAULT_POSITION = 0;

    @Override
    public int getLayoutResource() {

        return R.layout.fragment_block_two;
    }

    @Override
    public void bind(Block data) {

        // Blocks with no items or fewer than two news items return early, leaving the inflated
        // layout untouched.
        if (data == null || data.getItems() == null || data.getItems().isEmpty()) return;

        List<BlockItemNews> news = data.getNewsItems();
        if (news.size() < 2) return;

        if (data.isToday()) {
            toolbar.hide();
        } else {
            if (getView() != null) {
                View view = getView().findViewById(R.id.today_toolbar);
                if (view != null) view.setVisibility(View.GONE);
            }

            if (data.getAction() != null)
                setAction(data.getAction(), false);

            toolbar.setTitle(data.getTitle());
        }

        bindSimpleContentItemNews(R.id.first_item, news, 0);
        bindSimpleContentItemNews(R.id.second_item, news, 1);
    }

    public void bindSimpleContentItemNews(@IdRes int container, List<BlockItemNews> list, int position) {

        if (getView() != null) {

            View currentView = getView().findViewById(container);

            if (currentView == null) return;

            // A present item makes its container visible; a missing or null one removes it.
            if (list.size() > position && list.get(position) != null) {

                BlockItemNews News = list.get(position);

                currentView.setVisibility(View.VISIBLE);

                // Sets the fragment's root background, not the container's, and repeats this for
                // each bound item.
                getView().setBackgroundColor(ContextCompat.getColor(currentView.getContext(), R.color.background));

                bindSimpleContentItemNews(currentView, News);
            } else {
                currentView.setVisibility(View.GONE);
            }
        }
    }

    public void bindSimpleContentItemNews(View view, BlockItemNews news) {

        AppCompatImageView itemContentVideoImageView = view.findViewById(R.id.item_double_image);

        if (news.getImage() != null) {

            // Masked views load the server-chosen image format with a mask and a placeholder;
            // plain views use the default image load.
            if (itemContentVideoImageView instanceof ImageViewWithMask) {

                ImageLoader.loadUrlWithMask(news.getImage().getFormatFromServer(), R.drawable.placeholder_mask_80, R.drawable.img_placeholder, (ImageViewWithMask) itemContentVideoImageView);

            } else
                ImageLoader.load(news.getImage(), itemContentVideoImageView);
        }

        View pictureContainer = view.findViewById(R.id.picture_container);
        if (pictureContainer != null)
            MeasureView.measure(pictureContainer, new ImageMaskMeasureCallback(itemContentVideoImageView, 3));

        if (view.findViewById(R.id.time) != null)
            ((QualeBexTextView) view.findViewById(R.id.time)).setText(DateUtils.getRelativeTimeSpanString(news.getDate()));

        TextView title = view.findViewById(R.id.title);
        if (title != null)
            title.setText(news.getTitle());

        View description = view.findViewById(R.id.description);
        if (description != null)
            ((QualeBexTextView) description).setCroppedText(news.getDescription());

        if (view.findViewById(R.id.time_news) != null) {

            String date = DateUtils.getRelativeTimeSpanString(news.getDate());

            int comments = news.getCommentsCount();

            String textComments = "";

            // Zero comments adds no text; 5 comments gives "5 " plus the lower-cased comments
            // string.
            if (comments != 0)
                textComments = comments + " " + getString(R.string.comments).toLowerCase();

            ((TextView) view.findViewById(R.id.time_news)).setText(String.format("%s   %s", date, textComments));
        }

        bindLike(view, news, false, false);

        bindClick(view, news);
    }
}
