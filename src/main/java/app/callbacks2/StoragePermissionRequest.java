/*
 * Permission request that UserProfileFragment builds with the permissions it needs; its result
 * decides whether the fragment's gallery picker opens.
 */
package app.callbacks2;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * User permission request of {@link UserProfileFragment} that opens the gallery once granted.
 */
public final class StoragePermissionRequest extends PermissionsActivity.PermissionRequest {
    public final UserProfileFragment fragment;

    public StoragePermissionRequest(UserProfileFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }

    @Override
    public void onPermissionsResult(boolean granted) {
        // A denial does nothing, so the picker starts only after the permissions are granted.
        if (granted)
            fragment.filePicker.startPickFromGallery(false);
    }
}
