package app.callbacks2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;

/**
 * A listener adapter for the keyboard input field actions from {@link it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment}.
 */
public final class SignInEditorActionListener implements TextView.OnEditorActionListener {
    public final SignInWithEmailFragment.SignInWithEmailAdapter adapter;
    public final AppCompatEditText emailField;
    public final AppCompatEditText passwordField;

    public SignInEditorActionListener(SignInWithEmailFragment.SignInWithEmailAdapter adapter, AppCompatEditText emailField, AppCompatEditText passwordField) {
        this.adapter = adapter;
        this.emailField = emailField;
        this.passwordField = passwordField;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE is consumed. Any other action returns false, so the system's
        // default handling still runs.
        boolean handled = false;
        // On Done the action is handled; we sign in when both fields are filled
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Returns true even when a field is empty, so Done is consumed without signing in. The
            // checks match SignInButtonClickListener.
            if (emailField.getText() == null || emailField.getText().toString().isEmpty())
                return true; //Do not proceed

            if (passwordField.getText() == null || passwordField.getText().toString().isEmpty())
                return true; //Do not proceed

            SignInWithEmailFragment.signInWithEmail(adapter.fragment, emailField.getText().toString(), passwordField.getText().toString());
            handled = true;
        }
        return handled;
    }
}
