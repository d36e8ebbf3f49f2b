/*
 * Collects the new password in the reset flow and checks it live as the user types. The arguments
 * supply the contact data, the pin and the sign-up type, and the host context supplies the event
 * listener. Each edit recolors two check icons and the confirm button. The password field holds
 * the typed text only while it passes both the length rule and the RegexUtil rule; otherwise it is
 * null. The confirm button's click is handed to a ButtonClickListener built with this fragment.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentUtils;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.ButtonClickListener;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.listener.ResetPasswordEventListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.uielements.CoreFragment;

/**
 * Reset password fragment to insert new user password and complete the password recovery
 */

public class ResetPasswordFragment extends CoreFragment {

    /**** NAVIGATION  ****/
    /** Event listener to attach in order to communicate with triggers */
    public ResetPasswordEventListener eventListener;
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement ResetPasswordEventListener, the cast fails, the
            // exception is caught and the listener stays null, so any use of it must allow for
            // null.
            eventListener = (ResetPasswordEventListener) context;
        } catch (Exception e) {
            eventListener = null;
        }
    }


    public UserController userController;
    /**
     * Set by the text watcher below: it holds the current input only while the input passes both
     * checks, and null otherwise.
     */
    public String password;
    public String pin;
    public String data;
    public SignActivity.SignUpType signUpType;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reset_password, container, false);

        // Without arguments, data, pin and signUpType all stay null.
        if(getArguments() != null) {
            data = getArguments().getString("data.key");
            pin = getArguments().getString("pin.key");
            // The "data.type.key" argument must hold the exact name of a SignUpType constant. A
            // missing or unknown name makes valueOf throw.
            signUpType = SignActivity.SignUpType.valueOf(getArguments().getString("data.type.key"));
        }

        userController = new UserController(this);

        ImageView checkIcon1 = rootView.findViewById(R.id.reset_password_check_icon_1);
        // Both icons start in the deactivated color because the field starts empty.
        checkIcon1.setColorFilter(ContextCompat.getColor(rootView.getContext(), R.color.buttonDeactivatedTextColor));

        ImageView checkIcon2 = rootView.findViewById(R.id.reset_password_check_icon_2);
        checkIcon2.setColorFilter(ContextCompat.getColor(rootView.getContext(), R.color.buttonDeactivatedTextColor));

        final LinearLayout btnBackground = rootView.findViewById(R.id.reset_password_confirm_btn_container);
        final QualeBexTextView btnConfirm = rootView.findViewById(R.id.reset_password_confirm_btn);
        btnConfirm.setOnClickListener(new ButtonClickListener(this, 4));

        AppCompatEditText inputPassword = rootView.findViewById(R.id.reset_password_text);
        inputPassword.setTypeface(Typeface.createFromAsset(rootView.getContext().getAssets(),"fonts/Avenir-Medium.otf"));
        inputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // This local variable hides the password field, so the field has to be written
                // through ResetPasswordFragment.this.
                String password = editable.toString();


                // The first icon reflects only the length rule. For example, "abcd1234" has 8
                // characters and turns it blue, while "abc123" has 6 and leaves it gray.
                if (password.length() >= 8) {
                    checkIcon1.setColorFilter(ContextCompat.getColor(rootView.getContext(),R.color.light_blue));
                } else {
                    checkIcon1.setColorFilter(ContextCompat.getColor(rootView.getContext(),R.color.buttonDeactivatedTextColor));
                }

                // The second icon reflects only RegexUtil's rule, independent of length, so either
                // icon can be active on its own.
                if (RegexUtil.isValidPassword(password)) {
                    checkIcon2.setColorFilter(ContextCompat.getColor(rootView.getContext(),R.color.light_blue));
                } else {
                    checkIcon2.setColorFilter(ContextCompat.getColor(rootView.getContext(),R.color.buttonDeactivatedTextColor));
                }

                // The button is activated only when both rules hold at once. Length is tested
                // separately here, so the password must pass both even if RegexUtil's rule says
                // nothing about length.
                if ((password.length() >= 8) && RegexUtil.isValidPassword(password)) {
                    ResetPasswordFragment.this.password = password;
                    FragmentUtils.setTextColorRes(rootView, R.color.buttonActiveTextColor, btnConfirm);
                    btnBackground.setBackground(ContextCompat.getDrawable(rootView.getContext(),R.drawable.button_active));
                }else{
                    // Clearing the field stops a password that was valid earlier from surviving an
                    // edit that makes the text invalid.
                    ResetPasswordFragment.this.password = null;
                    FragmentUtils.setTextColorRes(rootView, R.color.buttonDeactivatedTextColor, btnConfirm);
                    btnBackground.setBackground(ContextCompat.getDrawable(rootView.getContext(),R.drawable.button_deactivated));
                }
            }
        });

        return rootView;
    }
}
