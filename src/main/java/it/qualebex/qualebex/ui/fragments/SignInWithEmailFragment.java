/*
 * Builds the sign-in screen with a two-page ViewPager: page 0 signs in with email and password,
 * and page 1 with a phone number whose country prefix is picked from a bottom-sheet search dialog.
 * onCreateView creates the views, dialog, controllers and helpers that the adapter's pages and the
 * static signInWithEmail read later, so it must run before either. Field watchers restyle each
 * page's confirm button as input changes, and a valid phone entry is stored in phoneNumber. Dialog
 * picks come back through onSearchResult into prefixView.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentUtils;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.ui.listeners.ConfirmClickListener;
import app.ui.listeners.ContentClickListener;
import app.ui.listeners.FormClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;
import java.util.ArrayList;

import app.callbacks2.SignInButtonClickListener;
import app.callbacks2.SignInEditorActionListener;
import app.callbacks2.SignInWithEmailResponseListener;

public class SignInWithEmailFragment extends CoreFragment implements BottomSearchSheetListener {

    /**
     * Assigned only when the phone page is instantiated; onSearchResult writes the chosen prefix
     * into it.
     */
    public QualeBexTextView prefixView;
    /**
     * Holds the last valid phone entry with spaces stripped, or null after any edit that fails
     * validation.
     */
    public String phoneNumber;

    /**
     * Created in onCreateView with this fragment as its listener, so a selected prefix returns via
     * onSearchResult.
     */
    public BottomSearchSheetDialog prefixDialog;
    public View progressContainer;

    /**
     * Null when the host context doesn't implement SignEventListener.
     */
    public SignEventListener signEventListener;

    /**
     * Left null if no activity is available at view creation, yet signInWithEmail calls
     * hideKeyboard on it.
     */
    public KeyboardUtil keyboardUtil;
    public QualeBexSession session;
    public UserController userController;
    public QualeBexAnalytics analytics;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in_with_email, container, false);
        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null)
            toolbar.setTitle(R.string.sign_in_toolbar_title, CNToolbar.GRAVITY_CENTER);

        progressContainer = view.findViewById(R.id.progress_container);

        // The dialog gets the activity, its bottom-sheet container, the search hint string, the
        // main content container and this fragment as result listener.
        prefixDialog = new BottomSearchSheetDialog(getActivity(),
                view.findViewById(R.id.bottom_sheet_dialog_container),
                R.string.search_prefix, view.findViewById(R.id.container), this);
        if (getContext() != null) {
            try {
                // The prefix list is read from CityHelper each time the view is created; without a
                // context no data is set at all.
                ArrayList<String> prefixList = CityHelper.getPrefixList(getContext());
                prefixDialog.setData(prefixList);
            } catch (IOException e) {
                // the prefix list stays empty if it can't be read
            }
        }

        LinearLayout toolbarSkipBtn = view.findViewById(R.id.toolbar_skip_btn);
        toolbarSkipBtn.setOnClickListener(new ConfirmClickListener(this, 6));

        ViewPager viewPager = view.findViewById(R.id.signup_with_email_pager);
        // The adapter is created here, while the fragment is attached, because its pageTitles
        // initializer calls getString.
        viewPager.setAdapter(new SignInWithEmailAdapter());

        TabLayout tabs = view.findViewById(R.id.signup_with_email_tabs);
        // Passing true lets the tabs rebuild from the adapter's titles whenever the adapter's data
        // changes.
        tabs.setupWithViewPager(viewPager, true);

        // The pages read session and analytics, so these must be ready before the ViewPager
        // instantiates them.
        userController = new UserController(this);
        session = QualeBexSession.getInstance(getContext());
        analytics = QualeBexAnalytics.getInstance(getContext());

        if (getActivity() != null) {
            keyboardUtil = new KeyboardUtil(getActivity());
        }

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that doesn't implement SignEventListener makes this cast throw
            // ClassCastException, which is caught and leaves the listener null.
            signEventListener = ((SignEventListener) context);
        } catch (Exception e) {
            signEventListener = null;
        }
    }

    @Override
    public void onSearchResult(String result) {
        // Writes the chosen prefix over the "+39" default; it needs the phone page to exist so
        // that prefixView is set.
        prefixView.setText(result);
    }

    /**
     * Builds both pages on demand. Each instantiateItem returns the inflated View itself as the
     * page key, which is why isViewFromObject compares by identity and destroyItem casts back to
     * View.
     */
    public class SignInWithEmailAdapter extends PagerAdapter {
        public final SignInWithEmailFragment fragment = SignInWithEmailFragment.this;
        public final SignInWithEmailFragment outer = SignInWithEmailFragment.this;
        /**
         * Index 0 titles the email page and index 1 the phone page, matching the branch in
         * instantiateItem; the array length also fixes the page count at two.
         */
        public final String[] pageTitles = {getString(R.string.sign_up_email_tab_2),
                getString(R.string.sign_up_email_tab_1)};

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View itemView;

            if (position == 0) { // Sign in with e-mail
                // Inflated with a null parent because container.addView attaches the page further
                // down.
                itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_sign_in_email, null);

                LinearLayout field_confirmButtonContainer = itemView.findViewById(R.id.sign_in_email_confirm_btn_container);
                QualeBexTextView confirmButton = itemView.findViewById(R.id.sign_in_email_confirm_btn);

                AppCompatEditText emailField = itemView.findViewById(R.id.sign_in_email);
                AppCompatEditText passwordField = itemView.findViewById(R.id.sign_in_password);

                QualeBexTextView forgotPasswordBtn = itemView.findViewById(R.id.sign_in_forgot_password_btn);
                forgotPasswordBtn.setOnClickListener(new ActivityClickListener(this, 2));

                // Each field gets a watcher holding the other field, so the shared button is
                // re-evaluated from both sides.
                emailField.addTextChangedListener(new EmailTextWatcher(passwordField, confirmButton, itemView, field_confirmButtonContainer));
                passwordField.addTextChangedListener(new PasswordTextWatcher(emailField, confirmButton, itemView, field_confirmButtonContainer));

                passwordField.setOnEditorActionListener(new SignInEditorActionListener(this, emailField, passwordField));

                // The typeface is read from assets again on every instantiation of this page.
                if (getContext() != null) {
                    AssetManager assets = getContext().getAssets();
                    Typeface emailTypeface = Typeface.createFromAsset(assets, "fonts/Avenir-Medium.otf");

                    emailField.setTypeface(emailTypeface);
                    emailField.setTypeface(emailTypeface);
                    passwordField.setTypeface(emailTypeface);
                }

                if (getActivity() != null) {
                    // Fires each time this page is instantiated, so a page rebuilt by the pager is
                    // tracked again.
                    analytics.trackScreen(getActivity(), "Login - UserPass");
                }

                // Prefills the last used login only when its stored type is "e_mail", compared
                // case-insensitively.
                if (session.getLastType(emailField.getContext()).equalsIgnoreCase("e_mail")) {
                    emailField.setText(session.getLastUser(getContext()));
                }

                confirmButton.setOnClickListener(new SignInButtonClickListener(this, emailField, passwordField));

            } else { // Sign in with phone number
                itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_sign_in_phone_number, null);

                QualeBexTextView confirmButton = itemView.findViewById(R.id.sign_in_phone_confirm_btn);
                confirmButton.setOnClickListener(new FormClickListener(this, 4));

                prefixView = itemView.findViewById(R.id.sign_in_prefix);

                AppCompatEditText phoneField = itemView.findViewById(R.id.sign_in_phone_number);

                // A stored type of "msisdn" prefills the phone field with the last user instead.
                if (session.getLastType(phoneField.getContext()).equalsIgnoreCase("msisdn")) {
                    phoneField.setText(session.getLastUser(phoneField.getContext()));
                }

                LinearLayout field_confirmButtonContainer = itemView.findViewById(R.id.sign_in_phone_confirm_btn_container);

                // Every instantiation resets the prefix to "+39", overwriting any earlier pick.
                prefixView.setText("+39");
                prefixView.setOnClickListener(new ContentClickListener(this, 6));

                phoneField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Validity is judged on the raw text, spaces included; only the stored
                        // copy has its spaces removed, e.g. "333 123 4567" becomes "3331234567" if
                        // RegexUtil accepts it.
                        if (RegexUtil.isValidPhoneNumber(s.toString())) {
                            phoneNumber = s.toString().replace(" ", "");
                            FragmentUtils.setTextColorRes(itemView, R.color.buttonActiveTextColor, confirmButton);
                            field_confirmButtonContainer.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.button_active));
                        } else {
                            // Clearing on failure means phoneNumber never keeps an older valid
                            // number after an invalid edit.
                            phoneNumber = null;
                            FragmentUtils.setTextColorRes(itemView, R.color.buttonDeactivatedTextColor, confirmButton);
                            field_confirmButtonContainer.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.button_deactivated));
                        }
                    }
                });
            }

            container.addView(itemView);

            return itemView;
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Starts an email sign-in for a fragment whose view is already created. It shows progress,
     * hides the keyboard, then asks the user controller to sign in with the EMAIL sign-up type,
     * and SignInWithEmailResponseListener handles the outcome. It reads fields set in
     * onCreateView, so calling it earlier throws a NullPointerException.
     */
    public static void signInWithEmail(SignInWithEmailFragment fragment, String username,
                                       String secret) {
        fragment.progressContainer.setVisibility(View.VISIBLE);
        fragment.keyboardUtil.hideKeyboard();
        fragment.userController.signInWithEmailAndPassword(
                fragment.userController.getSignUpType(SignActivity.SignUpType.EMAIL),
                username,
                secret,
                new SignInWithEmailResponseListener(fragment));
    }
}
