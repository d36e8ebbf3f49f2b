/*
 * Mirrors the email watcher for the password field. After each password edit, the confirm button
 * gets the active text color and background only if this field and the stored email field are both
 * non-empty, and the deactivated ones otherwise. Both watchers must be registered on their fields
 * for the button to follow edits in either field.
 */
package it.qualebex.qualebex.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentUtils;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

final class PasswordTextWatcher implements TextWatcher {
    private final QualeBexTextView confirmButton;
    private final LinearLayout buttonContainer;
    /**
     * Only queried here; a null getText() counts as empty and keeps the button deactivated.
     */
    private final AppCompatEditText emailField;
    private final View rootView;

    PasswordTextWatcher(AppCompatEditText emailField,
                     QualeBexTextView confirmButton,
                     View rootView,
                     LinearLayout buttonContainer) {
        this.emailField = emailField;
        this.confirmButton = confirmButton;
        this.rootView = rootView;
        this.buttonContainer = buttonContainer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Emptiness is tested with isEmpty, so a password made only of spaces still counts as
        // filled.
        if (s.toString().isEmpty()) {
            FragmentUtils.setTextColorRes(rootView, R.color.buttonDeactivatedTextColor, confirmButton);
            buttonContainer.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_deactivated));
        } else if (emailField.getText() == null || emailField.getText().toString().isEmpty()) {
            FragmentUtils.setTextColorRes(rootView, R.color.buttonDeactivatedTextColor, confirmButton);
            buttonContainer.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_deactivated));
        } else {
            // Example: email "a@b" and password "x" reach this branch.
            FragmentUtils.setTextColorRes(rootView, R.color.buttonActiveTextColor, confirmButton);
            buttonContainer.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_active));
        }
    }
}
