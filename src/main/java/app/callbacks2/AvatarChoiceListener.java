/*
 * Handles the choice made in the avatar source dialog of the sign-up profile screen. Choice 0
 * opens the avatar picker activity with request code 103 when the fragment is attached. Choices 1
 * and 2 each build a permission request bound to the fragment and hand it to the fragment's
 * permission request listener, which decides what happens after the user answers.
 */
package app.callbacks2;

import android.content.DialogInterface;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.activities.SelectAvatarActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;

import java.util.Objects;

public final class AvatarChoiceListener implements DialogInterface.OnClickListener {
    public final SignUpProfileFragment fragment;

    public AvatarChoiceListener(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }

    // 0: preset avatar, 1: camera, 2: storage; any other choice is ignored
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PermissionsActivity.PermissionRequest permissionRequest;
        SignUpProfileFragment signUpProfileFragment = this.fragment;
        int flag = SignUpProfileFragment.DEFAULT_VALUE;
        // Throws NullPointerException when the listener was built with a null fragment, before any
        // branch runs.
        Objects.requireNonNull(signUpProfileFragment);
        if (i != 0) {
            if (i == 1) {
                PermissionRequestListener permissionRequestListener = signUpProfileFragment.permissionRequestListener;
                // The camera path asks for camera plus external-storage write, while the gallery
                // path below asks for storage read and write.
                String[] cameraPermissions = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
                permissionRequestListener.requestPermissionCallback(new SignUpCameraPermissionRequest(signUpProfileFragment, cameraPermissions));
            } else if (i == 2) {
                PermissionRequestListener permissionRequestListener = signUpProfileFragment.permissionRequestListener;
                String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                permissionRequestListener.requestPermissionCallback(new SignUpGalleryPermissionRequest(signUpProfileFragment, storagePermissions));
            }
        } else if (signUpProfileFragment.getActivity() != null) {
            SelectAvatarActivity.start(signUpProfileFragment.getActivity(), 103);
        }
    }
}
