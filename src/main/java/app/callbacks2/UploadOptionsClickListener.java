package app.callbacks2;

import android.Manifest;
import android.content.DialogInterface;

import it.qualebex.qualebex.ui.fragments.UploadFragment;

/**
 * OnClickListener for choices dialog in the media chooser of {@link UploadFragment}
 */
public final class UploadOptionsClickListener implements DialogInterface.OnClickListener{

    public final UploadFragment fragment;
    public final CharSequence[] items;

    public UploadOptionsClickListener(UploadFragment fragment, CharSequence[] items) {
        this.fragment = fragment;
        this.items = items;
    }

    /**
     * If the user selects a item from the choose dialog we check which one was selected and proceed
     * with said media type; taking a photo first requests the needed permissions.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Choices are matched with equals against the fragment's labels, not by position, so items
        // must be built from those labels. An item matching none does nothing.
        if (items[which].equals(fragment.takePhotoLabel)) { // User chooses to take a photo with the camera
            // Without a permissionListener, choosing to take a photo does nothing.
            if (fragment.permissionListener != null)
                fragment.permissionListener.requestPermissionCallback(new PhotoShootPermissionRequest(fragment, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }));
        } else if (items[which].equals(fragment.choosePhotoLabel)) { // User chooses to pick a photo from the gallery
            // Picking from the gallery starts directly, with no permission request here.
            fragment.filePicker.startPickFromGallery(true);
        } else if (items[which].equals(fragment.chooseVideoLabel)) { // User chooses to pick a video
            fragment.filePicker.startPickVideo();
        } else if (items[which].equals(fragment.cancelLabel)) {
            dialog.dismiss();
        }
    }
}
