/*
 * View holder for an ignored-user row that shares the ignore item layout with EditDislikeHolder.
 * Binding a User sets the title, shows the button pair according to the ignored flag, wires both
 * buttons and loads the user's picture. When there is no image or the load fails, it falls back to
 * initials from the name. Binding a DislikeAdapter.DislikeRow sets only the title and the two
 * button listeners. The inner DislikeClickListener is the image-load callback type; its owner
 * field lets the callbacks and the click listeners they create reach this holder.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import app.clicklisteners.DislikeNotificationClickListener;
import app.clicklisteners.RecommendationClickListener;
import app.clicklisteners.EditZoneClickListener;
import app.clicklisteners.ActionClickListener;
import app.clicklisteners.FormClickListener;
import app.clicklisteners.ProfileClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

public class EditUserDislikeHolder extends RecyclerView.ViewHolder {

    public final QualeBexTextView title;
    public final LinearLayout notIgnoreContainer;
    public final LinearLayout ignoreContainer;

    public final AppCompatImageView profilePicture;
    public final AppCompatImageView magazinePicture;
    public final ImageView profilePicturePlaceholder;
    public final AppCompatImageView profilePicturePlaceholderEmpty;
    public final QualeBexTextView placeholderName;

    /**
     * Read on each User bind and never set in this class, so outside code must update it before a
     * rebind for the toggle to change.
     */
    public boolean ignored;

    public final EditFollowSearchAdapter.OnFollowClickListener followClickListener;

    public EditUserDislikeHolder(ViewGroup parent, EditFollowSearchAdapter.OnFollowClickListener followClickListener) {
        super(ViewHolderInflater.inflate(parent, R.layout.item_ignore, parent, false));

        this.followClickListener = followClickListener;

        this.title = itemView.findViewById(R.id.item_ignore_title);
        this.notIgnoreContainer = itemView.findViewById(R.id.tag_btn_not_ignore_container);
        this.ignoreContainer = itemView.findViewById(R.id.tag_btn_ignore_container);

        this.profilePicturePlaceholder = itemView.findViewById(R.id.item_ignore_profile_picture_placeholder);
        this.profilePicturePlaceholderEmpty = itemView.findViewById(R.id.item_ignore_profile_picture_placeholder_empty);
        this.profilePicture = itemView.findViewById(R.id.item_ignore_profile_picture);
        this.magazinePicture = itemView.findViewById(R.id.item_ignore_magazine_picture);
        this.placeholderName = itemView.findViewById(R.id.item_ignore_placeholder_name);
    }

    public void bind(final User user) {

        title.setText(user.getName());

        // For example, ignored false calls setIgnoreButtonsVisible(true), which shows
        // notIgnoreContainer and hides ignoreContainer with INVISIBLE.
        setIgnoreButtonsVisible(!ignored);

        notIgnoreContainer.setOnClickListener(new EditZoneClickListener(this, user, 1));
        ignoreContainer.setOnClickListener(new useractions.IgnoreUserClickListener(this, user, 1));

        // A picture is requested only when the user reports one and the image URL is non-null and
        // non-empty; otherwise the placeholder path runs without a request.
        if (user.isHasPicture() && user.getImage() != null && !user.getImage().isEmpty()) {
            // The cast needs profilePicture to be an ImageViewWithMask in the layout.
            ImageLoader.loadUrlWithMask(user.getImage(), R.drawable.placeholder_mask_40, (ImageViewWithMask) profilePicture, new DislikeClickListener() {
                @Override
                public void onError() {
                    // The load failed, so initials from the user's name replace the picture, the
                    // other placeholder is removed with GONE, and the empty placeholder takes the
                    // click.
                    String name = UserUtils.getAuthorPlaceholder(user.getName());
                    placeholderName.setText(name);

                    profilePicture.setVisibility(View.INVISIBLE);
                    profilePicturePlaceholderEmpty.setVisibility(View.VISIBLE);
                    profilePicturePlaceholder.setVisibility(View.GONE);
                    placeholderName.setVisibility(View.VISIBLE);
                    // Here this is the anonymous DislikeClickListener, not the holder; its owner
                    // field leads back to the holder.
                    profilePicturePlaceholderEmpty.setOnClickListener(new ProfileClickListener(this, user, 1));
                }

                @Override
                public void onSuccess() {
                    // Shows the loaded picture, hides the magazine image and the initials, and
                    // makes the picture clickable.
                    profilePicture.setVisibility(View.VISIBLE);
                    magazinePicture.setVisibility(View.INVISIBLE);
                    placeholderName.setVisibility(View.GONE);
                    profilePicture.setOnClickListener(new FormClickListener(this, user, 1));
                }
            });
        } else {
            // Gives the same visual state as a failed load without a network request, but attaches
            // a different click listener than the failure path.
            String name = UserUtils.getAuthorPlaceholder(user.getName());
            placeholderName.setText(name);
            placeholderName.setVisibility(View.VISIBLE);
            profilePicture.setVisibility(View.INVISIBLE);
            profilePicturePlaceholderEmpty.setVisibility(View.VISIBLE);
            profilePicturePlaceholder.setVisibility(View.GONE);
            profilePicturePlaceholderEmpty.setOnClickListener(new ActionClickListener(this, user, 2));
        }
    }

    /**
     * Sets the title and the two button listeners only; the picture views and the button
     * visibility keep their current state.
     */
    public void bind(final DislikeAdapter.DislikeRow dislikeRow) {

        title.setText(dislikeRow.getTitle());

        notIgnoreContainer.setOnClickListener(new RecommendationClickListener(this, dislikeRow, 2));
        ignoreContainer.setOnClickListener(new DislikeNotificationClickListener(this, dislikeRow, 2));
    }

    public final void setIgnoreButtonsVisible(boolean ignoreButtonsVisible) {
        // With true the not-ignore button shows and the ignore button is hidden; false does the
        // reverse. INVISIBLE keeps both buttons' space, so the row does not shift.
        this.notIgnoreContainer.setVisibility(ignoreButtonsVisible ? View.VISIBLE : View.INVISIBLE);
        this.ignoreContainer.setVisibility(ignoreButtonsVisible ? View.INVISIBLE : View.VISIBLE);
    }
    /**
     * Listener del caricamento dell'immagine utente: il click sull'immagine apre il profilo
     */
    public abstract class DislikeClickListener implements ImageLoader.ImageLoadListener {
        /**
         * Captures the enclosing holder when the callback is created. Inside the anonymous
         * subclass this means the callback, so owner is the path back to the holder.
         */
        public final EditUserDislikeHolder owner = EditUserDislikeHolder.this;
    }
}
