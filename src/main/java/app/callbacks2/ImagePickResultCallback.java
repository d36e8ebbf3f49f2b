package app.callbacks2;

import android.Manifest;
import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.ui.fragments.UploadFragment;

/**
 * Callback for the image pick result.
 */
public final class ImagePickResultCallback implements ActivityResultCallback {
    public final UploadFragment fragment;

    public ImagePickResultCallback(UploadFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Requests the storage permissions before handling the selected image.
     *
     * @param object an ActivityResult from the activity launch.
     */
    @Override
    public void onActivityResult(Object object) {
        // Cancelled picks and results without data are ignored. The whole ActivityResult is handed
        // to GalleryPermissionRequest together with the storage permissions, and nothing is read
        // from it here.
        final ActivityResult result = (ActivityResult) object;
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            fragment.permissionListener.requestPermissionCallback(new GalleryPermissionRequest(fragment, permissions, result));
        }
    }
}
