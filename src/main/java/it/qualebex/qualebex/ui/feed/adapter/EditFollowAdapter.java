/*
 * Lists followed feeds in edit mode, with one EditFollowHolder per row; each holder receives the
 * followMode flag. Holder clicks go through an inner OnFollowClickListener straight to the
 * OnSearchFollowClickListener given at construction. setData replaces the rows without notifying,
 * while updateData notifies only the single row it changes or removes.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolder;

import java.util.ArrayList;
import java.util.List;

public class EditFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList<FeedModel> follows;
    public final EditFollowSearchAdapter.OnSearchFollowClickListener listener;
    /**
     * Fixed at construction and handed unchanged to every holder this adapter creates.
     */
    public final boolean followMode;
    public EditFollowAdapter(EditFollowSearchAdapter.OnSearchFollowClickListener listener, boolean followMode){
        this.follows = new ArrayList<>();
        this.listener = listener;
        this.followMode = followMode;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, with stable ids on. Each position also has its own view type, so
        // holders are never shared across positions.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return this.follows.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof EditFollowHolder)
            ((EditFollowHolder)holder).bind(this.follows.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EditFollowHolder(parent,  new EditFollowSearchAdapter.OnFollowClickListener() {
            @Override
            public void onProfileClick(String userId) {
                EditFollowAdapter.this.listener.onProfileClick(userId);
            }

            @Override
            public void onUserIgnore(User user, boolean disable) {
                EditFollowAdapter.this.listener.onUserIgnore(user, disable);
            }

            @Override
            public void onDisableDislike(Dislike dislike, boolean disable) {
                EditFollowAdapter.this.listener.onDisableDislike(dislike, disable);
            }

            @Override
            public void onFollow(FeedModel feedModel) {
                EditFollowAdapter.this.listener.onFollow(feedModel);
            }
        }, this.followMode);
    }

    /**
     * Copies the given list into follows; the caller must notify the adapter afterwards.
     */
    public void setData(List<FeedModel> feeds){
        this.follows.clear();
        this.follows.addAll(feeds);
    }

    /**
     * Matches the first row whose data id equals userId ignoring case, skipping rows with a null
     * id. With delete, the row is removed and a removal is reported; otherwise only its subscribe
     * flag changes and the row is redrawn. The break ends the loop after one row, so the index
     * passed to notifyItemRemoved is the one actually removed.
     */
    public void updateData(String userId, boolean subscribe, boolean delete){
        for(int i = 0; i < this.follows.size(); i++)
            if(this.follows.get(i).getDataId() != null && userId.equalsIgnoreCase(this.follows.get(i).getDataId())) {
                if(delete) {
                    this.follows.remove(i);
                    this.notifyItemRemoved(i);
                }
                else {
                    this.follows.get(i).setIsSubscribe(subscribe);
                    this.notifyItemChanged(i);
                }
                break;
            }
    }
}
