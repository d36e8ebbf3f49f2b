/*
 * Hosts UserProfileFragment for editing the user's profile and passes on to it the successful
 * results of the photo picker, the camera and the avatar picker. It also shows a dialog proposing
 * the location picker, and a discard prompt on Back while the fragment reports unsaved changes.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.utils.FilePicker;

/**
 * Modifica del profilo utente (ospita {@link UserProfileFragment}).
 */
public class ProfileActivity extends PermissionsActivity {

    /**
     * Request code for the avatar picker, matched in onActivityResult next to the FilePicker
     * codes.
     */
    public static final int SELECT_AVATAR_REQUEST = 103;

    public UserProfileFragment profileFragment;

    public static void editProfile(Context context) {
        context.startActivity(new Intent(context, ProfileActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act2_activity_profile);

        // The fragment is built only on first creation. After recreation the FragmentManager
        // restores it, so it is looked up by container id instead, which avoids adding a second
        // copy.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("navigation_key", false);
            bundle.putBoolean("profile.key", true);
            profileFragment = new UserProfileFragment();
            profileFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.act2_profile_container, profileFragment)
                    .commit();
        } else {
            profileFragment = (UserProfileFragment) getSupportFragmentManager().findFragmentById(R.id.act2_profile_container);
        }
    }

    /**
     * L'utente non ha ancora un indirizzo: gli si propone di sceglierlo sulla mappa.
     */
    public void showEditAddressDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.act2_address_dialog_title)
                .setMessage(R.string.act2_address_dialog_desc)
                .setPositiveButton(R.string.act2_address_dialog_confirm, (dialog, which) -> profileFragment.onLocationPicker())
                .setNegativeButton(R.string.not_now, null)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Unsaved changes ask for confirmation: Discard calls finish() directly and Cancel keeps
        // the screen. Without changes, Back works as usual.
        if (profileFragment != null && profileFragment.isDataUpdated()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.act2_discard_changes)
                    .setPositiveButton(R.string.act2_discard, (dialog, which) -> finish())
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results arriving while no fragment is set, are dropped.
        if (resultCode != Activity.RESULT_OK || profileFragment == null) {
            return;
        }
        // Unknown request codes are ignored; the camera case passes no Intent to the fragment,
        // unlike the two pickers.
        switch (requestCode) {
            case FilePicker.REQUEST_PHOTO_PICKER_ID:
                profileFragment.photoPicker(data);
                break;
            case FilePicker.REQUEST_CODE_CAPTURE_IMAGE:
                profileFragment.captureImage();
                break;
            case SELECT_AVATAR_REQUEST:
                profileFragment.selectAvatar(data);
                break;
        }
    }
}
