package app.callbacks2;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * A {@link ImageLoader.ImageLoadListener} that is used by {@link SettingsFragment}
 * to update the layout when loading an avatar image.
 */
public final class AvatarLoadListener implements ImageLoader.ImageLoadListener{
    public final SettingsFragment fragment;

    public AvatarLoadListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * When the avatar can't be loaded we show the placeholder built from the user's display name.
     */
    @Override
    public void onError() {
        // A null display name is passed as an empty string, so the placeholder is always built
        // from a non-null value.
        final String placeholderText = UserUtils.getAuthorPlaceholder(fragment.session.getUser().getDisplayName() != null ? fragment.session.getUser().getDisplayName() : "");
        fragment.placeholderText.setText(placeholderText);
        fragment.placeholderText.setVisibility(View.VISIBLE);
        // Only one of the placeholder and the avatar is visible at a time; onSuccess flips the
        // same pair the other way.
        fragment.avatarView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        fragment.avatarView.setVisibility(View.VISIBLE);
        fragment.placeholderText.setVisibility(View.GONE);
    }
}
