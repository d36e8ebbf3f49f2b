/*
 * Checks under Robolectric, against the stub backend, the forgotten-password flow that opens from
 * the sign-in pages. Each sign-in page starts the reset activity, which the test builds from the
 * intent captured on the sign activity. By e-mail, the test reads the one-time code from the stub
 * store's sentCodes and types it one digit per field. It then sets a new password and checks that
 * the activity finishes, that the stored password has changed and that a commit request was made.
 * By phone, the test checks only that a recovery code is sent.
 */
package it.qualebex.qualebex.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A forgotten password, reset with the code sent by e-mail, from the sign-in page's "forgot password". */
public class ResetPasswordTest extends SignTestCase {

    /**
     * The six one-digit code fields, in the order the code's characters are typed.
     */
    private static final int[] CODE_FIELDS = {R.id.user_code_number_1, R.id.user_code_number_2, R.id.user_code_number_3,
            R.id.user_code_number_4, R.id.user_code_number_5, R.id.user_code_number_6};

    @Test
    public void resetAForgottenPasswordByEmail() {
        // Opens in login mode, so the button below leads to the sign-in pages.
        SignActivity sign = openSign(true);
        sign.findViewById(R.id.signup_email_password_btn).performClick();
        waitUntil("the sign-in page", () -> sign.findViewById(R.id.sign_in_forgot_password_btn) != null);
        sign.findViewById(R.id.sign_in_forgot_password_btn).performClick();
        Intent intent = shadowOf(sign).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.reset_password_email)).setText("mario.rossi@example.org");
        activity.findViewById(R.id.reset_password_email_confirm_btn).performClick();
        String key = "recover:e_mail:mario.rossi@example.org";
        // Waits until the code is stored and the last code field exists, because typing before the
        // fields are inflated would fail with a NullPointerException.
        waitUntil("the code", () -> server.store().sentCodes.containsKey(key) && activity.findViewById(CODE_FIELDS[5]) != null);
        String code = server.store().sentCodes.get(key);
        // Splits the code one character per field; a code of fewer than six characters would make
        // substring throw.
        for (int i = 0; i < 6; i++)
            ((EditText) activity.findViewById(CODE_FIELDS[i])).setText(code.substring(i, i + 1));

        // No button is pressed: the flow moves to the new-password page once the six fields are
        // filled.
        waitUntil("the new password page", () -> activity.findViewById(R.id.reset_password_text) != null);
        ((EditText) activity.findViewById(R.id.reset_password_text)).setText("Ricordata77");
        activity.findViewById(R.id.reset_password_confirm_btn).performClick();

        // Finishing the reset activity is what returns the user to sign in.
        waitUntil("the way back to sign in", activity::isFinishing);
        // User "101" is the stub store's holder of this e-mail; the password typed must now be
        // stored for that user.
        assertEquals("Ricordata77", server.store().users.get("101").get("password").getAsString());
        // Logged requests begin with the method and path, and the recovery's final step is marked
        // phase=commit.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST user/recover/") && r.contains("phase=commit")));
    }

    @Test
    public void forgotPasswordOnThePhonePageResetsByPhone() {
        SignActivity sign = openSign(true);
        sign.findViewById(R.id.signup_email_password_btn).performClick();
        waitUntil("the phone page", () -> sign.findViewById(R.id.sign_in_phone_number) != null);
        ((EditText) sign.findViewById(R.id.sign_in_phone_number)).setText("3331234567");
        sign.findViewById(R.id.sign_in_phone_confirm_btn).performClick();
        waitUntil("the password page", () -> sign.findViewById(R.id.sign_in_password_forgot_btn) != null);
        sign.findViewById(R.id.sign_in_password_forgot_btn).performClick();
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class, shadowOf(sign).getNextStartedActivity()).setup().get();

        ((EditText) activity.findViewById(R.id.sign_up_phone_number)).setText("3331234567");
        activity.findViewById(R.id.reset_password_phone_confirm_btn).performClick();
        // The ten typed digits are keyed with "39" in front, because no prefix was picked.
        waitUntil("the code by SMS", () -> server.store().sentCodes.containsKey("recover:msisdn:393331234567"));
    }
}
