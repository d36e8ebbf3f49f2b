/*
 * Keeps the initials placeholder of the sign-up fragment in step with the first-name field. After
 * each edit it reads the trimmed first name and the fragment's last-name field, then writes their
 * uppercase first letters.
 */
package callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

/**
 * Aggiorna le iniziali dell'avatar mentre si scrive il nome (il cognome ha SignUpInitialsWatcher).
 */
public final class SignUpUserNameWatcher implements TextWatcher {
    public final SignUpProfileFragment fragment;

    public SignUpUserNameWatcher(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable editable) {
        String lastName = this.fragment.lastNameField.getText().toString().trim();
        // Covers the cases where at least one name is blank: a last name alone gives its initial,
        // two blank names clear the placeholder, and a first name alone gives its initial.
        if (editable.toString().trim().isEmpty() || lastName.isEmpty()) {
            if (!lastName.isEmpty()) {
                this.fragment.placeholderName.setText(String.valueOf(lastName.toUpperCase().charAt(0)));
                return;
            }
            if (editable.toString().trim().isEmpty()) {
                this.fragment.placeholderName.setText("");
                return;
            }
            this.fragment.placeholderName.setText(String.valueOf(editable.toString().trim().toUpperCase().charAt(0)));
            return;
        }
        // Both names present: "mario" and "rossi" give "MR".
        this.fragment.placeholderName.setText(String.format("%s%s",
                editable.toString().trim().toUpperCase().charAt(0),
                lastName.toUpperCase().charAt(0)));
    }
}
