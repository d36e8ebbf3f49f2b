/*
 * Builds the reset-password screen with an email field and a confirm button, under a centered
 * toolbar title and a back button. An EmailResetTextWatcher on the field switches the button
 * between its active and deactivated look as text comes and goes. The click is handled by a
 * MapEmailClickListener that gets this fragment and the same email field.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import app.clicklisteners.MapEmailClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.listener.ResetPasswordEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreFragment;

public class EmailResetPasswordFragment extends CoreFragment {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Null when the host context does not implement ResetPasswordEventListener; the failed cast is
     * caught in onAttach.
     */
    public ResetPasswordEventListener resetPasswordListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            resetPasswordListener = (ResetPasswordEventListener) context;
        } catch (Exception e) {
            resetPasswordListener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_reset_password, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) {
            toolbar.setTitle(R.string.reset_password_toolbar_title, CNToolbar.GRAVITY_CENTER);
            toolbar.showBack();
        }

        AppCompatEditText emailEditText = view.findViewById(R.id.reset_password_email);
        LinearLayout confirmBtnContainer = view.findViewById(R.id.reset_password_email_confirm_btn_container);
        QualeBexTextView  confirmBtn = view.findViewById(R.id.reset_password_email_confirm_btn);
        // The listener is given the edit text itself, not a snapshot of its text.
        confirmBtn.setOnClickListener(new MapEmailClickListener(this, emailEditText, 3));
        // The button's look changes only after the first edit; until then it stays as the layout
        // defines it.
        emailEditText.addTextChangedListener(new EmailResetTextWatcher(confirmBtn, view, confirmBtnContainer));

        return view;
    }


}
