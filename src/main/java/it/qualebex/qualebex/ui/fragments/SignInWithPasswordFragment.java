/*
 * Shows a password-only sign-in step with a back button, keeping the string from the "data.key"
 * argument in passedUser. The confirm listener receives the password field, and
 * ButtonStateTextWatcher styles the confirm button as active only while that field is non-empty.
 * onCreateView also prepares the session, user controller and keyboard helper held in the public
 * fields.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import app.clicklisteners.SignInClickListener;
import app.ui.listeners.ConfirmClickListener3;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.uielements.CoreFragment;

public class SignInWithPasswordFragment extends CoreFragment {

    public SignEventListener signEventListener;

    public KeyboardUtil keyboardUtil;
    public QualeBexSession session;
    public UserController userController;

    /**
     * Null when no arguments are set or the "data.key" entry is missing.
     */
    public String passedUser;
    public View progressContainer;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that doesn't implement SignEventListener leaves this null through the caught
            // ClassCastException.
            signEventListener = ((SignEventListener) context);
        } catch (Exception e) {
            signEventListener = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in_with_password, container, false);
        CNToolbar cnToolbar = CNToolbar.build(getActivity(), view);
        if (cnToolbar != null)
            cnToolbar.showBack();

        if (getArguments() != null) {
            passedUser = getArguments().getString("data.key");
        }
        progressContainer = view.findViewById(R.id.progress_container);

        session = QualeBexSession.getInstance(getContext());
        userController = new UserController(this);
        // Without an activity, keyboardUtil stays null.
        if (getActivity() != null)
            keyboardUtil = new KeyboardUtil(getActivity());

        LinearLayout field_confirmButtonContainer = view.findViewById(R.id.sign_in_password_confirm_btn_container);
        QualeBexTextView forgotPasswordButton = view.findViewById(R.id.sign_in_password_forgot_btn);
        forgotPasswordButton.setOnClickListener(new ConfirmClickListener3(this, 8));

        AppCompatEditText passwordField = view.findViewById(R.id.sign_in_password);
        Typeface passwordTypeface = Typeface.createFromAsset(view.getContext().getAssets(),
                "fonts/Avenir-Medium.otf");
        passwordField.setTypeface(passwordTypeface);

        QualeBexTextView confirmButton = view.findViewById(R.id.sign_in_password_confirm_btn);
        // The listener is given the field itself rather than its current text.
        confirmButton.setOnClickListener(new SignInClickListener(this, passwordField, 2));

        // No second field is involved, so any non-empty password, even a single space, activates
        // the button.
        passwordField.addTextChangedListener(new ButtonStateTextWatcher(confirmButton, view, field_confirmButtonContainer));

        return view;
    }
}
