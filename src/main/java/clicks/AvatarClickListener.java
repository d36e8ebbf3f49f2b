/*
 * Routes one click by the kind number given at construction. Kind 3 shows a content image full
 * screen, kind 5 skips sign-up, and any other value saves the profile of a UserProfileFragment.
 * The save case checks the form in order and stops at the first problem with a toast. Only then
 * does it start one of two update calls, depending on whether a new photo was picked.
 */
package clicks;

import android.view.View;
import android.widget.Toast;

import app.callbacks2.ProfileImageUploadObserver;
import app.callbacks2.ProfileUpdateCallback;

import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

import java.util.HashMap;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="3">ContentDetails (FeedImageViewController): l'immagine di testa si apre a tutto schermo</li>
 *     <li value="5">SignUpFragment: "salta" chiude la registrazione</li>
 *     <li value="6">UserProfileFragment: conferma e salva il profilo</li>
 * </ol>
 */
public final class AvatarClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public AvatarClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 3:
                // Opens the gallery screen on this content's image, using the clicked view's
                // context.
                GalleryActivity.start(((ContentDetails) target).getImage(), view.getContext());
                break;
            case 5: {
                SignUpFragment fragment = (SignUpFragment) target;
                // A fragment that is not attached has no activity, so the skip is then ignored and
                // no analytics event is sent.
                if (fragment.getActivity() != null) {
                    // authenticate / signup_skip
                    ((MainAppLauncher) fragment.getActivity().getApplicationContext()).getAnalytics().trackEvent(QualeBexWebAnalytics.WB_ANALYTICS_CAT_AUTHENTICATE, QualeBexWebAnalytics.WB_ANALYTICS_LABEL_SKIP, "");
                    fragment.getActivity().finish();
                }
                break;
            }
            default: { // 6
                UserProfileFragment fragment = (UserProfileFragment) target;
                // In profile mode an unchanged profile is not sent again, and the click is
                // silently ignored.
                if (fragment.isProfileMode && !fragment.isDataUpdated()) {
                    return;
                }
                // The text is trimmed, so a name made only of spaces counts as empty.
                if (fragment.firstNameInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(fragment.getContext(), R.string.name_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (fragment.lastNameInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(fragment.getContext(), R.string.surname_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The city comes from the location picker rather than a text field. It is missing
                // when it is null or an empty string.
                if (fragment.city == null || fragment.city.isEmpty()) {
                    Toast.makeText(fragment.getContext(), R.string.new_content_location_missing, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The progress indicator is turned on before either request starts.
                fragment.setProgressVisible(true);
                HashMap<String, String> data = fragment.buildUserData();
                // The map from buildUserData is sent either way. Only when imagePath is set does
                // it also carry the path under "image" and use the overload that takes the
                // fragment and an upload observer.
                if (fragment.imagePath != null) {
                    // Con una foto nuova il profilo va in multipart insieme all'immagine
                    data.put("image", fragment.imagePath);
                    fragment.userCtrl.updateUserData(data, fragment, new ProfileImageUploadObserver(fragment));
                } else {
                    fragment.userCtrl.updateUserData(data, new ProfileUpdateCallback(fragment));
                }
                break;
            }
        }
    }
}
