/*
 * Search results list where adapter position 0 is a header showing the total result count and
 * every later position is a content card. Content rows map to contents[position - 1], so the list
 * always has one row more than contents, even when there are no results. The fragment sets
 * totalCount from each page response, and setTotalCount redraws only the header. Cards bind their
 * title, description, age and counters and open the content screen when tapped.
 */
package it.qualebex.qualebex.ui.filtered.content;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.likedislike.LikeItemsAdapter;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.PrettyTimeConverter;
import it.qualebex.network.uielements.CoreActivity;

public class SearchContentsAdapter extends LikeItemsAdapter<RecyclerView.ViewHolder> {

    public final CoreActivity activity;
    public int totalCount = 0;

    public SearchContentsAdapter(CoreActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // The extra row is the count header, so the count is at least 1 even with no contents.
        return contents.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is the header at position 0 and type 0 is every content card.
        return position == 0 ? 1 : 0;
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentHolder)
            ((ContentHolder) holder).bind(contents.get(position - 1));
        else if (holder instanceof CounterHolder)
            ((CounterHolder) holder).bind(totalCount);
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0)
            return new ContentHolder(parent);
        return new CounterHolder(parent);
    }

    public void setTotalCount(int totalCount) {
        // Only row 0 is refreshed, so the content cards are left alone while the count changes.
        this.totalCount = totalCount;
        if (getItemCount() != 0) {
            notifyItemChanged(0);
        }
    }

    public static class CounterHolder extends RecyclerView.ViewHolder {

        public static final int ZERO = 0;

        public CounterHolder(ViewGroup parent) {
            super(ViewHolderInflater.inflate(parent, R.layout.item_search_itemscount, parent, false));
        }

        private void bind(int totalCount) {
            // The item view of this layout is the counter text itself
            ((TextView) itemView).setText(itemView.getResources().getText(R.string.results_count).toString().replace("%1$s", String.valueOf(totalCount)));
        }

    }

    /**
     * Inner class so it can use the adapter's activity and contents list.
     */
    public class ContentHolder extends LikeItemsAdapter<RecyclerView.ViewHolder>.LikeItemHolder {

        public final ImageView thumbView = itemView.findViewById(R.id.image_thumb);
        public final ImageView commentsIconView = itemView.findViewById(R.id.comments_icon);
        public final ImageView shareIconView = itemView.findViewById(R.id.share_icon);
        public final TextView titleView = itemView.findViewById(R.id.search_content_title);
        public final TextView bodyView = itemView.findViewById(R.id.search_content_body);
        public final TextView whenView = itemView.findViewById(R.id.when);
        public final View playButton = itemView.findViewById(R.id.play_button);
        public final TextView commentsCountView = itemView.findViewById(R.id.comments_count);
        public final TextView shareCountView = itemView.findViewById(R.id.share_count);

        public ContentHolder(ViewGroup parent) {
            super(ViewHolderInflater.inflate(parent, R.layout.item_search_content, parent, false), activity);
            itemView.findViewById(R.id.click_view).setOnClickListener(view ->
                    ContentActivity.open(contents.get(getBindingAdapterPosition() - 1), QualeBexAnalytics.CN_ANALYTICS_CAT_MAP, view.getContext()));
        }

        @Override public void bind(ContentDetails details) {
            super.bind(details);
            // Cleared first so a recycled card without an image does not keep the previous
            // content's picture.
            thumbView.setImageDrawable(null);
            if (details.getImage() != null)
                ImageLoader.load(details.getImage().getLandscape(ContentImage.Quality.HIGH), thumbView);
            titleView.setText(details.getTitle());
            // The description is read as HTML, so markup in it is rendered rather than shown as
            // text.
            bodyView.setText(Html.fromHtml(details.getDescription()));
            whenView.setText(PrettyTimeConverter.timeFromNow(details.getCreated()));
            setCounts(details.getCommentsCount(), commentsIconView, commentsCountView);
            // The second counter pairs the view count with the share icon and text.
            setCounts(details.getViews(), shareIconView, shareCountView);
            playButton.setVisibility(details.isVideo() ? View.VISIBLE : View.GONE);
        }

        /**
         * A count of 0 hides both the icon and its number; any other value shows both.
         */
        public final void setCounts(int count, ImageView iconView, TextView countView) {
            iconView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            countView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            countView.setText(String.valueOf(count));
        }

    }
}
