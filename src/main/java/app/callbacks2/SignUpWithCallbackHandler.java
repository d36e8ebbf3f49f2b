package app.callbacks2;

import android.content.Context;

import net.gotev.uploadservice.data.UploadInfo;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

/**
 * Upload observer of the Facebook or Google sign-up with a profile picture ({@code UserController.signUpAndUpload})
 * started by {@link SignUpProfileFragment}: on success the session is saved and the thank-you page shown.
 */
public final class SignUpWithCallbackHandler extends PinSignUpCallback {

    public SignUpWithCallbackHandler(SignUpProfileFragment fragment, String[] imageName) {
        super(fragment, imageName);
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        fragment.progressBar.setProgress(uploadInfo.getProgressPercent());
    }
}
