package app.callbacks2;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;

/**
 * OnClickListener for Sign In button click in {@link it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment}.
 */
public final class SignInButtonClickListener implements View.OnClickListener {
    public final SignInWithEmailFragment.SignInWithEmailAdapter adapter;
    public final AppCompatEditText emailField;
    public final AppCompatEditText passwordField;

    public SignInButtonClickListener(SignInWithEmailFragment.SignInWithEmailAdapter adapter, AppCompatEditText emailField, AppCompatEditText passwordField) {
        this.adapter = adapter;
        this.emailField = emailField;
        this.passwordField = passwordField;
    }

    /**
     * Signs in when both the email and the password field are filled.
     *
     * @param v The clicked view
     */
    @Override
    public void onClick(View v) {
        // A null or empty field stops the sign-in with no message. Text of only spaces is not
        // empty here and is sent as typed.
        if (emailField.getText() == null || emailField.getText().toString().isEmpty())
            return; //Do not proceed

        if (passwordField.getText() == null || passwordField.getText().toString().isEmpty())
            return; //Do not proceed

        // Both values are passed untrimmed to signInWithEmail on adapter.fragment.
        SignInWithEmailFragment.signInWithEmail(adapter.fragment, emailField.getText().toString(), passwordField.getText().toString());

    }
}
