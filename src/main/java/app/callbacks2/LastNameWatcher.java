/*
 * Mirrors the first name watcher for the last name input of a UserProfileFragment.
 * afterTextChanged rebuilds the initials placeholder only when isProfileSaved is true or
 * lastNameSwitch is checked. It then marks slot 8 of the shared changedFields array and passes the
 * array to updateConfirmButton.
 */
package app.callbacks2;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * A watcher for user last name field in {@link UserProfileFragment}.
 */
public final class LastNameWatcher implements TextWatcher {
    public final UserProfileFragment fragment;

    public LastNameWatcher(UserProfileFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //nothing to do here
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing to do here
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Updates the initials view from the first and last name
        if (fragment.isProfileSaved || fragment.lastNameSwitch.isChecked())
            if (!s.toString().trim().isEmpty() && !fragment.firstNameInput.getText().toString().trim().isEmpty()) {
                // The braceless if above covers only this initials block, not the change check
                // below. When both trimmed names have text, "anna" and "rossi" give "AR".
                fragment.placeholderName.setText(String.format("%s%s",
                        fragment.firstNameInput.getText().toString().trim().toUpperCase().charAt(0),
                        fragment.lastNameInput.getText().toString().trim().toUpperCase().charAt(0)));
            } else {
                // With one name empty, the first initial wins over the last. Whitespace-only input
                // counts as empty, so that case clears the view.
                if (!fragment.firstNameInput.getText().toString().trim().isEmpty())
                    fragment.placeholderName.setText(String.valueOf(
                            fragment.firstNameInput.getText().toString().trim().toUpperCase().charAt(0)));
                else if (!s.toString().trim().isEmpty())
                    fragment.placeholderName.setText(String.valueOf(
                            fragment.lastNameInput.getText().toString().trim().toUpperCase().charAt(0)));
                else
                    fragment.placeholderName.setText("");
            }

        // Check if user changed the last name
        if (fragment.userModel != null) {
            // Runs whatever the switch state. It compares against the model's last name ignoring
            // case, so a case-only edit is not flagged.
            fragment.changedFields[8] = !fragment.lastNameInput.getText().toString().equalsIgnoreCase(fragment.userModel.getLastName());
            fragment.updateConfirmButton(fragment.changedFields);
        }
    }
}
