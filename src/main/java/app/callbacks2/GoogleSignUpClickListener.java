/*
 * Click handler for the button that triggers signUpWithGoogle on the sign-up screen. Like the
 * other two sign-up handlers, it gives the clicked button the active style and the other two
 * buttons the white idle style. It then tints only the first icon and clears the second before
 * calling signUpWithGoogle on the fragment's sign event listener. It ignores the fragment's login
 * mode.
 */
package app.callbacks2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.Objects;

public final class GoogleSignUpClickListener implements View.OnClickListener {
    public final SignUpFragment fragment;
    public final QualeBexTextView selectedLabel;
    public final View contextView;
    public final View selectedButton;
    public final QualeBexTextView firstLabel;
    public final View firstButton;
    public final QualeBexTextView secondLabel;
    public final View secondButton;
    /**
     * Both icons are passed in and recolored on each click, so neither keeps a tint set by another
     * handler.
     */
    public final ImageView firstIcon;
    public final ImageView secondIcon;

    public GoogleSignUpClickListener(SignUpFragment fragment, QualeBexTextView selectedLabel, View contextView, View selectedButton, QualeBexTextView firstLabel, View firstButton, QualeBexTextView secondLabel, View secondButton, ImageView firstIcon, ImageView secondIcon) {
        this.fragment = fragment;
        this.selectedLabel = selectedLabel;
        this.contextView = contextView;
        this.selectedButton = selectedButton;
        this.firstLabel = firstLabel;
        this.firstButton = firstButton;
        this.secondLabel = secondLabel;
        this.secondButton = secondButton;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

    @Override
    public final void onClick(View view) {
        SignUpFragment signUpFragment = this.fragment;
        TextView selectedText = this.selectedLabel;
        View rootView = this.contextView;
        View activeButton = this.selectedButton;
        TextView firstText = this.firstLabel;
        View firstBackground = this.firstButton;
        TextView secondText = this.secondLabel;
        View secondBackground = this.secondButton;
        ImageView firstImage = this.firstIcon;
        ImageView secondImage = this.secondIcon;
        // Fails with NullPointerException on a null fragment, before any view changes.
        Objects.requireNonNull(signUpFragment);
        selectedText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.buttonActiveTextColor));
        activeButton.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_active));
        firstText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.sign_up_btn_text_color));
        firstBackground.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_white));
        secondText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.sign_up_btn_text_color));
        secondBackground.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_white));
        firstImage.setColorFilter(ContextCompat.getColor(firstImage.getContext(), R.color.sign_up_btn_text_color));
        // The transparent filter shows secondIcon in its own colors, while firstIcon keeps the
        // idle text tint; in the email handler, both icons are cleared.
        secondImage.setColorFilter(ContextCompat.getColor(firstImage.getContext(), R.color.transparent));
        // Sign-up goes through this listener whatever the value of loginMode.
        signUpFragment.signEventListener.signUpWithGoogle();
    }
}
