/*
 * Shows a sign-up screen where the user enters either an email address or a phone number, one on
 * each of two swipeable ViewPager pages linked to tabs. onCreateView builds the toolbar, a bottom
 * search sheet filled with the prefix list, the skip button and the pager. On each page a text
 * watcher checks the input after every edit, stores it in email or phoneNumber (or null when
 * invalid) and restyles that page's confirm button to match. The host context is kept as
 * signListener on attach, and a prefix picked in the sheet comes back through onSearchResult into
 * prefixView, which the phone page sets.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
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
import app.ui.listeners.SkipClickListener;
import app.ui.listeners.FragmentClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.PrivacyHelper;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Receives the sheet's chosen prefix as its BottomSearchSheetListener, and holds the latest valid
 * input for the click listeners, which are given the fragment or its adapter.
 */
public class SignUpWithEmailFragment extends CoreFragment implements BottomSearchSheetListener {

    /**
     * Null when the host context does not implement SignEventListener, so any use must check for
     * null first.
     */
    public SignEventListener signListener;
    /**
     * Holds the phone number with spaces removed while the field is valid, and null otherwise.
     */
    public String phoneNumber;
    /**
     * Holds the email address while the field is valid, and null otherwise.
     */
    public String email;
    public BottomSearchSheetDialog searchSheet;
    /**
     * Assigned only when the phone page is instantiated.
     */
    public QualeBexTextView prefixView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up_with_email, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null)
            toolbar.setTitle(R.string.sign_up_toolbar_title, CNToolbar.GRAVITY_CENTER);

        // Passing this as the listener is what routes a chosen prefix back to onSearchResult.
        searchSheet = new BottomSearchSheetDialog(getActivity(), (LinearLayout) view.findViewById(R.id.bottom_sheet_dialog_container), R.string.search_prefix, view.findViewById(R.id.container), this);

        // The prefix list is read through a Context, so it is skipped while detached; on an
        // IOException the sheet is simply left without data.
        if (getContext() != null) {
            try {
                ArrayList<String> mItems = CityHelper.getPrefixList(getContext());
                searchSheet.setData(mItems);
            } catch (IOException ignored) {
            }
        }

        LinearLayout toolbarSkipButton = view.findViewById(R.id.toolbar_skip_btn);
        toolbarSkipButton.setOnClickListener(new SkipClickListener(this, 3));

        ViewPager viewPager = view.findViewById(R.id.signup_with_email_pager);
        viewPager.setAdapter(new SignUpWithEmailAdapter());
        TabLayout tabLayout = view.findViewById(R.id.signup_with_email_tabs);
        // The true flag makes the tabs rebuild if the pager's adapter changes.
        tabLayout.setupWithViewPager(viewPager, true);

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface throws ClassCastException here, which
            // is caught and leaves the field null.
            this.signListener = (SignEventListener) context;
        } catch (Exception e) {
            this.signListener = null;
        }
    }

    @Override
    public void onSearchResult(String prefix) {
        // Replaces the default "+39" set when the phone page was built.
        prefixView.setText(prefix);
    }

    /**
     * Builds the two pages on demand: position 0 is the email form and position 1 is the phone
     * form.
     */
    public class SignUpWithEmailAdapter extends PagerAdapter {
        public final SignUpWithEmailFragment outer = SignUpWithEmailFragment.this;

        /**
         * getString needs an attached fragment, which holds here because the adapter is created
         * inside onCreateView; titles are given in page order, email first.
         */
        public final String[] pageTitles = new String[]{getString(R.string.sign_up_email_tab_2), getString(R.string.sign_up_email_tab_1)};

        @Override
        public int getCount() {
            // Always 2, so instantiateItem only ever sees position 0 or 1.
            return pageTitles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view;

            if (position == 0) {
                // Inflating with a null parent ignores the layout's root layout params, and the
                // ViewPager sets its own when the view is added below.
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_sign_up_email, null);

                final LinearLayout confirmContainer = view.findViewById(R.id.sign_up_email_confirm_btn_container);

                final QualeBexTextView confirmButton = view.findViewById(R.id.sign_up_email_confirm_btn);
                // The listener gets the adapter, not the fragment, though the adapter exposes the
                // fragment through outer.
                confirmButton.setOnClickListener(new FragmentClickListener(this, 5));

                AppCompatEditText editText = view.findViewById(R.id.sign_up_email);

                final View rootView = view;
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Runs after every edit, so clearing email on invalid input keeps an
                        // earlier valid address from staying stored.
                        if (RegexUtil.isValidEmail(s.toString())) {
                            email = s.toString();
                            FragmentUtils.setTextColorRes(rootView, R.color.buttonActiveTextColor, confirmButton);
                            confirmContainer.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_active));
                        } else {
                            email = null;
                            FragmentUtils.setTextColorRes(rootView, R.color.buttonDeactivatedTextColor, confirmButton);
                            confirmContainer.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_deactivated));
                        }
                    }
                });

                QualeBexTextView privacyNotice = view.findViewById(R.id.sign_up_email_privacy);
                PrivacyHelper.setSignPrivacyLink(privacyNotice);
            } else {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_sign_up_phone_number, null);

                final LinearLayout confirmContainer = view.findViewById(R.id.sign_up_phone_confirm_btn_container);

                final QualeBexTextView confirmButton = view.findViewById(R.id.sign_up_phone_confirm_btn);
                // The phone page's confirm click goes to ConfirmClickListener, while the email
                // page uses FragmentClickListener.
                confirmButton.setOnClickListener(new ConfirmClickListener(this, 7));

                prefixView = view.findViewById(R.id.sign_up_prefix);
                // The default prefix shown until one is chosen in the search sheet.
                prefixView.setText("+39");
                prefixView.setOnClickListener(new ActivityClickListener(this, 3));

                AppCompatEditText editText = view.findViewById(R.id.sign_up_phone_number);

                final View rootView = view;
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (RegexUtil.isValidPhoneNumber(s.toString())) {
                            // Validation runs on the raw text, but spaces are stripped before
                            // storing; if the regex accepts "333 123 4567", the stored value is
                            // "3331234567".
                            phoneNumber = s.toString().replace(" ", "");
                            FragmentUtils.setTextColorRes(rootView, R.color.buttonActiveTextColor, confirmButton);
                            confirmContainer.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_active));
                        } else {
                            phoneNumber = null;
                            FragmentUtils.setTextColorRes(rootView, R.color.buttonDeactivatedTextColor, confirmButton);
                            confirmContainer.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_deactivated));
                        }
                    }
                });

                QualeBexTextView privacyNotice = view.findViewById(R.id.sign_up_phone_privacy);
                PrivacyHelper.setSignPrivacyLink(privacyNotice);
            }

            // PagerAdapter requires the page to be added to the container here; the returned view
            // also serves as the page key.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page view itself is the key, so identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // Undoes the addView from instantiateItem when the pager drops a page.
            container.removeView((View) object);
        }
    }
}
