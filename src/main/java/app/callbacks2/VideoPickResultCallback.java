/*
 * Handles the result of a video pick for an UploadFragment. A RESULT_OK result carrying an intent
 * leads to a request for write and read storage permissions. That request is an
 * IntentPermissionRequest holding the intent, sent through the fragment's permissionListener.
 * Cancelled results and results without data do nothing.
 */
package app.callbacks2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.ui.fragments.UploadFragment;

/**
 * Callback for the video pick result.
 */
public final class VideoPickResultCallback implements ActivityResultCallback {
    public final UploadFragment fragment;

    public VideoPickResultCallback(UploadFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Requests the storage permissions before handling the selected video.
     *
     * @param object an ActivityResult from the activity launch.
     */
    @Override
    public void onActivityResult(Object object) {
        // The raw ActivityResultCallback type delivers an Object, so it is cast to ActivityResult.
        ActivityResult result = (ActivityResult) object;
        if (result.getResultCode() == Activity.RESULT_OK) {
            final Intent data = result.getData();
            if (data != null) {
                final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                // The picked intent travels inside the request, so nothing about the video is
                // stored on the fragment here.
                fragment.permissionListener.requestPermissionCallback(new IntentPermissionRequest(fragment, permissions, data));
            }
        }
    }
}
