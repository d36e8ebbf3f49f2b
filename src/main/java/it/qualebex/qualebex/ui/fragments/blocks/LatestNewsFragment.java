/*
 * Shows up to five latest news rows in fixed containers. Each row's title starts with a styled
 * rank prefix such as "1. ", followed by a relative time and the like and click bindings. Rows
 * without a matching item are hidden, and the separator of the last filled row is hidden.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LatestNewsFragment extends BlockFragment {

    @Override
    public int getLayoutResource() {

        return R.layout.fragment_block_latest_news;
    }

    @Override
    public void bind(Block data) {

        ArrayList<BlockItemNews> news = data.getNewsItems();

        toolbar.setTitle(data.getTitle(), CNToolbar.GRAVITY_LEFT);

        setAction(data.getAction(), false);

        // Positions 0 to 4 map to five fixed containers, so items past the fifth are never shown.
        bindSimpleContentItemNews(R.id.latest_news_first, news, 0);
        bindSimpleContentItemNews(R.id.latest_news_two, news, 1);
        bindSimpleContentItemNews(R.id.latest_news_three, news, 2);
        bindSimpleContentItemNews(R.id.latest_news_four, news, 3);
        bindSimpleContentItemNews(R.id.latest_news_five, news, 4);
    }

    public void bindSimpleContentItemNews(@IdRes int container, List<BlockItemNews> list, int position) {

        if (getView() != null) {

            View currentView = getView().findViewById(container);

            if (currentView == null) return;

            // Three outcomes. An item that is not the last returns after binding. The last item
            // hides only its separator. A missing or null item hides the whole container. With
            // three items, positions 0 and 1 return, position 2 hides its separator, and positions
            // 3 and 4 hide their rows.
            if (list.size() > position && list.get(position) != null) {
                bindSimpleContentItemNews(currentView, list.get(position), position);

                if (position == list.size() - 1) {
                    currentView = currentView.findViewById(R.id.separator);
                }
                else return;
            }

            currentView.setVisibility(View.GONE);
        }
    }

    public void bindSimpleContentItemNews(View view, BlockItemNews News, int trendingNumber) {

        AppCompatImageView itemContentVideoImageView = view.findViewById(R.id.latest_news_image);

        if (News.getImage() != null) {

            ImageLoader.load(News.getImage(), itemContentVideoImageView);
        }

        // trendingNumber is the zero-based position, so position 0 gives the prefix "1. ".
        SpannableString txtSpannable = new SpannableString(String.format("%s. ", trendingNumber + 1));

        Typeface titleFont = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/AktivGrotesk-Bold.otf");

        // All three spans cover just the prefix, so the title that follows keeps the text view's
        // own style.
        txtSpannable.setSpan(new CustomTypefaceSpan(titleFont), 0, txtSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtSpannable.setSpan(new AbsoluteSizeSpan(spToPx(14, view.getContext())), 0, txtSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(view.getContext(), R.color.yellow_base)), 0, txtSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder newsTitle = new SpannableStringBuilder();
        newsTitle.append(txtSpannable);
        newsTitle.append(News.getTitle());

        QualeBexTextView itemTitleTextView = view.findViewById(R.id.item_title);
        itemTitleTextView.setCroppedText(newsTitle);

        // The time is relative to now, for example "2 hours ago"; getDate must not be null.
        CharSequence date = DateUtils.getRelativeTimeSpanString(News.getDate().getTime());
        // Replaces the typographic apostrophe U+2019 with a plain ASCII apostrophe.
        String time = date.toString().replaceAll("\u2019", "'");

        TextView itemTime = view.findViewById(R.id.item_time);
        itemTime.setText(time);

        bindLike(view, News, false, false);

        bindClick(view, News);
    }

    public int spToPx(float sp, Context context) {
        // Scales by the user's font setting and truncates; at a scaled density of 2.0, 14sp gives
        // 28 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
