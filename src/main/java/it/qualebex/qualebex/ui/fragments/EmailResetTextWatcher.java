/*
 * Switches a confirm button between active and deactivated styling as an edit text changes: any
 * non-empty text activates it, and empty text deactivates it. It holds the button, its container
 * and a root view, whose context supplies the drawables.
 */
package it.qualebex.qualebex.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentUtils;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class EmailResetTextWatcher implements TextWatcher{

    public final QualeBexTextView   confirmBtn;
    /**
     * Used for its context when loading drawables, and passed along when setting the button's text
     * color.
     */
    public final View               rootView;
    public final LinearLayout       confirmBtnContainer;

    public EmailResetTextWatcher(QualeBexTextView confirmBtn, View rootView, LinearLayout confirmBtnContainer) {
        this.confirmBtn = confirmBtn;
        this.rootView = rootView;
        this.confirmBtnContainer = confirmBtnContainer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // No trimming is done, so a single space counts as text and activates the button.
        if (!s.toString().isEmpty()) {
            FragmentUtils.setTextColorRes(rootView, R.color.buttonActiveTextColor, confirmBtn);
            confirmBtnContainer.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_active));
        } else {
            FragmentUtils.setTextColorRes(rootView, R.color.buttonDeactivatedTextColor, confirmBtn);
            confirmBtnContainer.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_deactivated));
        }
    }
}
