/*
 * Checks under Robolectric, against the stub backend, the e-mail sign-up and its error paths. The
 * happy path runs from the code request through the stored one-time code and the new password to
 * the profile page, which fillProfile completes with an address geocoded to Udine. It ends with a
 * session and a stored user. The other tests cover a wrong code, an extra digit in the code
 * fields, an e-mail already registered and the profile page's own checks. The profile tests reach
 * that page straight from the Google button.
 */
package it.qualebex.qualebex.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;


import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;
import it.qualebex.qualebex.utils.QualeBexSession;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sign up with e-mail: one-time code, password, profile and their error paths. */
public class SignUpTest extends SignTestCase {

    /**
     * The six one-digit code fields, in the order the code's characters are typed.
     */
    private static final int[] CODE_FIELDS = {R.id.user_code_number_1, R.id.user_code_number_2, R.id.user_code_number_3,
            R.id.user_code_number_4, R.id.user_code_number_5, R.id.user_code_number_6};

    /**
     * Opens in sign-up mode, checks that both confirm buttons carry labels, submits the e-mail and
     * returns without waiting for the server.
     */
    private SignActivity requestCode(String email) {
        SignActivity activity = openSign(false);
        activity.findViewById(R.id.signup_email_password_btn).performClick();
        waitUntil("the e-mail page", () -> activity.findViewById(R.id.sign_up_email) != null);
        ((EditText) activity.findViewById(R.id.sign_up_email)).setText(email);
        assertLabelled(activity, R.id.sign_up_email_confirm_btn, R.id.sign_up_phone_confirm_btn);
        activity.findViewById(R.id.sign_up_email_confirm_btn).performClick();
        return activity;
    }

    /**
     * Types one character per field; a code of fewer than six characters makes substring throw.
     */
    private void typeCode(SignActivity activity, String code) {
        for (int i = 0; i < 6; i++)
            ((EditText) activity.findViewById(CODE_FIELDS[i])).setText(code.substring(i, i + 1));
    }

