/*
 * Fills a sign-up form from a Graph API profile object, treating the target as a
 * SignUpProfileFragment whatever the kind value. It copies a non-empty email into the fragment and
 * its field, and splits the name into first and last name fields. When the SDK holds a current
 * profile with a picture URI, it loads that picture into the avatar and hides the placeholder
 * name.
 */
package handlers;

import android.view.View;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;

import org.json.JSONObject;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="4">SignUpProfileFragment: dati del profilo Facebook (id, email, name) per precompilare il form</li>
 * </ol>
 */
public final class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    public final Object target;
    public final int kind;

    public FacebookProfileCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onCompleted(JSONObject object, GraphResponse response) {
        switch (kind) {
            default: { // 4
                SignUpProfileFragment fragment = (SignUpProfileFragment) target;
                // Stops when the request returned no object or the fragment is no longer attached
                // to a context.
                if (object == null || fragment.getContext() == null) {
                    return;
                }

                String email = object.optString("email", "");
                if (!email.isEmpty()) {
                    fragment.email = email;
                    fragment.emailField.setText(email);
                }

                String name = object.optString("name", "");
                if (!name.isEmpty()) {
                    // Splits on single spaces and uses only the first two parts: "A B C" sets
                    // first name A and last name B, and a name without a space goes whole into the
                    // first name field.
                    String[] names = name.split(" ");
                    if (names.length > 1) {
                        fragment.firstNameField.setText(names[0]);
                        fragment.lastNameField.setText(names[1]);
                    } else {
                        fragment.firstNameField.setText(name);
                    }
                }

                Profile profile = Profile.getCurrentProfile();
                // The 200x200 picture URI is fetched once for the null test and again for loading,
                // and the loader's result is kept in fragment.image.
                if (profile != null && profile.getProfilePictureUri(200, 200) != null) {
                    fragment.image = ImageLoader.loadUrlToFileWithMask(profile.getProfilePictureUri(200, 200).toString(),
                            R.drawable.placeholder_mask_80,
                            R.drawable.default_user,
                            (ImageViewWithMask) fragment.avatarView);
                    fragment.placeholderName.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
