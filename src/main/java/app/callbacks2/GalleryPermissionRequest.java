/*
 * Permission callback for importing one item picked from the gallery into the upload screen. When
 * permission is granted, it shows progress and resolves the picked URI from the stored activity
 * result through a UriResolver whose callback wraps this request. When permission is denied, it
 * shows the storage permission dialog, whose confirm button opens the system app details settings.
 */
package app.callbacks2;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;

import app.callbacks.ObjectListener;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.utils.UriResolver;

public final class GalleryPermissionRequest extends PermissionsActivity.PermissionRequest {
    public final UploadFragment fragment;
    /**
     * Result of the picker activity; its data intent carries the single URI to resolve.
     */
    public final ActivityResult activityResult;

    public GalleryPermissionRequest(UploadFragment uploadFragment, String[] permissions, ActivityResult activityResult) {
        super(permissions);
        this.fragment = uploadFragment;
        this.activityResult = activityResult;
    }

    @Override
    public final void onPermissionsResult(boolean granted) {
        UploadFragment uploadFragment = this.fragment;
        ActivityResult activityResult = this.activityResult;
        if (granted) {
            uploadFragment.uploadListener.showProgress(true);
            UriResolver uriResolver = new UriResolver(uploadFragment.getContext(), new ObjectListener(this));
            // This entry is flagged true, while the multi-item intent path passes false for each
            // of its entries.
            uriResolver.addUri(new UriResolver.UriContent(true, activityResult.getData().getData()));
            uriResolver.execute();
            return;
        }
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
