/*
 * Renders one wizard entry in one of two layouts chosen at construction: a category badge, or a
 * follow card with follow and unfollow buttons and a picture area. The constructor looks up only
 * the views of the chosen layout, so the other layout's fields stay null and bind must branch on
 * isCategory the same way. bind sets the title, reflects the model's subscription in the visuals
 * and in the subscribed field, and attaches click listeners built from this holder and the model.
 * updateFollowState toggles which of the two buttons is shown.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.ActionClickListener;
import app.clicklisteners.FormClickListener;
import app.clicklisteners.ProfileClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataAdapters.FeedWizardAdapter;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Data holder del wizard del feed
 */

public class FeedWizardHolder extends RecyclerView.ViewHolder
{

    public final FeedWizardAdapter.OnWizardClickListener     clickListener;
    public final QualeBexTextView                   titleLabel;
    public QualeBexTextView                         placeholderName;
    public LinearLayout                             followButtonContainer,
                                                    unfollowButtonContainer,
                                                    categoryContainer;
    public View                                     profilePictureContainer;
    public AppCompatImageView                       profilePictureImageView, magazineImageView, profilePicturePlaceholder;
    public ImageView                                magazinePicturePlaceholder;
    /**
     * Fixed at construction; it decides which layout was inflated and therefore which view fields
     * are non-null.
     */
    public final boolean isCategory;

    /**
     * Mirrors the model's subscribe flag as of the last bind; it stays false until bind runs.
     */
    public boolean subscribed = false;

    public FeedWizardHolder(ViewGroup parent, boolean isCategory, @NonNull FeedWizardAdapter.OnWizardClickListener clickListener)
    {
        // The layout is picked from isCategory, so one holder instance never switches between
        // category and follow views.
        super(LayoutInflater.from(parent.getContext()).inflate(((isCategory) ? R.layout.item_category : R.layout.item_follow), parent, false));
        if ( isCategory ) {
            this.categoryContainer = this.itemView.findViewById(R.id.badge_category_container);
            this.titleLabel = this.itemView.findViewById(R.id.onboarding_badge_category);
        }
        else {
            this.followButtonContainer = this.itemView.findViewById(R.id.item_follow_btn_container);
            this.unfollowButtonContainer = this.itemView.findViewById(R.id.item_unfollow_btn_container);
            this.profilePictureContainer = this.itemView.findViewById(R.id.item_follow_profile_picture_container);
            this.profilePicturePlaceholder = this.itemView.findViewById(R.id.item_follow_profile_picture_placeholder_empty);
            this.magazinePicturePlaceholder = this.itemView.findViewById(R.id.item_follow_magazine_picture_placeholder_empty);
            this.profilePictureImageView = this.itemView.findViewById(R.id.item_follow_profile_picture);
            this.magazineImageView = this.itemView.findViewById(R.id.item_follow_magazine_picture);
            this.placeholderName = this.itemView.findViewById(R.id.item_follow_placeholder_name);
            this.titleLabel = this.itemView.findViewById(R.id.item_follow_title);
        }
        this.isCategory = isCategory;
        this.clickListener = clickListener;
    }

    public void bind(FeedModel model) {
        // The label is used only when it is non-null, is not the literal text "null" in any case,
        // and is not empty; otherwise the title is shown, e.g. a label of "NULL" falls back to the
        // title.
        if ( model.getLabel() != null && !model.getLabel().equalsIgnoreCase("null") && !model.getLabel().isEmpty() )
            this.titleLabel.setText(model.getLabel());
        else
            this.titleLabel.setText(model.getTitle());

        if ( isCategory ) {
            // An unsubscribed category gets the inverted card and the normal text color; a
            // subscribed one gets the plain card and the selected text color.
            this.categoryContainer.setBackground(ContextCompat.getDrawable(this.itemView.getContext(), ((!model.isSubscribe()) ? R.drawable.card_category_inverted : R.drawable.card_category)));
            this.titleLabel.setTextColor(ContextCompat.getColor(this.itemView.getContext(), ((!model.isSubscribe()) ? R.color.onboarding_category_text_color : R.color.onboarding_category_text_color_selected)));
            this.subscribed       = model.isSubscribe();
            this.itemView.setOnClickListener(new ActionClickListener(this, model, 0));
        }
        else {
            // The argument is the negated subscribe flag: an unsubscribed model shows the follow
            // button and hides unfollow, and a subscribed one shows the reverse.
            updateFollowState(!model.isSubscribe());
            this.subscribed = model.isSubscribe();
            this.followButtonContainer.setOnClickListener(new ProfileClickListener(this, model, 0));
            this.unfollowButtonContainer.setOnClickListener(new FormClickListener(this, model, 0));
            // The picture area is shown only when the model's domain matches APICtrl.TODAY_DOMAIN,
            // ignoring case, and only in that case is an image loaded into it.
            this.profilePictureContainer.setVisibility((model.getDomain().equalsIgnoreCase(APICtrl.TODAY_DOMAIN)) ? View.VISIBLE : View.GONE);

            if (model.getDomain().equalsIgnoreCase(APICtrl.TODAY_DOMAIN)) {
                ImageLoader.loadUrlWithMask("https://static.example/~shared/images/v2015/avatars/channel-avatar.png", R.drawable.placeholder_mask_25, (ImageViewWithMask) this.magazineImageView, new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccess() {
                        magazineImageView.setVisibility(View.VISIBLE);
                        profilePictureImageView.setVisibility(View.INVISIBLE);
                        placeholderName.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        placeholderName.setText("");
                        magazineImageView.setVisibility(View.INVISIBLE);
                        profilePictureImageView.setVisibility(View.INVISIBLE);
                        profilePicturePlaceholder.setVisibility(View.VISIBLE);
                        magazinePicturePlaceholder.setVisibility(View.GONE);
                        placeholderName.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Keeps the two buttons mutually exclusive: true shows follow and removes unfollow from
     * layout, false does the opposite; it needs the follow layout, since these containers are null
     * for categories.
     */
    public final void updateFollowState(boolean isFollow) {
        this.followButtonContainer.setVisibility(((isFollow) ? View.VISIBLE : View.GONE));
        this.unfollowButtonContainer.setVisibility(((isFollow) ? View.GONE : View.VISIBLE));
    }

}
