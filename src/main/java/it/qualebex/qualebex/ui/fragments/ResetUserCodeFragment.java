/*
 * Runs the code-entry step of password recovery. getInstance stores the reset type name and the
 * contact in the arguments, and onCreate reads them back. onCreateView shows the instructions,
 * requests a recovery code right away through UserController, and wires six one-character inputs.
 * Focus moves from each input to the next, and text in the sixth input joins all six into the code
 * field, which is sent for checking with a ResetPasswordResponseListener2. requestInProgress is
 * set when the recovery request starts and cleared on every success or error path.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.listener.ResetPasswordEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.textwatcher.UserCodeTextWatcher;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import listeners.ItemClickListener;

import app.callbacks2.OtpInputWatcher;
import app.callbacks2.ResetPasswordResponseListener2;

public class ResetUserCodeFragment extends CoreFragment{


    /**** PROPERTIES ****/
    public String resetType, contactData;

    /**
     * Stores the enum's name as a String. For that reason resetType is later compared against
     * ResetType.EMAIL.name() rather than against the enum itself.
     */
    public static ResetUserCodeFragment getInstance(ResetPasswordActivity.ResetType resetType, String contact) {
        ResetUserCodeFragment fragment = new ResetUserCodeFragment();

        Bundle bundle = new Bundle();
        bundle.putString(ResetPasswordActivity.RESET_TYPE, resetType.name());
        bundle.putString("data.key", contact);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The fragment must be created through getInstance. Otherwise resetType stays null,
            // and the resetType.equals calls in onCreateView and sendRecoveryCode throw.
            resetType = getArguments().getString(ResetPasswordActivity.RESET_TYPE);
            contactData = getArguments().getString("data.key");
        }
    }


    /**** NAVIGATION  ****/
    public ResetPasswordEventListener eventListener;
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The same pattern as the other fragments: a host that is not a
            // ResetPasswordEventListener leaves the listener null.
            eventListener = (ResetPasswordEventListener) context;
        } catch (Exception e) {
            eventListener = null;
        }
    }

    /**** UI ELEMENTS ****/
    public AppCompatEditText codeInput1, codeInput2, codeInput3, codeInput4, codeInput5, codeInput6;
    /** True while a recovery request is running */
    public boolean requestInProgress;

    public KeyboardUtil keyboardUtil;

    /**** AUTHENTICATION ****/
    public UserController userController;
    /**
     * The six inputs joined in order. It is set only when the sixth input receives text.
     */
    public String code;

    // SEND RECOVERY CODE
    public final void sendRecoveryCode(final boolean showMessage){

        // Set before the request goes out. Both callbacks clear it, including the early return
        // when the fragment is detached.
        requestInProgress = true;
        // Any reset type other than EMAIL is treated as MSISDN when the sign-up type is chosen.
        userController.start(userController.getSignUpType(resetType.equals(ResetPasswordActivity.ResetType.EMAIL.name()) ? SignActivity.SignUpType.EMAIL : SignActivity.SignUpType.MSISDN),
                UserController.EndPoint.RECOVER, contactData, new CoreResponseListener() {
                    @Override
                    public void onSuccess(Object responseData) {

                        // The cast assumes the RECOVER response arrives as a JSONObject.
                        JSONObject responseJSON = (JSONObject) responseData;
                        Log.d("ResetUserCode", responseJSON.toString());
                        // optString returns an empty string for a missing key, so the
                        // equalsIgnoreCase checks below never run on null.
                        String responseCode = responseJSON.optString("code");

                        // The toast is skipped if the fragment was detached before the response
                        // arrived. The back navigation check below still runs in that case.
                        if (showMessage && getContext() != null) {

                            // Retrieves message from the response and if is sms user, formats the message in order to insert an '+' before the number
                            String message = responseJSON.optString("description");

                            if (!resetType.equals(ResetPasswordActivity.ResetType.EMAIL.name())) {
                                String jsonContact = null;
                                // The pattern captures the first run of digits in the message. For
                                // example, "Sent to 39123 now" matches with group 1 equal to
                                // "39123".
                                Pattern pattern = Pattern.compile("[^0-9]*([0-9]+).*");
                                Matcher matcher = pattern.matcher(message);
                                // matches() needs the whole message to match. Because '.' does not
                                // match line breaks, a message with a newline after the digits
                                // fails to match and is shown unchanged.
                                if (matcher.matches()) {
                                    if (!matcher.group().isEmpty()) {
                                        jsonContact = matcher.group(1);
                                    }
                                }
                                if (jsonContact != null && !jsonContact.isEmpty()) {
                                    // Every occurrence of the digit run gets a leading '+', so
                                    // "Sent to 39123 now" is shown as "Sent to +39123 now". The
                                    // digits carry no regex metacharacters, so replaceAll treats
                                    // them literally.
                                    Toast.makeText(getContext(), message.replaceAll(jsonContact, "+" + jsonContact), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                            }
                        }  // Goes back when the response code makes the recovery impossible
                        // Already registered users, OAuth-registered users and invalid fields end
                        // the recovery, so the host is asked to go back.
                        if (responseCode.equalsIgnoreCase(UserController.USER_ALREADY_REGISTERED) || responseCode.equalsIgnoreCase(UserController.USER_ALREADY_REGISTERED_BY_OAUTH) || responseCode.equalsIgnoreCase(UserController.INVALID_FIELDS)) {
                            eventListener.onBackPressed();
                        }
                        requestInProgress = false;
                    }

                    @Override
                    public void onError(VolleyError error) {

                        if (getContext() == null) {
                            requestInProgress = false;
                            return;
                        }
                        // Volley errors can carry no message, so the generic server_error string
                        // is shown instead.
                        if (error.getMessage() != null) {
                            Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getContext(),R.string.server_error, Toast.LENGTH_LONG).show();
                        }
                        requestInProgress = false;
                    }
                }

        );
    }


    /**** INIT ****/
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //Inflates the layout
        View v = inflater.inflate(R.layout.fragment_user_code, container, false);

        //Adds toolbar with the back button
        CNToolbar toolbar = CNToolbar.build(getActivity(), v);
        // CNToolbar.build can return null, and then no back button is shown.
        if (toolbar != null) {
            toolbar.showBack();
        }

        //Sets the instruction text with the given number
        QualeBexTextView descText = v.findViewById(R.id.user_code_desc);
        // Email contacts are shown as given with one instruction string. Phone contacts get a
        // different string and a '+' prefix, so contactData is expected to hold the number without
        // '+'.
        descText.setText(resetType.equals(ResetPasswordActivity.ResetType.EMAIL.name()) ? String.format("%s %s", getString(R.string.user_code_number_desc), contactData) : String.format("%s +%s", getString(R.string.user_code_number_text), contactData));

        userController = new UserController(this);

        //Gets the keyboard controller
        if (getActivity() != null) {
            // keyboardUtil stays null when there is no activity, which is why the last input's
            // watcher checks it before hiding the keyboard.
            keyboardUtil = new KeyboardUtil(getActivity());
        }

        //Requests the recovery code as soon as the view is created and shows the response message
        sendRecoveryCode(true);

        //Sets the actions for resend button.
        QualeBexTextView resendButton = v.findViewById(R.id.user_code_resend_btn);
        // Resending is handed to an ItemClickListener built with this fragment. That click runs
        // while requestInProgress may still be set from the first request.
        resendButton.setOnClickListener(new ItemClickListener(this, 4));


        /** TEXT INPUTS ACTIONS **/

        // Gets the 6 code inputs
        codeInput1 = v.findViewById(R.id.user_code_number_1);
        codeInput2 = v.findViewById(R.id.user_code_number_2);
        codeInput3 = v.findViewById(R.id.user_code_number_3);
        codeInput4 = v.findViewById(R.id.user_code_number_4);
        codeInput5 = v.findViewById(R.id.user_code_number_5);
        codeInput6 = v.findViewById(R.id.user_code_number_6);

        //Dispatches the position to write from an input to another
        codeInput1.addTextChangedListener(new UserCodeTextWatcher(codeInput2,codeInput1));
        // Inputs one to five each get a watcher holding the next input and itself. The sixth input
        // has no next input and gets the submit watcher below.
        codeInput2.addTextChangedListener(new UserCodeTextWatcher(codeInput3,codeInput2));
        codeInput3.addTextChangedListener(new UserCodeTextWatcher(codeInput4,codeInput3));
        codeInput4.addTextChangedListener(new UserCodeTextWatcher(codeInput5,codeInput4));
        codeInput5.addTextChangedListener(new UserCodeTextWatcher(codeInput6,codeInput5));


        codeInput6.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {}

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {}

            @Override
            public void afterTextChanged(Editable arg0) {
                // Only non-empty text triggers the check, so deleting the last digit sends
                // nothing.
                if (!arg0.toString().isEmpty()) {

                    // Hides the keyboard.
                    if (keyboardUtil != null)
                        keyboardUtil.hideKeyboard();

                    // Gets the code from the 6 inputs
                    AppCompatEditText[] editTexts = {codeInput1, codeInput2, codeInput3, codeInput4, codeInput5, codeInput6};
                    // Inputs are joined in order one to six, so "1","2","3","4","5","6" gives
                    // "123456". An input with null text adds nothing, so the code can be shorter
                    // than six characters.
                    StringBuilder codeString = new StringBuilder();
                    for (AppCompatEditText editText: editTexts){
                        // Focus is cleared from every input before the check request goes out.
                        editText.clearFocus();
                        if(editText.getText() != null){
                            codeString.append(editText.getText().toString());
                        }
                    }
                    code = codeString.toString();



                    // Creates a request and sends it to server in order to check if the code is valid.
                    userController.check(userController.getSignUpType(resetType.equals(ResetPasswordActivity.ResetType.EMAIL.name()) ? SignActivity.SignUpType.EMAIL : SignActivity.SignUpType.MSISDN),
                            UserController.EndPoint.RECOVER, contactData, code, new ResetPasswordResponseListener2(ResetUserCodeFragment.this));

                }
            }
        });

        v.findViewById(R.id.user_code_sign_in_with_password_btn).setVisibility(View.GONE);

        /** TEXT INPUTS ACTIONS **/
        AppCompatEditText[] codes =  new AppCompatEditText[]{codeInput1, codeInput2, codeInput3, codeInput4, codeInput5, codeInput6};
        // A second watcher is attached to each input, with its index and the full array. Every
        // input therefore has two watchers, and both run on each change.
        for(int i = 0; i < codes.length; i++) {
            codes[i].addTextChangedListener(
                    new OtpInputWatcher(i, codes));
        }


        //Return inflated view
        return v;
    }

}
