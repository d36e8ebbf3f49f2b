/*
 * Backs a RecyclerView that shows either a list of dislike entries or a list of ignored users, and
 * lets the list be narrowed by a text query. Whenever the filtered dislike list is non-empty, the
 * dislike rows are shown; otherwise the filtered user list is shown. Each holder gets a listener
 * whose four callbacks pass straight through to the listener given to the constructor. The data
 * setters and filters change the lists without notifying the RecyclerView; only updateData sends a
 * notification.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.holder.EditDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;

import java.util.ArrayList;
import java.util.List;

public class EditDislikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Dislikes and users each use three lists: the full source list, the filtered list that is
     * shown, and a matched list that collects hits while a filter runs before they are copied into
     * the filtered list.
     */
    public final ArrayList<DislikeAdapter.DislikeRow> filteredDislikes;
    public final ArrayList<User> userIgnores;
    public final ArrayList<DislikeAdapter.DislikeRow> dislikeRows;
    public final ArrayList<User> filteredUsers;
    public final ArrayList<DislikeAdapter.DislikeRow> matchedDislikes;
    public final ArrayList<User> matchedUsers;
    public final EditFollowSearchAdapter.OnSearchFollowClickListener listener;

    public EditDislikeAdapter(EditFollowSearchAdapter.OnSearchFollowClickListener listener){
        this.dislikeRows = new ArrayList<>();
        this.filteredDislikes = new ArrayList<>();
        this.matchedDislikes = new ArrayList<>();
        this.userIgnores = new ArrayList<>();
        this.filteredUsers = new ArrayList<>();
        this.matchedUsers = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * The id is the position itself, so an id follows the slot rather than the row's data.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // If the dislike filter matches nothing, the count comes from the user list instead, e.g.
        // zero dislike matches and three users gives 3.
        return this.filteredDislikes.isEmpty() ? this.filteredUsers.size() : this.filteredDislikes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class and the emptiness check decide the source list, matching the choice
        // made in onCreateViewHolder.
        if(holder instanceof EditDislikeHolder && !this.filteredDislikes.isEmpty())
            ((EditDislikeHolder)holder).bind(this.filteredDislikes.get(position));
        else
        if(holder instanceof EditUserDislikeHolder)
            ((EditUserDislikeHolder)holder).bind(this.filteredUsers.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The holder type depends on the lists at creation time, not on viewType, so a holder made
        // before the lists change keeps its original type.
        if(!this.filteredDislikes.isEmpty())
            holder = new EditDislikeHolder(parent, new EditFollowSearchAdapter.OnFollowClickListener() {
                @Override
                public void onProfileClick(String userId) {
                    EditDislikeAdapter.this.listener.onProfileClick(userId);
                }

                @Override
                public void onUserIgnore(User user, boolean disable) {
                    EditDislikeAdapter.this.listener.onUserIgnore(user, disable);
                }

                @Override
                public void onDisableDislike(Dislike dislike, boolean disable) {
                    EditDislikeAdapter.this.listener.onDisableDislike(dislike, disable);
                }

                @Override
                public void onFollow(FeedModel feedModel) {
                    EditDislikeAdapter.this.listener.onFollow(feedModel);
                }
            });
        else
            holder = new EditUserDislikeHolder(parent, new EditFollowSearchAdapter.OnFollowClickListener() {
                @Override
                public void onProfileClick(String userId) {
                    EditDislikeAdapter.this.listener.onProfileClick(userId);
                }

                @Override
                public void onUserIgnore(User user, boolean disable) {
                    EditDislikeAdapter.this.listener.onUserIgnore(user, disable);
                }

                @Override
                public void onDisableDislike(Dislike dislike, boolean disable) {
                    EditDislikeAdapter.this.listener.onDisableDislike(dislike, disable);
                }

                @Override
                public void onFollow(FeedModel feedModel) {
                    EditDislikeAdapter.this.listener.onFollow(feedModel);
                }
            });
        return holder;
    }

    /**
     * Wraps each Dislike in a DislikeRow and resets the filtered view to the full set, clearing
     * any earlier filter.
     */
    public void setDislikeData(List<Dislike> dislikes){
        this.dislikeRows.clear();
        for(Dislike dislike : dislikes){
            this.dislikeRows.add(new DislikeAdapter.DislikeRow(dislike));
        }
        this.filteredDislikes.clear();
        this.filteredDislikes.addAll(this.dislikeRows);
    }

    /**
     * Copies the given users and resets the filtered user view to all of them.
     */
    public void setUserIgnoreDataData(List<User> users){
        this.userIgnores.clear();
        this.userIgnores.addAll(users);
        this.filteredUsers.clear();
        this.filteredUsers.addAll(this.userIgnores);
    }

    /**
     * Case-insensitive substring match on the title, e.g. the query "music" keeps "Loud Music". An
     * empty query keeps every row.
     */
    public void filterDislikeData(String query){
        this.filteredDislikes.clear();
        this.matchedDislikes.clear();
        for(int i = 0; i < this.dislikeRows.size(); i++)
            if(this.dislikeRows.get(i).getTitle().toLowerCase().contains(query.toLowerCase()))
                this.matchedDislikes.add(this.dislikeRows.get(i));
        this.filteredDislikes.addAll(this.matchedDislikes);
    }

    /**
     * Same matching as the dislike filter, applied to user names.
     */
    public void filterUserIgnoreData(String query){
        this.filteredUsers.clear();
        this.matchedUsers.clear();
        for(int i = 0; i < this.userIgnores.size(); i++)
            if(this.userIgnores.get(i).getName().toLowerCase().contains(query.toLowerCase()))
                this.matchedUsers.add(this.userIgnores.get(i));
        this.filteredUsers.addAll(this.matchedUsers);
    }

    /**
     * Looks up the user by id, ignoring case; with ignore false, that user is removed from the
     * source list.
     */
    public void updateData(String userId, boolean ignore){
        for(int i = 0; i < this.userIgnores.size(); i++)
            if(this.userIgnores.get(i).getId() != null && userId.equalsIgnoreCase(this.userIgnores.get(i).getId())) {
                if(!ignore)
                    this.userIgnores.remove(i);
                // The index notified is the user's position in userIgnores, not in filteredUsers;
                // the break ends the loop after the first match, so indices shifted by the removal
                // are never read.
                this.notifyItemChanged(i);
                break;
            }
    }
}
