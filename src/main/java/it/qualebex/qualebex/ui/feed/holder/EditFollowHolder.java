/*
 * View holder for a follow-list row that shows a feed's title and a follow/unfollow toggle.
 * Depending on the showAvatar flag fixed at construction, it also shows either the feed's own
 * avatar or a fixed image for APICtrl.TODAY_DOMAIN feeds. bind reads the FeedModel, records its
 * subscription in subscribed, installs fresh listeners on both buttons and starts an asynchronous
 * image load. The load callbacks switch between the loaded picture and a text placeholder built
 * from the title. ProfileImageListener gives those callbacks, and the click listeners they create,
 * a reference back to this holder.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import app.ui.listeners.FollowButtonClickListener;
import app.ui.listeners.FollowClickListener;

import app.clicklisteners.MapChannelClickListener;
import app.clicklisteners.ProfileLikeClickListener;
import app.clicklisteners.MapEmailClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

public class EditFollowHolder extends RecyclerView.ViewHolder {

    public final View profilePictureContainer;
    public final QualeBexTextView title;

    public final LinearLayout followButtonContainer;
    public final LinearLayout unfollowButtonContainer;

    public final AppCompatImageView profilePicture;
    public final AppCompatImageView magazinePicture;
    public final ImageView magazinePicturePlaceholderEmpty;
    public final AppCompatImageView profilePicturePlaceholderEmpty;
    public final QualeBexTextView placeholderName;

    /**
     * Mirrors the bound model's subscription state. It is refreshed on every bind, so handlers
     * working on this holder see the current row's value.
     */
    public boolean subscribed;

    public final EditFollowSearchAdapter.OnFollowClickListener followClickListener;
    /**
     * Set at construction. True shows the avatar of any feed; false shows an image only for
     * TODAY_DOMAIN feeds and hides the picture area otherwise.
     */
    public final boolean                                       showAvatar;

    public EditFollowHolder(ViewGroup parent, EditFollowSearchAdapter.OnFollowClickListener followClickListener, boolean showAvatar) {
        super(ViewHolderInflater.inflate(parent, R.layout.item_follow, parent, false));

        this.followClickListener = followClickListener;
        this.showAvatar = showAvatar;

        this.profilePictureContainer = itemView.findViewById(R.id.item_follow_profile_picture_container);
        this.title                   = itemView.findViewById(R.id.item_follow_title);
        this.followButtonContainer   = itemView.findViewById(R.id.item_follow_btn_container);
        this.unfollowButtonContainer = itemView.findViewById(R.id.item_unfollow_btn_container);

        this.magazinePicturePlaceholderEmpty = itemView.findViewById(R.id.item_follow_magazine_picture_placeholder_empty);
        this.profilePicturePlaceholderEmpty  = itemView.findViewById(R.id.item_follow_profile_picture_placeholder_empty);
        this.profilePicture                  = itemView.findViewById(R.id.item_follow_profile_picture);
        this.magazinePicture                 = itemView.findViewById(R.id.item_follow_magazine_picture);
        this.placeholderName                 = itemView.findViewById(R.id.item_follow_placeholder_name);
    }

    public void bind(final FeedModel feedModel) {

        title.setText(feedModel.getTitle());

        // A subscribed feed shows unfollow and hides follow. For example, isSubscribe() true
        // passes false, which sets followButtonContainer to GONE.
        setFollowButtonsVisible(!feedModel.isSubscribe());

        subscribed = feedModel.isSubscribe();

        followButtonContainer.setOnClickListener(new FollowButtonClickListener(this, feedModel, 1));
        unfollowButtonContainer.setOnClickListener(new FollowClickListener(this, feedModel, 3));

        if(showAvatar) {
            // An avatar is requested only when the model reports a picture and the URL is non-null
            // and non-empty; any other case goes straight to the placeholder.
            if (feedModel.isHasPicture() && feedModel.getAvatar() != null && !feedModel.getAvatar().isEmpty()) {
                // The cast needs profilePicture to be an ImageViewWithMask in the layout.
                ImageLoader.loadUrlWithMask(feedModel.getAvatar(), R.drawable.placeholder_mask_40, (ImageViewWithMask) profilePicture, new ProfileImageListener() {
                    @Override
                    public void onError() {
                        String name = UserUtils.getAuthorPlaceholder(feedModel.getTitle());
                        placeholderName.setText(name);

                        profilePicture.setVisibility(View.INVISIBLE);
                        profilePicturePlaceholderEmpty.setVisibility(View.VISIBLE);
                        magazinePicturePlaceholderEmpty.setVisibility(View.GONE);
                        placeholderName.setVisibility(View.VISIBLE);
                        // Inside the callback, this is the anonymous ProfileImageListener, not the
                        // holder; the listener's owner field leads back to the holder.
                        profilePicturePlaceholderEmpty.setOnClickListener(new MapEmailClickListener(this, feedModel, 1));
                    }

                    @Override
                    public void onSuccess() {
                        // Shows the loaded avatar, hides the magazine image and the initials, and
                        // makes the picture itself clickable.
                        profilePicture.setVisibility(View.VISIBLE);
                        magazinePicture.setVisibility(View.INVISIBLE);
                        placeholderName.setVisibility(View.GONE);
                        profilePicture.setOnClickListener(new ProfileLikeClickListener(this, feedModel, 2));
                    }
                });
            } else {
                // Gives the same placeholder state as a failed load without any network request,
                // but attaches a different click listener than the failure path.
                String name = UserUtils.getAuthorPlaceholder(feedModel.getTitle());
                placeholderName.setText(name);
                placeholderName.setVisibility(View.VISIBLE);
                profilePicture.setVisibility(View.INVISIBLE);
                profilePicturePlaceholderEmpty.setVisibility(View.VISIBLE);
                magazinePicturePlaceholderEmpty.setVisibility(View.GONE);
                profilePicturePlaceholderEmpty.setOnClickListener(new MapChannelClickListener(this, feedModel, 1));
            }
        } else {
            // Without avatars, only TODAY_DOMAIN feeds get an image. getDomain() must not be null,
            // and the match ignores case.
            if (feedModel.getDomain().equalsIgnoreCase(APICtrl.TODAY_DOMAIN)) {
                // Set explicitly because a recycled holder may last have been bound to a
                // non-matching feed, which set the container to GONE.
                profilePictureContainer.setVisibility(View.VISIBLE);
                ImageLoader.loadUrlWithMask("https://media.example/~shared/images/v2015/avatars/news-today.png", R.drawable.placeholder_mask_25, (ImageViewWithMask) magazinePicture, new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onError() {
                        // Failure leaves the empty placeholder with blank text, unlike the avatar
                        // path, which shows initials.
                        placeholderName.setText("");
                        magazinePicture.setVisibility(View.INVISIBLE);
                        profilePicture.setVisibility(View.INVISIBLE);
                        profilePicturePlaceholderEmpty.setVisibility(View.VISIBLE);
                        magazinePicturePlaceholderEmpty.setVisibility(View.GONE);
                        placeholderName.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess() {
                        magazinePicture.setVisibility(View.VISIBLE);
                        profilePicture.setVisibility(View.INVISIBLE);
                        placeholderName.setVisibility(View.GONE);
                    }
                });
            } else {
                profilePictureContainer.setVisibility(View.GONE);
            }
        }
    }

    public final void setFollowButtonsVisible(boolean followButtonsVisible) {
        // With true, follow shows and unfollow is removed with GONE, so only one of the two
        // buttons takes space in the row.
        this.followButtonContainer.setVisibility(followButtonsVisible ? View.VISIBLE : View.GONE);
        this.unfollowButtonContainer.setVisibility(followButtonsVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Listener del caricamento dell'immagine profilo: il click sull'immagine apre il profilo
     */
    public abstract class ProfileImageListener implements ImageLoader.ImageLoadListener {
        /**
         * Captures the enclosing holder when the listener is created. Inside the anonymous
         * subclasses this means the listener, so owner is how code given that listener reaches the
         * holder.
         */
        public final EditFollowHolder owner = EditFollowHolder.this;
    }

}
