/*
 * Builds the entry screen that offers email, Google and Facebook sign-up buttons and switches
 * between sign-in and sign-up wording. Two boolean arguments drive it: login_key selects the texts
 * and the listener of the switch button, and navigation_key decides which of the two skip buttons
 * is visible. Each of the three provider listeners receives all three buttons and their texts plus
 * two icons, so each sees the whole group.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.listeners.NavigationClickListener;
import app.ui.listeners.ToolbarSkipClickListener;
import app.ui.listeners.ViewClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreFragment;

import app.callbacks2.EmailSignUpClickListener;
import app.callbacks2.FacebookSignUpClickListener;
import app.callbacks2.GoogleSignUpClickListener;

import clicks.AvatarClickListener;

public class SignUpFragment extends CoreFragment {

    public static final int DEFAULT_FLAG = 0;

    public SignEventListener signEventListener;

    /**
     * Read from "navigation_key"; false by default and when there are no arguments.
     */
    public boolean navigationKey;
    /**
     * Read from "login_key" with the same false default.
     */
    public boolean loginMode;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            signEventListener = ((SignEventListener) context);
        } catch (Exception e) {
            signEventListener = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);

        if (getArguments() != null) {
            navigationKey = getArguments().getBoolean("navigation_key", false);
            loginMode = getArguments().getBoolean("login_key", false);
        }

        QualeBexTextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        if (loginMode)
            toolbarTitle.setText(R.string.sign_in_toolbar_title);
        else
            toolbarTitle.setText(R.string.sign_up_toolbar_title);

        LinearLayout toolbarSkipBtn = view.findViewById(R.id.toolbar_skip_btn);
        // The toolbar skip and the bottom skip button are shown in opposite cases: navigationKey
        // true hides this one and shows signup_skip_btn, and false does the reverse.
        toolbarSkipBtn.setVisibility(navigationKey ? View.GONE : View.VISIBLE);
        toolbarSkipBtn.setOnClickListener(new ToolbarSkipClickListener(this, 4));

        QualeBexTextView signTitle = view.findViewById(R.id.sign_title);
        QualeBexTextView signDesc = view.findViewById(R.id.sign_desc);
        QualeBexTextView signSkip = view.findViewById(R.id.sign_skip_text);
        QualeBexTextView signButton = view.findViewById(R.id.signup_sign_in_btn);

        // In login mode the switch button offers sign-up through NavigationClickListener;
        // otherwise it offers sign-in through ViewClickListener.
        if (loginMode) {
            // The title is the localized string and a fixed literal joined by one space, so a
            // title string "X" gives "X" followed by a space and the literal.
            signTitle.setText(String.format("%s %s",
                    getString(R.string.sign_in_title),
                    "ExampleDaily"));
            signDesc.setText(getString(R.string.sign_in_desc));
            signSkip.setText(getString(R.string.sign_in_sign_up_text));
            signButton.setText(getString(R.string.sign_up_toolbar_title));
            signButton.setOnClickListener(new NavigationClickListener(this, 5));
        } else {
            signTitle.setText(String.format("%s %s",
                    getString(R.string.sign_up_title),
                    "ExampleDaily"));
            signDesc.setText(getString(R.string.sign_up_desc));
            signSkip.setText(getString(R.string.sign_up_sign_in_text));
            signButton.setText(getString(R.string.sign_up_sign_in_btn));
            signButton.setOnClickListener(new ViewClickListener(this, 2));
        }

        View email_confirmButton = view.findViewById(R.id.signup_email_password_btn);
        QualeBexTextView email_text = view.findViewById(R.id.signup_email_password);
        ImageView email_icon = view.findViewById(R.id.signup_email_icon);

        View google_confirmButton = view.findViewById(R.id.signup_google_btn);
        QualeBexTextView google_text = view.findViewById(R.id.signup_google);

        View facebook_confirmButton = view.findViewById(R.id.signup_facebook_btn);
        QualeBexTextView facebook_text = view.findViewById(R.id.signup_facebook);
        ImageView facebook_icon = view.findViewById(R.id.signup_facebook_icon);

        // Each provider listener takes its own text and button first, then the other two pairs;
        // the email listener lists Google before Facebook.
        email_confirmButton.setOnClickListener(new EmailSignUpClickListener(this,
                email_text,
                view,
                email_confirmButton,
                google_text,
                google_confirmButton,
                facebook_text,
                facebook_confirmButton,
                email_icon,
                facebook_icon));

        // The Google listener's other pairs are email, then Facebook.
        google_confirmButton.setOnClickListener(new GoogleSignUpClickListener(this,
                google_text,
                view,
                google_confirmButton,
                email_text,
                email_confirmButton,
                facebook_text,
                facebook_confirmButton,
                email_icon,
                facebook_icon));

        // Unlike the Google listener, this one lists Google before email for its other two pairs.
        // Both icons are always passed as email, then Facebook, and no Google icon is looked up.
        facebook_confirmButton.setOnClickListener(new FacebookSignUpClickListener(this,
                facebook_text,
                view,
                facebook_confirmButton,
                google_text,
                google_confirmButton,
                email_text,
                email_confirmButton,
                email_icon,
                facebook_icon));

        QualeBexTextView skipButton = view.findViewById(R.id.signup_skip_btn);
        skipButton.setVisibility(navigationKey ? View.VISIBLE : View.GONE);
        // Only this bottom skip button uses AvatarClickListener; its visibility follows
        // navigationKey directly.
        skipButton.setOnClickListener(new AvatarClickListener(this, 5));

        return view;
    }
}
