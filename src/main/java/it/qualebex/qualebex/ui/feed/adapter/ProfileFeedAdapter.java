/*
 * Feeds a RecyclerView of profile feed items from a public list, picking one of two holder types
 * per item and binding each with the adapter's action and author flags. Comment and UB_USER
 * entries use FeedProfileCommentHolder under view type -1, and all other entries use
 * FeedProfileHolder. Callers fill the list through setData, then remove or patch entries by id,
 * and those methods send the matching notify calls.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;

import java.util.ArrayList;

public class ProfileFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The RecyclerView callbacks read this list directly, so its order is the display order and
     * adapter positions index straight into it.
     */
    public final ArrayList<FeedModel> feedItems = new ArrayList<>();

    // Flag to show/hide the action part
    public final boolean showActions;

    // Flag to show/hide the user part
    public final boolean showAuthor;

    /**
     * Each holder receives this value when it is created, so a listener set later reaches only
     * holders created after that.
     */
    public FeedAdapter.OnFeedClickListener feedClickListener;

    public ProfileFeedAdapter(boolean showActions, boolean showAuthor) {
        this.showActions = showActions;
        this.showAuthor = showAuthor;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearData() {
        feedItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return feedItems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Comment and UB_USER items share view type -1, while every other item uses its own
        // position as its type (position 3 gives type 3), so those holders are reused only for
        // that same position.
        if ((!feedItems.isEmpty() && feedItems.get(position).getFeedApi().equals(FeedModel.FeedType.COMMENT)) ||
                feedItems.get(position).getFeedApi().equals(FeedModel.FeedType.UB_USER)) {
            return -1;
        } else {
            return position;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This -1 check must agree with getItemViewType and onCreateViewHolder, or the holder cast
        // below fails.
        if (holder.getItemViewType() == -1) {
            FeedProfileCommentHolder feedProfileCommentHolder = (FeedProfileCommentHolder) holder;
            feedProfileCommentHolder.bind(feedItems.get(position), showActions, showAuthor);

        } else {
            // Gray card background for items without a user when the user part is hidden
            if (feedItems.get(position).getUser() == null && !showAuthor) {
                CardView cardView = holder.itemView.findViewById(R.id.feed_content_container);
                cardView.setCardBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(holder.itemView.getContext(),
                        R.color.feed_news_card_background)));
            }

            if (!feedItems.isEmpty()) {
                FeedProfileHolder feedProfileHolder = (FeedProfileHolder) holder;
                feedProfileHolder.bind(feedItems.get(position), showActions, showAuthor);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return new FeedProfileCommentHolder(parent, feedClickListener);
        } else {
            return new FeedProfileHolder(parent, feedClickListener);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void onFeedItemRemove(String idToRemove) {
        // Size is read once, and the loop breaks right after the single removal, so it never reads
        // past the shortened list and at most one entry is removed.
        int size = feedItems.size();
        for (int i = 0; i < size; i++) {
            // An entry matches when either its own id or its user's id equals idToRemove, ignoring
            // case, and null ids at either level are skipped.
            if ((feedItems.get(i).getId() != null && idToRemove.equalsIgnoreCase(feedItems.get(i).getId())) ||
                    (feedItems.get(i).getUser() != null && feedItems.get(i).getUser().getId() != null && idToRemove.equalsIgnoreCase(feedItems.get(i).getUser().getId()))) {
                feedItems.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Appends without any notify call, so the new item appears only after a later notify.
     */
    public void setData(FeedModel feedModel) {
        this.feedItems.add(feedModel);
    }

    public void setOnProfileFeedClickListener(FeedAdapter.OnFeedClickListener listener) {
        this.feedClickListener = listener;
    }

    public void updateComment(String id, int size) {
        // Unlike removal, this updates every entry with the id and notifies each one, and entries
        // with a null id never match.
        for (int i = 0; i < feedItems.size(); i++) {
            if (id.equalsIgnoreCase(feedItems.get(i).getId())) {
                feedItems.get(i).setCommentsCount(size);
                notifyItemChanged(i);
            }
        }
    }

    public void updateLike(String id, boolean reaction, int reactions) {
        for (int i = 0; i < feedItems.size(); i++) {
            // Entries without a reaction object are skipped even when the id matches.
            if (id.equalsIgnoreCase(feedItems.get(i).getId()) && feedItems.get(i).getReaction() != null) {
                feedItems.get(i).getReaction().setReaction(reaction);
                feedItems.get(i).getReaction().setReactions(reactions);
                notifyItemChanged(i);
            }
        }
    }

}
