/*
 * Runs the sign-up step where the user picks a password: it reads the earlier sign-up values from
 * the fragment arguments, shows two check icons, and keeps the confirm button's look and the
 * password field in step with what is typed. Each edit recolors the first icon by length and the
 * second by RegexUtil.isValidPassword. Only when both pass does password hold the text; otherwise
 * it is reset to null. A click on the confirm button goes to an EditorialClickListener built with
 * this fragment.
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

import app.ui.listeners.EditorialClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.uielements.CoreFragment;

public class CreatePasswordFragment extends CoreFragment {

    /**
     * Null when the host context does not implement SignEventListener, so callers must check it
     * before use.
     */
    public SignEventListener        signEventListener;
    /**
     * Starts from the arguments and is then replaced on each edit: by the typed text when it
     * passes both checks, by null when it does not.
     */
    public String                   password;
    public String                   pin;
    public String                   data;
    public SignActivity.SignUpType signUpType;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // A host that is not a SignEventListener makes the cast throw ClassCastException, which is
        // caught so the fragment still attaches, just with no listener.
        try {
            signEventListener = (SignEventListener) context;
        } catch (Exception e) {
            signEventListener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_password, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) {
            toolbar.showBack();
            toolbar.setTitle(R.string.sign_up_toolbar_title, CNToolbar.GRAVITY_CENTER);
        }

        // Without arguments, data, pin, password and signUpType all stay null.
        if (getArguments() != null) {
            data = getArguments().getString("data.key");
            pin = getArguments().getString("pin.key");
            password = getArguments().getString("pass.key");
            // The type argument must be the exact name of a SignUpType constant; valueOf throws on
            // any other string and on null.
            signUpType = SignActivity.SignUpType.valueOf(getArguments().getString("data.type.key"));
        }

        ImageView                 firstPasswordCheckImageView = view.findViewById(R.id.change_password_check_icon_1);
        // Both icons start in the deactivated color, so an empty field shows neither check as met.
        firstPasswordCheckImageView.setColorFilter(ContextCompat.getColor(view.getContext(),R.color.buttonDeactivatedTextColor));
        ImageView secondPasswordCheckImageView = view.findViewById(R.id.change_password_check_icon_2);
        secondPasswordCheckImageView.setColorFilter(ContextCompat.getColor(view.getContext(),R.color.buttonDeactivatedTextColor));
        LinearLayout confirmBtnContainer = view.findViewById(R.id.create_password_confirm_btn_container);
        QualeBexTextView confirmBtn = view.findViewById(R.id.create_password_confirm_btn);
        confirmBtn.setOnClickListener(new EditorialClickListener(this, 5));
        AppCompatEditText warmingPassword = view.findViewById(R.id.create_password_text);
        warmingPassword.setTypeface(Typeface.createFromAsset(view.getContext().getAssets() , "fonts/Avenir-Medium.otf"));
        warmingPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Length is counted in chars: "abcdefg" (7) leaves the first icon grey, while
                // "abcdefgh" (8) turns it light blue.
                if(s.toString().length() >= 8) {
                    firstPasswordCheckImageView.setColorFilter(ContextCompat.getColor(view.getContext(),R.color.light_blue));
                } else {
                    firstPasswordCheckImageView.setColorFilter(ContextCompat.getColor(view.getContext(),R.color.buttonDeactivatedTextColor));
                }
                if(RegexUtil.isValidPassword(s.toString())) {
                    secondPasswordCheckImageView.setColorFilter(ContextCompat.getColor(view.getContext(),R.color.light_blue));
                } else {
                    secondPasswordCheckImageView.setColorFilter(ContextCompat.getColor(view.getContext(),R.color.buttonDeactivatedTextColor));
                }
                // The button turns active and the text is stored only when both the length and the
                // regex checks pass; if either fails, password is cleared so an earlier valid
                // value is not kept.
                if(s.toString().length() >= 8 && RegexUtil.isValidPassword(s.toString())) {
                    password = s.toString();
                    FragmentUtils.setTextColorRes(view, R.color.buttonActiveTextColor, confirmBtn);
                    confirmBtnContainer.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.button_active));
                } else {
                    password = null;
                    FragmentUtils.setTextColorRes(view, R.color.buttonDeactivatedTextColor, confirmBtn);
                    confirmBtnContainer.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.button_deactivated));
                }
            }
        });

        return view;
    }
}
