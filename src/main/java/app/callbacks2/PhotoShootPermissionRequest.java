/*
 * Permission callback for taking a photo from the upload screen. When permission is granted, it
 * starts the camera capture through the fragment's file picker. When permission is denied, it
 * shows the storage permission dialog, whose confirm button opens the system app details settings
 * and whose dismiss does nothing.
 */
package app.callbacks2;

import android.content.Intent;
import android.net.Uri;

import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;

public final class PhotoShootPermissionRequest extends PermissionsActivity.PermissionRequest {
    public final UploadFragment uploadFragment;

    public PhotoShootPermissionRequest(UploadFragment uploadFragment, String[] permissions) {
        super(permissions);
        this.uploadFragment = uploadFragment;
    }

    @Override
    public final void onPermissionsResult(boolean granted) {
        UploadFragment uploadFragment = this.uploadFragment;
        if (granted) {
            // Unlike the gallery and intent requests, this path uses no progress indicator and no
            // UriResolver.
            uploadFragment.filePicker.startPhotoShoot();
        } else {
            uploadFragment.permissionListener.showStoragePermissionDialog(new DialogActivity.DialogEventListener() {
                @Override
                public void onConfirm() {
                    uploadFragment.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:it.qualebex.udinetoday")));
                }

                @Override
                public void onDismiss() {
                }
            });
        }
    }
}
