package app.callbacks2;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

/**
 * A response listener for handling responses send form {@link SignUpUserCodeFragment}.
 */
public final class SignUpCodeResponseListener extends CoreResponseListener {
    public final SignUpUserCodeFragment fragment;

    public SignUpCodeResponseListener(SignUpUserCodeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * When the server sends back a successful response, we check the response success code.
     * If the response code is true then we proceed to password setup.
     * If the response code is false, we display the server's description message to the user, clear all OTP fields,
     * and return focus to the first digit field so the user can reenter their code.
     *
     * @param object The response from the server
     */
    @Override
    public void onSuccess(Object object) {
        JSONObject response = (JSONObject) object;
        Log.d("SignUp_Check", response.toString());
        // optString returns an empty string for a missing key, so a response without "success" is
        // handled as a rejected code.
        String success = response.optString("success");
        String description = response.optString("description");

        if (success.equalsIgnoreCase("true")) {
            // The contact, code and sign-up type stored on the fragment are passed on to the
            // password step.
            fragment.eventListener.createPassword(fragment.contact,
                    fragment.code,
                    fragment.signUpType);
        } else {
            AppCompatEditText[] otpInputs = new AppCompatEditText[]{
                    fragment.codeField1,
                    fragment.codeField2,
                    fragment.codeField3,
                    fragment.codeField4,
                    fragment.codeField5,
                    fragment.codeField6
            };
            // All six fields are cleared and unfocused before focus returns to the first, so the
            // code is re-entered from the start.
            for (AppCompatEditText input : otpInputs) {
                input.setText("");
                input.clearFocus();
            }

            if (otpInputs[0] != null) {
                otpInputs[0].requestFocus();
            }

            // The server's description is shown as is; it is empty when the key is missing.
            Toast.makeText(fragment.getContext(), description, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * When a response fails because of error we display an Error message to the user.
     *
     * @param error The error from the server.
     */
    @Override
    public void onError(VolleyError error) {
        // Without an error message, the generic server_error string is shown instead.
        Toast t = error.getMessage() != null ? Toast.makeText(fragment.getContext(), error.getMessage(), Toast.LENGTH_LONG) : Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_LONG);
        t.show();
    }
}
