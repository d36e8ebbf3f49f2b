/*
 * Takes the result of the Google sign-in activity and, on success, fills the sign-up form from the
 * account. The ID token is stored on the fragment and passed to its sign-up view. The email field
 * is filled, and the display name is split into first and last name. An account photo, if there is
 * one, is loaded into the avatar. A result that is not OK or a null account leaves the form
 * untouched, and an ApiException is only logged.
 */
package app.callbacks2;

import static android.app.Activity.RESULT_OK;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

public final class GoogleSignInResultCallback implements ActivityResultCallback {
    public final SignUpProfileFragment fragment;

    public GoogleSignInResultCallback(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object arg0) {
        // The callback is raw-typed, so the argument is cast; it must be an ActivityResult.
        ActivityResult googleSignInResult = (ActivityResult) arg0;

        // The Task returned from this call is always completed, no need to attach
        // a listener.
        if (googleSignInResult.getResultCode() == RESULT_OK) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(googleSignInResult.getData());
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);

                if (account == null) {
                    return;
                }

                // Signed in successfully, show authenticated UI.
                fragment.googleToken = account.getIdToken();
                // The same token is both kept on the fragment and sent to the sign-up view.
                fragment.signUpView.signInWithGoogle(fragment.googleToken);
                fragment.emailField.setText(account.getEmail());

                if (account.getDisplayName() != null) {
                    try {
                        // The name is split on single spaces and only the first two parts are
                        // used: "First Middle Last" gives first "First" and last "Middle", and a
                        // leading space gives an empty first part.
                        String[] names = account.getDisplayName().split(" ");
                        if (names.length > 1) {
                            fragment.firstNameInput.setText(names[0]);
                            fragment.lastNameInput.setText(names[1]);
                        } else {
                            fragment.firstNameInput.setText(account.getDisplayName());
                        }

                    } catch (Exception e) {
                        // If splitting fails, the whole display name goes into the first-name
                        // field.
                        fragment.firstNameInput.setText(account.getDisplayName());
                    }

                    // Filled name fields are locked and empty ones stay editable; this runs only
                    // when the account has a display name.
                    fragment.firstNameInput.setEnabled(fragment.firstNameInput.getText().toString().isEmpty());
                    fragment.lastNameInput.setEnabled(fragment.lastNameInput.getText().toString().isEmpty());
                }

                if (account.getPhotoUrl() != null) {
                    Uri imageUri = account.getPhotoUrl();
                    // The loader's result is kept as the fragment's image, and the avatar view
                    // must be an ImageViewWithMask or the cast throws.
                    fragment.image = ImageLoader.loadUrlToFileWithMask(imageUri.toString(),
                            R.drawable.placeholder_mask_80,
                            R.drawable.default_user,
                            (ImageViewWithMask) fragment.avatarView);

                    // The placeholder name is hidden while the account photo is used, and shown
                    // when the account has no photo.
                    fragment.placeholderName.setVisibility(View.GONE);
                } else {
                    fragment.placeholderName.setVisibility(View.VISIBLE);
                }

            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                // Please refer to the GoogleSignInStatusCodes class reference for more information.
                Log.e(fragment.getClass().getSimpleName(), "signInResult:failed code= " + e.getStatusCode());
            }
        }
    }
}
