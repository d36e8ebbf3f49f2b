/*
 * A pager with two list pages. Page 0 shows followed feeds through an EditFollowAdapter, page 1
 * shows dislikes and ignored users through an EditDislikeAdapter, and any further position gets an
 * empty View. Each page's adapter and SwipeRefreshLayout are created in instantiateItem and stored
 * in fields, so the data setters, progress methods and update methods do nothing until that page
 * has been built. The listener must be set with setOnSearchFollowClickListener before pages are
 * built, because the child adapters keep the reference they receive then. Searching on page 0 is
 * passed out through onSearch, while page 1 filters its own lists locally.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import callbacks.EditFollowRefreshListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.utils.CNToolbar;

import java.util.List;

import listeners.EditUnfollowRefreshListener;

public class EditFollowSearchAdapter extends PagerAdapter {

    /**
     * Used to build each page's toolbar and each RecyclerView's layout manager.
     */
    public final Activity activity;
    /**
     * Returned by getCount; only positions 0 and 1 produce list pages.
     */
    public final int pageCount;
    public final boolean followMode;
    /**
     * Null until page 0 is instantiated.
     */
    public EditFollowAdapter followAdapter;
    /**
     * Null until page 1 is instantiated.
     */
    public EditDislikeAdapter dislikeAdapter;
    public SwipeRefreshLayout followRefreshLayout;
    public SwipeRefreshLayout dislikeRefreshLayout;
    /**
     * The toolbar callbacks read this field when they fire, but the child adapters copy it when
     * their page is built.
     */
    public OnSearchFollowClickListener listener;
    public EditFollowSearchAdapter(Activity activity, int pageCount, boolean followMode){
        this.activity = activity;
        this.pageCount = pageCount;
        this.followMode = followMode;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setFollowData(List<FeedModel> feeds){
        // Skipped while page 0 has not been built, so data delivered before then is dropped.
        if(this.followAdapter != null) {
            this.followAdapter.setData(feeds);
            this.followAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDislikeData(List<Dislike> dislikes){
        if(this.dislikeAdapter != null) {
            this.dislikeAdapter.setDislikeData(dislikes);
            this.dislikeAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setIgnoreUserData(List<User> users){
        if(this.dislikeAdapter != null) {
            this.dislikeAdapter.setUserIgnoreDataData(users);
            this.dislikeAdapter.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page is added to the container before its toolbar and list are set up. It is then
        // returned as the key used by isViewFromObject and destroyItem.
        if(position == 0){
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View page = inflater.inflate(R.layout.view_edit_follow, null);
            container.addView(page);
            final CNToolbar cnToolbar = CNToolbar.build(this.activity, page);
            if(cnToolbar != null){
                cnToolbar.hideAction();
                cnToolbar.setMinSearchLength(1);
                cnToolbar.enableStikySearch(R.string.find)
                         .setOnSearchListener(new CNToolbar.OnSearchListener() {
                             @Override
                             public void onType(String query) {
                                 // Follow searches are not filtered inside this adapter; the query
                                 // goes to the listener.
                                 EditFollowSearchAdapter.this.listener.onSearch(query);
                             }

                             @Override
                             public void onClose() {
                                 EditFollowSearchAdapter.this.listener.onBack();
                             }
                         });
            }
            // Pull-to-refresh is disabled, so the spinner only shows when showFollowProgress turns
            // it on.
            this.followRefreshLayout = page.findViewById(R.id.edit_follow_refresh_layout);
            this.followRefreshLayout.setColorSchemeResources(R.color.light_blue);
            this.followRefreshLayout.setEnabled(false);
            this.followRefreshLayout.setOnRefreshListener(new EditFollowRefreshListener(this));
            // Must come after followRefreshLayout is assigned, because showFollowProgress does
            // nothing while the field is null.
            this.showFollowProgress(true);
            final RecyclerView recyclerView = page.findViewById(R.id.edit_follow_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.VERTICAL, false));
            this.followAdapter = new EditFollowAdapter(this.listener, this.followMode);
            // Stable ids rely on EditFollowAdapter's position-based getItemId.
            this.followAdapter.setHasStableIds(true);
            recyclerView.setAdapter(this.followAdapter);
            return page;
        }
        else
        if(position == 1){
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View page = inflater.inflate(R.layout.view_edit_unfollow, null);
            container.addView(page);
            final CNToolbar cnToolbar = CNToolbar.build(this.activity, page);
            if(cnToolbar != null){
                cnToolbar.hideAction();
                cnToolbar.setMinSearchLength(1);
                cnToolbar.enableStikySearch(R.string.find)
                        .setOnSearchListener(new CNToolbar.OnSearchListener() {
                            @SuppressLint("NotifyDataSetChanged")
                            @Override
                            public void onType(String query) {
                                // Filters both lists with the same query, then redraws the whole
                                // list, because both the row count and the holder kind may change.
                                if(EditFollowSearchAdapter.this.dislikeAdapter != null) {
                                    EditFollowSearchAdapter.this.dislikeAdapter.filterDislikeData(query);
                                    EditFollowSearchAdapter.this.dislikeAdapter.filterUserIgnoreData(query);
                                    EditFollowSearchAdapter.this.dislikeAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onClose() {
                                EditFollowSearchAdapter.this.listener.onBack();
                            }
                         });
            }
            // Set up the same way as page 0: pull-to-refresh disabled, and the spinner switched on
            // right after the field is assigned.
            this.dislikeRefreshLayout = page.findViewById(R.id.edit_unfollow_refresh_layout);
            this.dislikeRefreshLayout.setColorSchemeResources(R.color.light_blue);
            this.dislikeRefreshLayout.setEnabled(false);
            this.dislikeRefreshLayout.setOnRefreshListener(new EditUnfollowRefreshListener(this));
            this.showDislikeProgress(true);
            final RecyclerView recyclerView = page.findViewById(R.id.edit_unfollow_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.VERTICAL, false));
            this.dislikeAdapter = new EditDislikeAdapter(this.listener);
            this.dislikeAdapter.setHasStableIds(true);
            recyclerView.setAdapter(this.dislikeAdapter);
            return page;
        }
        // Positions beyond 1 get a blank view, so the pager still has a page object to add and
        // remove.
        View view = new View(container.getContext());
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void setOnSearchFollowClickListener(OnSearchFollowClickListener listener){
        this.listener = listener;
    }

    public void showFollowProgress(boolean show){
        if(this.followRefreshLayout != null)
            this.followRefreshLayout.setRefreshing(show);
    }

    /**
     * like becomes the subscribe flag and disable becomes the delete flag in
     * EditFollowAdapter.updateData.
     */
    public void updateFollowData(String userId, boolean like, boolean disable){
        if(this.followAdapter != null)
            this.followAdapter.updateData(userId, like, disable);
    }

    public void showDislikeProgress(boolean show){
        if(this.dislikeRefreshLayout != null)
            this.dislikeRefreshLayout.setRefreshing(show);
    }

    /**
     * Forwards to EditDislikeAdapter.updateData, and does nothing while page 1 has not been built.
     */
    public void updateIgnoreUserData(String userId, boolean ignore){
        if(this.dislikeAdapter != null)
            this.dislikeAdapter.updateData(userId, ignore);
    }

    /**
     * Listener used by the row holders. The child adapters implement it by forwarding every call
     * to OnSearchFollowClickListener.
     */
    public interface OnFollowClickListener{
        void onProfileClick(String userId);
        void onUserIgnore(User user, boolean disable);
        void onDisableDislike(Dislike dislike, boolean disable);
        void onFollow(FeedModel feedModel);
    }

    /**
     * Page-level callbacks. onSearch receives page 0 queries, and onBack fires when either toolbar
     * search is closed; the row actions are relayed from the holders.
     */
    public interface OnSearchFollowClickListener{
        void onSearch(String query);
        void onBack();
        void onProfileClick(String userId);
        void onUserIgnore(User user, boolean disable);
        void onDisableDislike(Dislike dislike, boolean disable);
        void onFollow(FeedModel feedModel);
    }
}
