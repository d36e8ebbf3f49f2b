/*
 * Starts gallery, camera and video pickers from either an activity or a fragment. Each start
 * method uses its injected ActivityResultLauncher when one was given, and otherwise falls back to
 * launchIntent with a fixed request code, so results then come back through the activity's
 * onActivityResult. For camera shots, createImageFile first makes an empty JPEG in the app's
 * external files directory and reports its path to the listener before the camera intent goes out,
 * so the caller knows where the photo will be written.
 */
package it.qualebex.qualebex.utils;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FilePicker {

    /**
     * Receives the absolute path of each temporary image file created for a camera shot.
     */
    public interface NewFileCreated {
        void onFileCreated(String path);
    }

    public AppCompatActivity activity = null;
    public Fragment fragment = null;
    public final FilePicker.NewFileCreated listener;

    public ActivityResultLauncher<Intent> galleryLauncher;
    public ActivityResultLauncher<Intent> photoLauncher;
    public ActivityResultLauncher<Intent> videoLauncher;

    /**
     * Request codes used only on the fallback path, so onActivityResult can tell which picker
     * returned.
     */
    public static final int REQUEST_PHOTO_PICKER_ID = 0;
    public static final int REQUEST_CODE_CAPTURE_IMAGE = 1;
    public static final int REQUEST_PHOTO_PICK_VIDEO = 2;

    public FilePicker(@NonNull final AppCompatActivity activity,
                      final @NonNull FilePicker.NewFileCreated listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public FilePicker(@NonNull final Fragment fragment,
                      final @NonNull FilePicker.NewFileCreated listener,
                      final @Nullable ActivityResultLauncher<Intent> galleryLauncher,
                      final @Nullable ActivityResultLauncher<Intent> photoLauncher,
                      final @Nullable ActivityResultLauncher<Intent> videoLauncher) {
        this.fragment = fragment;
        this.listener = listener;
        this.galleryLauncher = galleryLauncher;
        this.photoLauncher = photoLauncher;
        this.videoLauncher = videoLauncher;
    }

    public final void launchIntent(final @NonNull Intent intent, int requestCode) {
        Bundle mBundle = new Bundle();
        ActivityCompat.startActivityForResult(activity, intent, requestCode, mBundle);
    }

    public void startPickFromGallery(final boolean multiple) {
        final Intent photoPicker = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (multiple) {
            // Without this extra the gallery returns a single image.
            photoPicker.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        if (this.galleryLauncher != null) {
            this.galleryLauncher.launch(photoPicker);
        } else {
            this.launchIntent(photoPicker, REQUEST_PHOTO_PICKER_ID);
        }
    }

    public void startPhotoShoot() {
        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If file creation fails, file stays null and the camera is not launched at all; the error
        // is only printed.
        File file = null;
        try {
            file = this.createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (file != null) {
            // The camera writes the photo to this FileProvider content URI, built with the
            // fragment's context when there is one and otherwise the activity. The authority
            // string must match a provider declared for the app.
            cameraIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this.fragment == null ? this.activity : this.fragment.getContext(),
                            "it.qualebex.udinetoday",
                            file)
            );

            if (photoLauncher != null) {
                photoLauncher.launch(cameraIntent);
            } else {
                launchIntent(cameraIntent, REQUEST_CODE_CAPTURE_IMAGE);
            }
        }
    }

    public void startPickVideo() {
        final Intent videoIntent = new Intent(Intent.ACTION_PICK);
        // Restricts the pick to video items from external storage.
        videoIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");

        if (videoLauncher != null) {
            videoLauncher.launch(videoIntent);
        } else {
            launchIntent(videoIntent, REQUEST_PHOTO_PICK_VIDEO);
        }
    }

    public final File createImageFile() throws IOException {
        // The timestamp has one-second resolution; createTempFile adds its own unique suffix, so
        // two shots in the same second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ITALY).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = (this.fragment == null ? this.activity : this.fragment.getContext()).getExternalFilesDir(null);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        // The listener is called here, before the camera intent is launched.
        listener.onFileCreated(image.getAbsolutePath());
        return image;
    }
}
