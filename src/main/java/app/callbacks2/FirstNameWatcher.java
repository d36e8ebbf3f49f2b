/*
 * Keeps the initials placeholder of a UserProfileFragment in step with the name inputs, and flags
 * whether the first name differs from the loaded user model. Only afterTextChanged does work. It
 * rebuilds the initials from both inputs, then writes slot 7 of the fragment's shared
 * changedFields array and passes the whole array to updateConfirmButton.
 */
package app.callbacks2;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * A watcher for user first name field in {@link UserProfileFragment}.
 */
public final class FirstNameWatcher implements TextWatcher {
    public final UserProfileFragment fragment;

    public FirstNameWatcher(UserProfileFragment fragment) {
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
        if (!s.toString().isEmpty() && !fragment.lastNameInput.getText().toString().isEmpty()) {
            // Both inputs have text, so the first initial is followed by the last: "anna" and "
            // rossi" give "AR". Whitespace-only text passes the emptiness check but makes
            // trim().charAt(0) throw, and the catch then leaves the previous initials.
            try {
                fragment.placeholderName.setText(String.format("%s%s",
                        fragment.firstNameInput.getText().toString().trim().toUpperCase().charAt(0),
                        fragment.lastNameInput.getText().toString().trim().toUpperCase().charAt(0)));
            } catch (Exception ignored) {
                // keeps the current initials
            }
        } else {
            // Reached when s or the last name is empty; a non-empty last name alone shows its
            // initial.
            if (!fragment.lastNameInput.getText().toString().isEmpty()) {
                try {
                    fragment.placeholderName.setText(String.valueOf(
                            fragment.lastNameInput.getText().toString().trim().toUpperCase().charAt(0)));
                } catch (Exception ignored) {
                    // keeps the current initials
                }
            } else {
                // The last name is empty, so the view shows the first initial if s has text and is
                // cleared otherwise.
                if (!s.toString().isEmpty()) {
                    try {
                        fragment.placeholderName.setText(String.valueOf(
                                fragment.firstNameInput.getText().toString().trim().toUpperCase().charAt(0)));
                    } catch (Exception e) {
                        // Here a whitespace-only first name clears the view instead of keeping the
                        // old initials.
                        fragment.placeholderName.setText("");
                    }
                } else {
                    fragment.placeholderName.setText("");
                }
            }
        }
        // Check if user changed the first name
        if (fragment.userModel != null) {
            // The comparison ignores case, so "anna" to "Anna" is not a change, while a null model
            // name always counts as changed. Slot 8 belongs to the last name watcher.
            fragment.changedFields[7] = !fragment.firstNameInput.getText().toString().equalsIgnoreCase(fragment.userModel.getFirstName());
            fragment.updateConfirmButton(fragment.changedFields);
        }
    }
}
