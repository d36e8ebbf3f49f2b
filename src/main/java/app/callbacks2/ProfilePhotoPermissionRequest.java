package app.callbacks2;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * User permission request of {@link UserProfileFragment} that starts the photo shoot once granted.
 */
public final class ProfilePhotoPermissionRequest extends PermissionsActivity.PermissionRequest {
    public final UserProfileFragment fragment;

    public ProfilePhotoPermissionRequest(UserProfileFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }
    /**
     * On denial nothing happens and no message is shown. On grant, filePicker starts the photo
     * shoot.
     */
    @Override
    public void onPermissionsResult(boolean granted) {
        if (granted)
            fragment.filePicker.startPhotoShoot();
    }
}
