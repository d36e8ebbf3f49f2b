/*
 * Shows feed entries in a RecyclerView, using FeedCommentHolder for comment and subscribe actions
 * and FeedHolder for all others. setData appends entries one at a time, and the update methods
 * find rows by content id or user id and notify only the rows they touch. The compact flag is
 * passed to every bind and also decides the card colour of FeedHolder rows. The click listener
 * must be set before holders are created, since each holder receives it at creation.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;

import java.util.ArrayList;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList<FeedModel> feeds;
    public final boolean compact;
    /**
     * Read in onCreateViewHolder, so holders created before setOnFeedClickListener keep whatever
     * value was current then.
     */
    public OnFeedClickListener listener;

    public FeedAdapter(boolean compact){
        this.feeds = new ArrayList<>();
        this.compact = compact;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearData(){
        this.feeds.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The stable id is the hash of the entry's id string, so getId() must not be null for any
        // entry.
        return this.feeds.get(position).getId().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows that are not comments use their own position as view type, so those holders are
        // only reused for the same position; all comment and subscribe rows share type -1. For
        // example, a comment entry at position 4 gets -1, while another entry at position 4 gets
        // 4.
        int value = position;
        if(!this.feeds.isEmpty()){
            switch(this.feeds.get(position).getFeedAction()){
                case COMMENT:
                case SUBSCRIBE:
                    // comment and subscribe actions use the comment holder
                    value = -1;
                    break;
            }
        }
        return value;
    }

    @Override
    public int getItemCount() {
        return this.feeds.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Type -1 is only ever created as a FeedCommentHolder, so this cast matches.
        if(holder.getItemViewType() == -1)
            ((FeedCommentHolder)holder).bind(this.feeds.get(position), this.compact);
        else {
            final CardView cardContent;
            // Compact lists, and entries that have a user, get the normal card background. Other
            // entries in a list that is not compact get the news card colour. The colour is set on
            // every bind, so a rebound holder never keeps the other colour.
            if((compact || this.feeds.get(position).getUser() != null)) {
                cardContent = holder.itemView.findViewById(R.id.feed_content_container);
                cardContent.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.feed_card_background));
            }
            else {
                cardContent = holder.itemView.findViewById(R.id.feed_content_container);
                cardContent.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.feed_news_card_background));
            }
            ((FeedHolder) holder).bind(this.feeds.get(position), this.compact);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == -1)
            holder = new FeedCommentHolder(parent, this.listener);
        else
            holder = new FeedHolder(parent, this.listener);
        return holder;
    }

    /**
     * Appends a single entry without notifying; the caller notifies after adding.
     */
    public void setData(final FeedModel feed){
        this.feeds.add(feed);
    }

    public void setOnFeedClickListener(FeedAdapter.OnFeedClickListener listener){
        this.listener = listener;
    }

    /**
     * Does not stop at the first match: every row with this content id is updated, ignoring case.
     * Rows without a reaction object are left unchanged and are not redrawn.
     */
    public void updateLike(String contentId, boolean like, int likeCount){
        for(int i = 0; i < this.feeds.size(); i++)
            if(contentId.equalsIgnoreCase(this.feeds.get(i).getContentId().getId())) {
                if(this.feeds.get(i).getReaction() != null) {
                    this.feeds.get(i).getReaction().setReaction(like);
                    this.feeds.get(i).getReaction().setReactions(likeCount);
                    this.notifyItemChanged(i);
                }
            }
    }

    /**
     * Updates and redraws every row whose content id matches, ignoring case.
     */
    public void updateComment(String contentId, int commentCount){
        for(int i = 0; i < this.feeds.size(); i++)
            if(contentId.equalsIgnoreCase(this.feeds.get(i).getContentId().getId())) {
                this.feeds.get(i).setCommentsCount(commentCount);
                this.notifyItemChanged(i);
            }
    }

    /**
     * Removes only the first row with this content id.
     */
    public void onFeedItemRemove(String contentId){
        for(int i = 0; i < this.feeds.size(); i++)
            if(contentId.equalsIgnoreCase(this.feeds.get(i).getContentId().getId())) {
                this.feeds.remove(i);
                this.notifyItemRemoved(i);
                break;
            }
    }

    /**
     * Removes every entry by this user; entries without a user are kept.
     */
    public void onFeedBlockUser(String userId){
        for(int i = 0; i < this.feeds.size(); i++)
            if(this.feeds.get(i).getUser() != null && userId.equalsIgnoreCase(this.feeds.get(i).getUser().getId())) {
                this.feeds.remove(i);
                this.notifyItemRemoved(i);
                // Steps back so the entry that moved into index i after the removal is checked
                // too; for example, matches at 2 and 3 are both removed.
                i--;
            }
    }

    /**
     * Each action comes in two overloads, one taking a FeedType and one taking a FeedAction.
     */
    public interface OnFeedClickListener{
        void onTopMenuClick(FeedModel.FeedType feedType, ContentId contentId);
        void onTopMenuClick(FeedModel.FeedAction feedAction, ContentId contentId);
        void onShowContent(FeedModel.FeedType feedType, FeedModel.FeedModelType modelType, String contentId, String title, String imageUrl);
        void onShowContent(FeedModel.FeedAction feedAction, FeedModel.FeedModelType modelType, String contentId, String title, String imageUrl);
        void onShowComment(FeedModel.FeedType feedType, FeedModel.FeedModelType modelType, String contentId, String title, String imageUrl);
        void onShowComment(FeedModel.FeedAction feedAction, FeedModel.FeedModelType modelType, String contentId, String title, String imageUrl);
        void onShowProfile(String userId);
    }
}
