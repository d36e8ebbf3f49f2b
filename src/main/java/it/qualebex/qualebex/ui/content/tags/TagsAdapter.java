/*
 * Shows a list of FeedModel tags in a RecyclerView, one row per item. onCreateViewHolder inflates
 * a row and hands it the logged-in flag and the current click listener. onBindViewHolder fills in
 * the title, shows the avatar area only for tags of the today domain, and picks the follow or
 * unfollow control from the subscription state. The listener must be set before rows are created,
 * since each holder captures it once. setItems replaces the whole list and redraws every row.
 */
package it.qualebex.qualebex.ui.content.tags;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.FeedFollowClickListener;
import app.clicklisteners.TagFeedClickListener;
import app.clicklisteners.TagFollowClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the tags recycler;
 */

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagViewHolder> {
    /**
     * Held by reference: setItems stores the caller's list without copying it, so later changes to
     * that list appear on the next bind.
     */
    public List<FeedModel> items;

    public final boolean loggedIn;
    /**
     * Read only when a holder is built. Each holder keeps its own final copy, so a later
     * setOnClickListener call does not reach rows that already exist.
     */
    public OnTagClickListener clickListener;

    public TagsAdapter(final boolean loggedIn) {
        super();

        this.items = new ArrayList<>();
        this.loggedIn = loggedIn;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so an item's id changes whenever items shift in the
        // list.
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(final TagViewHolder holder, final int position) {
        final FeedModel tag = items.get(position);

        // Visibility is set on every bind, so a reused holder never keeps the avatar state of a
        // previous bind.
        holder.profilePictureContainer.setVisibility(
                tag.getDomain().equalsIgnoreCase(APICtrl.TODAY_DOMAIN)
                        ? View.VISIBLE
                        : View.GONE);

        if (tag.getDomain().equalsIgnoreCase(APICtrl.TODAY_DOMAIN)) {
            // The cast requires the tag_profile_picture view in the layout to be an
            // ImageViewWithMask; any other type throws ClassCastException here.
            ImageLoader.loadUrlWithMask("https://static.example/~shared/images/v2015/avatars/avatar-today.png",
                    R.drawable.placeholder_mask_25, (ImageViewWithMask) holder.profileImage,
                    new TagsImageListener(holder));
        }

        holder.titleView.setText(tag.getTitle());
        holder.titleView.setOnClickListener(new TagFeedClickListener(holder, tag, 1));

        // The flag is inverted. A subscribed tag passes false, which hides follow and shows
        // unfollow. The holder keeps the raw, uninverted flag in subscribed.
        holder.updateFollowButtons(!tag.isSubscribe());
        holder.subscribed = tag.isSubscribe();

        holder.followContainer.setOnClickListener(new TagFollowClickListener(holder, tag, 1));
        holder.unfollowContainer.setOnClickListener(new FeedFollowClickListener(holder, tag, 1));
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new TagViewHolder(parent, loggedIn, clickListener);
    }

    public void setItems(final List<FeedModel> items) {
        this.items = items;
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public void setOnClickListener(final OnTagClickListener listener) {
        this.clickListener = listener;
    }

    public static final class TagViewHolder extends RecyclerView.ViewHolder {

        public final View profilePictureContainer;
        public final QualeBexTextView titleView;
        public final LinearLayout followContainer;
        public final LinearLayout unfollowContainer;

        public final boolean loggedIn;

        public final AppCompatImageView profileImage;
        public final ImageView placeholderImage;
        public boolean subscribed;

        public final OnTagClickListener clickListener;

        public TagViewHolder(final ViewGroup container, final boolean loggedIn, final OnTagClickListener listener) {
            // attachToRoot is false because RecyclerView adds the row view to the parent itself.
            super(LayoutInflater.from(container.getContext()).inflate(R.layout.item_content_tags, container, false));

            this.loggedIn = loggedIn;
            this.clickListener = listener;

            profilePictureContainer = itemView.findViewById(R.id.tag_profile_picture_container);
            titleView = itemView.findViewById(R.id.tag_title);
            followContainer = itemView.findViewById(R.id.tag_btn_follow_container);
            unfollowContainer = itemView.findViewById(R.id.tag_btn_unfollow_container);

            placeholderImage = itemView.findViewById(R.id.tag_profile_picture_placeholder_empty);
            profileImage = itemView.findViewById(R.id.tag_profile_picture);
        }

        /**
         * After each call exactly one of the two containers is visible and the other is GONE.
         */
        public final void updateFollowButtons(final boolean isFollowButtonVisible) {
            followContainer.setVisibility(isFollowButtonVisible ? View.VISIBLE : View.GONE);
            unfollowContainer.setVisibility(isFollowButtonVisible ? View.GONE : View.VISIBLE);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(@NonNull final FeedModel tag);

        void onFollow(@NonNull FeedModel tag);
    }
}
