/*
 * Switches which of four avatar views is visible once an avatar image load finishes. On success
 * only the picture view stays visible. On error the picture becomes invisible, and the empty view
 * and the name view are shown. The name view gets placeholder text built from the user's display
 * name. The placeholder view is hidden in both cases, and every view and the user are fixed at
 * construction.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Image loading listener for user avatar images.
 */
public final class AvatarImageListener implements ImageLoader.ImageLoadListener {

    public final AppCompatImageView pictureView;
    public final AppCompatImageView emptyView;
    public final ImageView placeholderView;
    public final QualeBexTextView nameView;
    public final UserModel user;

    public AvatarImageListener(AppCompatImageView pictureView, AppCompatImageView emptyView,
                               ImageView placeholderView, QualeBexTextView nameView,
                               UserModel user) {
        this.pictureView = pictureView;
        this.emptyView = emptyView;
        this.placeholderView = placeholderView;
        this.nameView = nameView;
        this.user = user;
    }

    @Override
    public void onSuccess() {
        pictureView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        placeholderView.setVisibility(View.GONE);
        nameView.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        String placeholder = UserUtils.getAuthorPlaceholder(user.getDisplayName());
        nameView.setText(placeholder);
        // INVISIBLE rather than GONE keeps the picture's slot in the layout while the empty view
        // and the placeholder name take its place visually.
        pictureView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        placeholderView.setVisibility(View.GONE);
        nameView.setVisibility(View.VISIBLE);
    }
}
