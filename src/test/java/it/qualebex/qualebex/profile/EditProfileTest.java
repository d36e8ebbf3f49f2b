/*
 * Exercises the profile editor opened from the Profile tab's account row, with user 7 as created
 * by signIn. Each test changes the editor fields, presses the confirm container, and then checks
 * the user record kept by the test server. When saving must not happen, it checks the toast and
 * the request log instead. The avatar and photo flows call the fragment's result handlers directly
 * with the intents the picker or gallery would return.
 */
package it.qualebex.qualebex.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.SelectAvatarActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Edit my profile and save it; choose an avatar; upload a photo. */
public class EditProfileTest extends ProfileTestCase {

    private UserProfileFragment openEditor() throws Exception {
        signIn();
        openProfileTab().getView().findViewById(R.id.row_account).performClick();
        ProfileActivity activity = next(ProfileActivity.class);
        // The inputs are filled only after the profile is fetched, so the wait needs both a
        // non-null field and the first name from the server.
        waitUntil("the profile", () -> activity.profileFragment.firstNameInput != null
                && activity.profileFragment.firstNameInput.getText().toString().equals("Giulia"));
        return activity.profileFragment;
    }

    private JsonObject stored() {
        return server.store().users.get("7");
    }

    @Test
    public void editingTheBiographySavesIt() throws Exception {
        UserProfileFragment profile = openEditor();
        profile.bioInput.setText("Ciclista e fotografa");
        profile.confirmContainer.performClick();
        // Saving is asynchronous, so polling the stored record shows the edit arrived, and the
        // unchanged first name shows the other fields were sent as loaded.
        waitUntil("the saved profile", () -> stored().get("biography").getAsString().equals("Ciclista e fotografa"));
        assertEquals("Giulia", stored().get("first_name").getAsString());
    }

    @Test
    public void anEmptyFirstNameIsNotSaved() throws Exception {
        UserProfileFragment profile = openEditor();
        // The name is only spaces, which the editor must treat as empty.
        profile.firstNameInput.setText("  ");
        profile.lastNameInput.setText("Bianchi");
        // With the first name blank, the placeholder initials come out as just B, from the last
        // name.
        assertEquals("B", profile.placeholderName.getText().toString());
        profile.confirmContainer.performClick();
        assertEquals(app().getString(R.string.name_empty), ShadowToast.getTextOfLatestToast());
        // Validation stops the save locally: the toast appears without waiting, and no edit
        // request is ever logged.
        assertFalse(server.requests().stream().anyMatch(r -> r.startsWith("POST user/profile/edit")));
    }

    @Test
    public void aProfileThatFailsToLoadClosesTheEditor() throws Exception {
        signIn();
        // Failing the show endpoint makes the editor's load-error path run, which must toast and
        // finish the activity.
        server.failPath("user/profile/show");
        openProfileTab().getView().findViewById(R.id.row_account).performClick();
        ProfileActivity activity = next(ProfileActivity.class);
        waitUntil("the editor to close", activity::isFinishing);
        assertTrue(ShadowToast.getLatestToast() != null);
    }

    @Test
    public void aChosenAvatarBecomesTheProfilePicture() throws Exception {
        UserProfileFragment profile = openEditor();
        Intent pick = new Intent(app(), SelectAvatarActivity.class);
        SelectAvatarActivity avatars = Robolectric.buildActivity(SelectAvatarActivity.class, pick).setup().get();
        androidx.recyclerview.widget.RecyclerView list = avatars.findViewById(R.id.act2_select_avatar_recycler);
        // Two avatars are served, and the wait also needs laid-out children, because the click
        // targets a child view.
        waitUntil("the avatars", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        // The second avatar is picked, so the saved image URL must end with that avatar's file
        // name.
        list.getChildAt(1).performClick();
        Intent result = shadowOf(avatars).getResultIntent();

        profile.selectAvatar(result); // what ProfileActivity.onActivityResult does with the picker's result
        profile.confirmContainer.performClick();
        waitUntil("the new picture", () -> stored().get("image").getAsString().endsWith("av2.png"));
    }

    @Test
    public void aPickedPhotoIsUploaded() throws Exception {
        UserProfileFragment profile = openEditor();
        File photo = new File(app().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 40x40 JPEG, so the upload carries decodable image bytes.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        profile.photoPicker(new Intent().setData(Uri.fromFile(photo))); // the gallery's result
        profile.confirmContainer.performClick();
        waitUntil("the uploaded photo", () -> stored().get("has_image").getAsBoolean());
        // The stored image URL holds the user id as a path segment, which shows the upload was
        // filed under user 7.
        assertTrue(stored().get("image").getAsString().contains("/7/"));
    }
}
