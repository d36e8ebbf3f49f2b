/*
 * View holder for an ignore-list row that uses the same item layout as EditUserDislikeHolder. It
 * can be bound to a User, which sets only the title and the two button listeners. It can also be
 * bound to a DislikeAdapter.DislikeRow, which additionally shows a fixed image when the dislike
 * belongs to APICtrl.TODAY_DOMAIN. The ignore and not-ignore containers form a two-state toggle
 * driven by setIgnoreButtonsVisible. The click handlers receive this holder, so they can reach its
 * views, its ignored flag and its follow click listener.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import app.ui.listeners.ViewActionClickListener;
import app.ui.listeners.DislikeClickHandler;

import app.clicklisteners.FollowIgnoreClickListener;
import app.clicklisteners.ChannelTypeClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

public class EditDislikeHolder extends RecyclerView.ViewHolder {

    public final View               profilePictureContainer;
    public final QualeBexTextView   title;

    public final LinearLayout notIgnoreContainer;
    public final LinearLayout ignoreContainer;

    public final AppCompatImageView profilePicture;
    public final AppCompatImageView magazinePicture;
    public final ImageView profilePicturePlaceholder;
    public final AppCompatImageView profilePicturePlaceholderEmpty;
    public final QualeBexTextView placeholderName;

    /**
     * Public mutable flag for outside code; this class neither sets nor reads it.
     */
    public boolean ignored;

    public final EditFollowSearchAdapter.OnFollowClickListener followClickListener;

    public EditDislikeHolder(ViewGroup parent, EditFollowSearchAdapter.OnFollowClickListener followClickListener) {
        super(ViewHolderInflater.inflate(parent, R.layout.item_ignore, parent, false));

        this.followClickListener = followClickListener;

        this.profilePictureContainer = itemView.findViewById(R.id.item_ignore_profile_picture_container);
        this.title                   = itemView.findViewById(R.id.item_ignore_title);
        this.notIgnoreContainer      = itemView.findViewById(R.id.tag_btn_not_ignore_container);
        this.ignoreContainer         = itemView.findViewById(R.id.tag_btn_ignore_container);

        this.profilePicturePlaceholder       = itemView.findViewById(R.id.item_ignore_profile_picture_placeholder);
        this.profilePicturePlaceholderEmpty  = itemView.findViewById(R.id.item_ignore_profile_picture_placeholder_empty);
        this.profilePicture                  = itemView.findViewById(R.id.item_ignore_profile_picture);
        this.magazinePicture                 = itemView.findViewById(R.id.item_ignore_magazine_picture);
        this.placeholderName                 = itemView.findViewById(R.id.item_ignore_placeholder_name);
    }

    /**
     * Sets only the title and the click targets; the picture views are not touched.
     */
    public void bind(User user) {

        title.setText(user.getName());

        notIgnoreContainer.setOnClickListener(new ChannelTypeClickListener(this, user, 2));
        ignoreContainer.setOnClickListener(new FollowIgnoreClickListener(this, user, 1));

    }

    public void bind(final DislikeAdapter.DislikeRow dislikeRow) {

        title.setText(dislikeRow.getTitle());

        profilePictureContainer.setVisibility(View.GONE);
        // The container is shown only for rows in TODAY_DOMAIN, compared ignoring case.
        // getDomain() must not be null here.
        profilePictureContainer.setVisibility((dislikeRow.getDislike().getDomain().equalsIgnoreCase(APICtrl.TODAY_DOMAIN)) ? View.VISIBLE : View.GONE);
        if (dislikeRow.getDislike().getDomain().equalsIgnoreCase(APICtrl.TODAY_DOMAIN)) {
            // Loads a fixed image through a mask. The cast needs magazinePicture to be an
            // ImageViewWithMask in the layout, or it throws ClassCastException.
            ImageLoader.loadUrlWithMask("https://media.example/~shared/images/v2015/avatars/news-today.png", R.drawable.placeholder_mask_25, (ImageViewWithMask) magazinePicture, new ImageLoader.ImageLoadListener() {
                @Override
                public void onError() {
                    placeholderName.setText("");
                    magazinePicture.setVisibility(View.INVISIBLE);
                    profilePicture.setVisibility(View.INVISIBLE);
                    profilePicturePlaceholderEmpty.setVisibility(View.VISIBLE);
                    profilePicturePlaceholder.setVisibility(View.GONE);
                    placeholderName.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess() {
                    // On success only the magazine image is visible; the profile picture and the
                    // name placeholder stay hidden.
                    magazinePicture.setVisibility(View.VISIBLE);
                    profilePicture.setVisibility(View.INVISIBLE);
                    placeholderName.setVisibility(View.GONE);
                }
            });
        }

        // Both listeners are replaced on every bind so a click acts on the row now bound.
        notIgnoreContainer.setOnClickListener(new ViewActionClickListener(this, dislikeRow, 1));
        ignoreContainer.setOnClickListener(new DislikeClickHandler(this, dislikeRow, 1));
    }

    public final void setIgnoreButtonsVisible(boolean ignoreButtonsVisible) {
        // With true the not-ignore button shows and the ignore button is hidden; false does the
        // reverse. INVISIBLE rather than GONE keeps both buttons' space reserved, so the row does
        // not shift when toggled.
        this.notIgnoreContainer.setVisibility(ignoreButtonsVisible ? View.VISIBLE : View.INVISIBLE);
        this.ignoreContainer.setVisibility(ignoreButtonsVisible ? View.INVISIBLE : View.VISIBLE);
    }
}
