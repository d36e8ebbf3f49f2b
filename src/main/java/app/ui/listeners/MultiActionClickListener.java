/*
 * Dispatches one View click to one of six actions, chosen by the type code given at construction.
 * target is cast to the type each branch needs, so the caller must pair type and target, or the
 * cast throws ClassCastException. Codes 0 to 4 cover a product form selection, forwarding a
 * comment click, opening profile editing from settings, submitting the sign-up profile and opening
 * account deletion. Any other code saves editorial dislike preferences. The sign-up branch
 * validates the form, then picks one of six server calls by sign-up type and by whether an image
 * was chosen.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;

import app.callbacks2.PinSignUpCallback;
import app.callbacks2.SignUpFacebookLoginCallback;
import app.callbacks2.SignUpFacebookRegisterCallback;
import app.callbacks2.SignUpLoginCallback;
import app.callbacks2.SignUpWithCallbackHandler;
import app.likedislike.EditorialSaveCallback;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.DeleteAccountActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;

import java.util.HashMap;
import java.util.List;

public final class MultiActionClickListener implements View.OnClickListener {

    /**
     * The type code is fixed for the listener's lifetime; onClick maps each code to the target
     * type it expects.
     */
    public MultiActionClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final Object target;
    public final int type;

    @Override
    public final void onClick(View v) {
        switch (type) {
            // Code 0: target is a form listener, and the selected content type comes from the
            // clicked view's tag, not from the target.
            case 0: {
                final NewProductAdapter.NewProductFormListener serverFacebook = (NewProductAdapter.NewProductFormListener) this.target;
                NewContent.ContentType param = (NewContent.ContentType) v.getTag();
                serverFacebook.onItemSelected(param);
                break;
            }

            // Code 1 re-routes the click to the holder's comment container, so both views run the
            // same click handling.
            case 1: {
                final FeedProfileCommentHolder commentCallback = (FeedProfileCommentHolder) this.target;
                commentCallback.commentContainer.callOnClick();
                break;
            }

            // Code 2 needs a context for both analytics and navigation; when getContext returns
            // null, the click is ignored without any message.
            case 2: {
                final SettingsFragment logoutListener = (SettingsFragment) this.target;
                if (logoutListener.getContext() != null) {
                    ((MainAppLauncher) logoutListener.getContext().getApplicationContext()).getAnalytics().trackScreen("Content Manager");
                    ProfileActivity.editProfile(logoutListener.getContext());
                }
                break;
            }
            // Code 3 checks the inputs in order and stops at the first problem: the first name,
            // last name and address text each show their own toast when null or empty.
            case 3: {
                final SignUpProfileFragment signUpCallback = (SignUpProfileFragment) this.target;
                if (signUpCallback.firstNameInput.getText() == null || signUpCallback.firstNameInput.getText().toString().isEmpty()) {
                    Toast.makeText(signUpCallback.getContext(), R.string.name_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (signUpCallback.lastNameInput.getText() == null || signUpCallback.lastNameInput.getText().toString().isEmpty()) {
                    Toast.makeText(signUpCallback.getContext(), R.string.surname_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (signUpCallback.addressField.getText() == null || signUpCallback.addressField.getText().toString().isEmpty()) {
                    Toast.makeText(signUpCallback.getContext(), signUpCallback.getString(R.string.new_content_location_missing), Toast.LENGTH_SHORT).show();
                    return;
                }
                // City, street and street number must all be non-empty, or the submit ends here
                // without any message to the user.
                if ((signUpCallback.city == null || signUpCallback.city.isEmpty()) ||
                        (signUpCallback.street == null || signUpCallback.street.isEmpty()) ||
                        (signUpCallback.streetNumber == null || signUpCallback.streetNumber.isEmpty())) {
                    return;
                }
                // The keyboard is hidden only after every check passes, so a failed check leaves
                // it open for correction.
                if (signUpCallback.keyboardUtil != null) signUpCallback.keyboardUtil.hideKeyboard();
                // Six paths: the sign-up type is Facebook, Google or anything else, and each
                // splits on whether a profile image is set. With an image, the params from
                // buildSignUpParams get the credential under the value key and go to
                // signUpAndUpload. Without one, a progress indicator is shown and the fields go to
                // a type-specific call.
                if (signUpCallback.signUpType == SignActivity.SignUpType.FACEBOOK) {
                    if (signUpCallback.image != null) {
                        HashMap<String, String> params = signUpCallback.buildSignUpParams();
                        final String[] imageName = new String[1];
                        AccessToken token = AccessToken.getCurrentAccessToken();
                        // Without a current Facebook access token, the sign-up stops here without
                        // any message.
                        if (token == null) return;
                        params.put("value", token.getToken());
                        signUpCallback.userController.signUpAndUpload(signUpCallback, params, new SignUpWithCallbackHandler(signUpCallback, imageName));
                    } else {
                        signUpCallback.showProgress(true);
                        AccessToken token = AccessToken.getCurrentAccessToken();
                        if (token == null) return;
                        // The province is derived from the selected city through cityHelper, not
                        // read from an input.
                        signUpCallback.userController.signupWithFacebook(token.getToken(), signUpCallback.password,
                                signUpCallback.firstNameInput.getText().toString(), signUpCallback.lastNameInput.getText().toString(),
                                signUpCallback.cityHelper.getProvinceForCity(signUpCallback.city), signUpCallback.city,
                                signUpCallback.street, signUpCallback.streetNumber, signUpCallback.avatarId,
                                new SignUpFacebookRegisterCallback(signUpCallback));
                    }
                } else if (signUpCallback.signUpType == SignActivity.SignUpType.GOOGLE) {
                    if (signUpCallback.image != null) {
                        HashMap<String, String> params = signUpCallback.buildSignUpParams();
                        final String[] imageName = new String[1];
                        // The Google credential is the token stored on the fragment, not looked up
                        // at click time like the Facebook token.
                        params.put("value", signUpCallback.googleToken);
                        signUpCallback.userController.signUpAndUpload(signUpCallback, params, new SignUpWithCallbackHandler(signUpCallback, imageName));
                    } else {
                        signUpCallback.showProgress(true);
                        signUpCallback.userController.signupWithGoogle(signUpCallback.googleToken, signUpCallback.password,
                                signUpCallback.firstNameInput.getText().toString(), signUpCallback.lastNameInput.getText().toString(),
                                signUpCallback.cityHelper.getProvinceForCity(signUpCallback.city), signUpCallback.city,
                                signUpCallback.street, signUpCallback.streetNumber, signUpCallback.avatarId,
                                new SignUpFacebookLoginCallback(signUpCallback));
                    }
                } else {
                    // Any other sign-up type uses email and pin. With an image, both go into the
                    // params under the pin and value keys, and PinSignUpCallback handles the
                    // result. Without one, userController first converts the sign-up type before
                    // calling signUp.
                    if (signUpCallback.image != null) {
                        HashMap<String, String> params = signUpCallback.buildSignUpParams();
                        params.put("pin", signUpCallback.pin_pass);
                        params.put("value", signUpCallback.email);
                        final String[] imageName = new String[1];
                        signUpCallback.userController.signUpAndUpload(signUpCallback, params, new PinSignUpCallback(signUpCallback, imageName));
                    } else {
                        signUpCallback.showProgress(true);
                        signUpCallback.userController.signUp(signUpCallback.userController.getSignUpType(signUpCallback.signUpType), signUpCallback.email, signUpCallback.pin_pass,
                                signUpCallback.firstNameInput.getText().toString(), signUpCallback.lastNameInput.getText().toString(), signUpCallback.cityHelper.getProvinceForCity(signUpCallback.city),
                                signUpCallback.city, signUpCallback.street, signUpCallback.streetNumber,
                                signUpCallback.password, signUpCallback.avatarId, new SignUpLoginCallback(signUpCallback));
                    }
                }

                break;
            }
            // Code 4 opens account deletion as a new activity, started from the profile fragment.
            case 4: {
                final UserProfileFragment accountChannelListener = (UserProfileFragment) this.target;
                accountChannelListener.startActivity(new Intent(accountChannelListener.getContext(), DeleteAccountActivity.class));
                break;
            }
            // Any code not matched above, including negative values and values above 4, lands here
            // and treats target as the editorial preferences activity. A null adapter makes the
            // click do nothing.
            default: {
                final EditorialPrefsActivity clickListener = (EditorialPrefsActivity) this.target;
                if (clickListener.adapter == null) return;

                // The preference tracking call runs for both outcomes below, whether or not
                // anything is selected.
                clickListener.analytics.trackPreferences(true);

                // With nothing selected, the count preference is written as 3 and the screen
                // closes without any server call.
                if (clickListener.adapter.getSelectedDislike().size() == 0) {
                    clickListener.prefsCtrl.getEditor().putInt("app.editorialprefsscreen.count", 3).apply();
                    clickListener.finish();

                } else {
                    // Otherwise the selection is read again, a toggle animation starts and the
                    // dislikes are sent to dislikeCtrl; EditorialSaveCallback receives the result
                    // together with the activity.
                    List<Dislike> selectedItems = clickListener.adapter.getSelectedDislike();
                    clickListener.animateToggle(true);
                    clickListener.dislikeCtrl.enableDislikePrefs(selectedItems, new EditorialSaveCallback(clickListener));
                }

                break;
            }
        }
    }
}
