/*
 * Routes the three choices of the avatar dialog by item index. Index 0 opens the avatar chooser
 * screen. Index 1 asks for camera and write-storage permission, and index 2 asks for read- and
 * write-storage permission. Both permission requests go through the fragment's permission
 * listener, each wrapped in a request object that holds the fragment and the permissions it needs.
 */
package app.callbacks2;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.DialogInterface;

import it.qualebex.qualebex.ui.activities.SelectAvatarActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class AvatarDialogClickListener implements DialogInterface.OnClickListener {
    public final UserProfileFragment fragment;

    public AvatarDialogClickListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // which is the position of the tapped item in the dialog list; any index other than 0, 1
        // or 2 matches no case and does nothing.
        switch (which) {
            case 0:
                // getActivity is null when the fragment is not attached, and then the choice is
                // ignored.
                if (fragment.getActivity() != null) {
                    // Start chooser activity
                    SelectAvatarActivity.start(fragment.getActivity(), 103);
                }
                break;
            case 1:
                fragment.permissionListener.requestPermissionCallback(
                        new ProfilePhotoPermissionRequest(
                                fragment,
                                new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}
                        ));
                break;
            case 2:
                fragment.permissionListener.requestPermissionCallback(
                        new StoragePermissionRequest(
                                fragment,
                                new String[]{READ_EXTERNAL_STORAGE,
                                        WRITE_EXTERNAL_STORAGE}
                        ));
                break;
        }
    }
}
