/*
 * Collects a phone number for a password reset and passes it to the host activity. The prefix
 * field starts at "+39" and can be changed through a searchable bottom sheet, which fills it in
 * onSearchResult. A text watcher checks the number with RegexUtil: it stores a space-free copy and
 * styles the confirm button as active only while the number is valid. Confirming sends that stored
 * number as a PHONE credential.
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

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.listener.ResetPasswordEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;
import java.util.ArrayList;

public class PhoneResetPasswordFragment extends CoreFragment implements BottomSearchSheetListener {

    public QualeBexTextView prefixView;
    public String phoneNumber;
    public ResetPasswordEventListener listener;
    public BottomSearchSheetDialog searchSheetDialog;

    /**
     * A host context that does not implement ResetPasswordEventListener leaves the listener null,
     * and confirming then does nothing.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            listener = (ResetPasswordEventListener) context;
        } catch (Exception e) {
            listener = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_phone_reset_password, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), root);
        if (toolbar != null) {
            toolbar.setTitle(R.string.reset_password_toolbar_title, CNToolbar.GRAVITY_CENTER);
            toolbar.showBack();
        }

        prefixView = root.findViewById(R.id.sign_up_prefix);
        prefixView.setText("+39");
        // The tap handler reads searchSheetDialog when it runs, so it uses the dialog created just
        // below.
        prefixView.setOnClickListener(v ->  {
            searchSheetDialog.show(v, getContext());
        });

        LinearLayout container2 = root.findViewById(R.id.bottom_sheet_dialog_container);
        searchSheetDialog = new BottomSearchSheetDialog(getActivity(),
                container2, R.string.search_prefix, root.findViewById(R.id.container), this);

        if (getContext() != null) {
            try {
                // If the prefix list cannot be read, the exception is ignored and the sheet is
                // left without data.
                ArrayList<String> data = CityHelper.getPrefixList(getContext());
                searchSheetDialog.setData(data);
            } catch (IOException e) {
            }
        }

        LinearLayout confirmBtnContainer = root.findViewById(R.id.reset_password_phone_confirm_btn_container);
        QualeBexTextView confirmBtn = root.findViewById(R.id.reset_password_phone_confirm_btn);
        // Does nothing until the watcher has stored a valid number. Only the typed number is
        // passed, not the prefix text.
        confirmBtn.setOnClickListener(v -> {
            if (listener != null && phoneNumber != null) {
                listener.onPasswordReset(ResetCredential.PHONE, phoneNumber);
            }
        });

        AppCompatEditText phoneNumberEt = root.findViewById(R.id.sign_up_phone_number);

        phoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // For a valid number such as "333 123 4567", "3331234567" is stored and the button
                // looks active. Any invalid text clears the stored number, so a later tap on
                // confirm is ignored.
                if (RegexUtil.isValidPhoneNumber(editable.toString())) {
                    phoneNumber = editable.toString().replace(" ", "");

                    confirmBtn.setTextColor(ContextCompat.getColor(root.getContext(), R.color.buttonActiveTextColor));
                    confirmBtnContainer.setBackground(ContextCompat.getDrawable(root.getContext(), R.drawable.button_active));
                } else {
                    phoneNumber = null;
                    confirmBtn.setTextColor(ContextCompat.getColor(root.getContext(), R.color.buttonDeactivatedTextColor));
                    confirmBtnContainer.setBackground(ContextCompat.getDrawable(root.getContext(), R.drawable.button_deactivated));
                }
            }
        });

        return root;
    }

    @Override
    public void onSearchResult(String result) {
        // Replaces the prefix shown with the entry picked in the bottom sheet.
        this.prefixView.setText(result);
    }

}
