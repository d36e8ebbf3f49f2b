/*
 * Callbacks driving the password reset flow: navigation, requesting a code by email or phone,
 * reporting a reset, and submitting a new password with the received code.
 */
package it.qualebex.qualebex.ui.listener;

import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.ResetCredential;

public interface ResetPasswordEventListener {
    void onBackPressed();

    void signIn();

    void emailUserGeneratedCode(String email);

    void phoneUserGeneratedCode(String phone);

    void onPasswordReset(ResetCredential credential, String value);

    void resetPassword(String contactData, String code, SignActivity.SignUpType signUpType);
}
