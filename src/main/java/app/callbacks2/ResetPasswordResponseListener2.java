package app.callbacks2;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.ResetUserCodeFragment;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

/**
 * A response listener for handling responses send form {@link ResetUserCodeFragment}.
 */
public final class ResetPasswordResponseListener2 extends CoreResponseListener {
    public final ResetUserCodeFragment fragment;

    public ResetPasswordResponseListener2(ResetUserCodeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * When the server sends back a successful response, we check the response success code.
     * If the response code is true then we proceed to reset password setup.
     * If the response code is false then we clear the code fields and display the server's description message.
     *
     * @param object The response from the server
     */
    @Override
    public void onSuccess(Object object) {
        JSONObject response = (JSONObject) object;
        Log.d("SignIn_Check", response.toString());
        // optString gives an empty string for a missing key, so a reply without "success" takes
        // the failure branch.
        String success = response.optString("success");
        String description = response.optString("description");
        // Accepts "true" in any letter case, whether the server sent a string or a JSON boolean.
        if (success.equalsIgnoreCase("true")) {
            // The code type follows resetType: the EMAIL name selects email, any other value the
            // phone number.
            fragment.eventListener.resetPassword(fragment.contactData,
                    fragment.code,
                    fragment.resetType.equals(ResetPasswordActivity.ResetType.EMAIL.name()) ? SignActivity.SignUpType.EMAIL : SignActivity.SignUpType.MSISDN);
        } else {
            // The six code inputs are handled together so a rejected code leaves none of them
            // filled.
            AppCompatEditText[] otpInputs = new AppCompatEditText[]{
                    fragment.codeInput1,
                    fragment.codeInput2,
                    fragment.codeInput3,
                    fragment.codeInput4,
                    fragment.codeInput5,
                    fragment.codeInput6
            };
            // Clears the code fields so the user can enter the code again
            for (AppCompatEditText input : otpInputs) {
                input.setText("");
                input.clearFocus();
            }

            // Focus goes back to the first input only after all six were cleared.
            if (otpInputs[0] != null) {
                otpInputs[0].requestFocus();
            }
            // No toast once the fragment has lost its context; the server description may be
            // empty.
            if (fragment.getContext() != null) Toast.makeText(fragment.getContext(), description, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * When a response fails because of error we display an Error message to the user and go back.
     *
     * @param error The error from the server.
     */
    @Override
    public void onError(VolleyError error) {
        // Once the fragment has no context nothing happens, not even going back.
        if (fragment.getContext() == null) return;
        // The error's own message is preferred; the generic server error text is used when it has
        // none.
        Toast t = error.getMessage() != null ? Toast.makeText(fragment.getContext(), error.getMessage(), Toast.LENGTH_LONG) : Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_LONG);
        t.show();
        // Going back after the toast means any failed request leaves the code screen.
        fragment.eventListener.onBackPressed();
    }
}