    @Test
    public void signUpWithEmailCodePasswordAndProfile() {
        SignActivity activity = requestCode("luca.verdi@example.org");
        String key = "authenticate:e_mail:luca.verdi@example.org";
        waitUntil("the code", () -> server.store().sentCodes.containsKey(key));
        typeCode(activity, server.store().sentCodes.get(key));

        // Filling the sixth field submits the code; no button is pressed.
        waitUntil("the password page", () -> activity.findViewById(R.id.create_password_text) != null);
        assertLabelled(activity, R.id.create_password_confirm_btn);
        ((EditText) activity.findViewById(R.id.create_password_text)).setText("Nuova2024!");
        activity.findViewById(R.id.create_password_confirm_btn).performClick();

        // fillProfile geocodes the address to locality Udine and thoroughfare Via Mercatovecchio,
        // which the stored user's city and address must match.
        fillProfile(activity, "Luca", "Verdi");
        assertLabelled(activity, R.id.profile_confirm_btn_container);
        activity.findViewById(R.id.profile_confirm_btn_container).performClick();

        waitUntil("the session", () -> QualeBexSession.getInstance(activity).isLoggedIn());
        // The stored user is looked up by the id that the session received from the server.
        JsonObject user = server.store().users.get(QualeBexSession.getInstance(activity).getUser().getId());
        assertEquals("luca.verdi@example.org", user.get("email").getAsString());
        assertEquals("Nuova2024!", user.get("password").getAsString());
        assertEquals("Udine", user.get("city").getAsString());
        assertEquals("Via Mercatovecchio", user.get("address").getAsString());
        assertEquals("Luca", QualeBexSession.getInstance(activity).getUser().getFirstName());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheFieldsCleared() {
        SignActivity activity = requestCode("luca.verdi@example.org");
        String key = "authenticate:e_mail:luca.verdi@example.org";
        // Waits for the stored code and for the first toast, so that the refusal toast is checked
        // by its text afterwards.
        waitUntil("the code and its message", () -> server.store().sentCodes.containsKey(key) && ShadowToast.getLatestToast() != null);
        // Any code unequal to the real one will do. If the real code is "000000", "111111" is
        // typed; otherwise "000000" is typed.
        String wrong = server.store().sentCodes.get(key).equals("000000") ? "111111" : "000000";
        typeCode(activity, wrong);

        waitUntil("the refusal", () -> "Codice non valido".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A refused code empties the fields and does not move on to the password page.
        assertEquals("", ((EditText) activity.findViewById(R.id.user_code_number_1)).getText().toString());
        assertTrue(activity.findViewById(R.id.create_password_text) == null);
    }

    @Test
    public void aSecondDigitInTheFourthCodeFieldKeepsTheDigitsTyped() {
        SignActivity activity = requestCode("luca.verdi@example.org");
        waitUntil("the code", () -> server.store().sentCodes.containsKey("authenticate:e_mail:luca.verdi@example.org"));
        // Sets the fields to "1", "2", "3" and "4", then appends "5" to the fourth field. Only the
        // joined text "12345" is checked, so the test passes whether the 5 stays in the fourth
        // field or moves to the fifth, as long as no digit is lost.
        for (int i = 0; i < 4; i++)
            ((EditText) activity.findViewById(CODE_FIELDS[i])).setText(String.valueOf(i + 1));
        ((EditText) activity.findViewById(R.id.user_code_number_4)).append("5");

        StringBuilder typed = new StringBuilder();
        for (int id : CODE_FIELDS)
            typed.append(((EditText) activity.findViewById(id)).getText());
        assertEquals("12345", typed.toString());
    }

    @Test
    public void anEmailAlreadyRegisteredGoesBack() {
        // The stub store already holds this e-mail, so the server refuses it, no code is stored
        // and the flow returns to the e-mail page.
        SignActivity activity = requestCode("mario.rossi@example.org");
        waitUntil("the refusal", () -> ShadowToast.getLatestToast() != null);
        waitUntil("the way back", () -> activity.getCurrentFragment() instanceof SignUpWithEmailFragment);

        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("già registrato"));
        assertFalse(server.store().sentCodes.containsKey("authenticate:e_mail:mario.rossi@example.org"));
    }

    @Test
    public void anEmptyNameIsRefused() {
        SignActivity activity = openSign(false);
        // In sign-up mode the Google button leads straight to the profile page, with no code step.
        activity.findViewById(R.id.signup_google_btn).performClick();
        waitUntil("the profile page", () -> activity.findViewById(R.id.profile_confirm_btn_container) != null);
        // With the name left empty, the page must show name_empty locally and send no commit
        // request.
        activity.findViewById(R.id.profile_confirm_btn_container).performClick();

        assertEquals(activity.getString(R.string.name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("phase=commit")));
    }

    @Test
    public void aLastNameOfSpacesLeavesTheFirstNameInitial() {
        SignActivity activity = openSign(false);
        activity.findViewById(R.id.signup_google_btn).performClick();
        waitUntil("the profile page", () -> activity.findViewById(R.id.profile_user_last_name) != null);
        ((EditText) activity.findViewById(R.id.profile_user_name)).setText("Luca");
        ((EditText) activity.findViewById(R.id.profile_user_last_name)).setText("   ");

        // The placeholder shows initials. A last name made only of spaces adds nothing, so "Luca"
        // gives "L".
        assertEquals("L", ((TextView) activity.findViewById(R.id.profile_placeholder_name)).getText().toString());
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheProfilePhoto() throws Exception {
        SignActivity activity = openSign(false);
        activity.findViewById(R.id.signup_google_btn).performClick();
        waitUntil("the profile page", () -> activity.findViewById(R.id.profile_image_upload) != null);
        // pickPhoto grants storage permissions, picks the library item and returns a temporary
        // picture file as the gallery's result.
        pickPhoto(activity);

        // Once a photo is set, the initials placeholder is hidden and the image view shows the
        // picture.
        assertEquals(View.GONE, activity.findViewById(R.id.profile_placeholder_name).getVisibility());
        assertTrue(showsPicture(activity.findViewById(R.id.profile_image)));
    }
}
