/*
 * Drives password recovery as a chain of fragments in one container: an email or phone request
 * screen, then the code screen, then the new-password screen. Fragments report back through the
 * ResetPasswordEventListener methods. Each later step replaces the previous one and goes on the
 * back stack, so Back returns one step, and signIn ends the chain with RESULT_OK.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.EmailResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.PhoneResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.ResetCredential;
import it.qualebex.qualebex.ui.fragments.ResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.ResetUserCodeFragment;
import it.qualebex.qualebex.ui.listener.ResetPasswordEventListener;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Recupero password: richiesta del codice (email o telefono), verifica del codice, nuova password.
 */
public class ResetPasswordActivity extends CoreActivity implements ResetPasswordEventListener {

    /**
     * Intent extra holding a ResetType name. Only "PHONE" picks the phone screen; any other value,
     * or no extra, picks the email screen.
     */
    public static final String RESET_TYPE = "reset.type.key";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act2_activity_reset_password);

        // After recreation the fragment manager restores the current step, so the first screen is
        // added only on a fresh start. It is not put on the back stack, so Back from it closes the
        // activity.
        if (savedInstanceState == null) {
            String resetType = getIntent().getStringExtra(RESET_TYPE);
            Fragment fragment = ResetType.PHONE.name().equals(resetType)
                    ? new PhoneResetPasswordFragment()
                    : new EmailResetPasswordFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.act2_reset_password_container, fragment)
                    .commit();
        }
    }

    public final void showFragment(Fragment fragment) {
        // Each step is stored on the back stack under its class simple name.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act2_reset_password_container, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    /**
     * Password reimpostata: si torna all'accesso.
     */
    @Override
    public void signIn() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void emailUserGeneratedCode(String email) {
        showFragment(ResetUserCodeFragment.getInstance(ResetType.EMAIL, email));
    }

    @Override
    public void phoneUserGeneratedCode(String phone) {
        showFragment(ResetUserCodeFragment.getInstance(ResetType.PHONE, phone));
    }

    @Override
    public void onPasswordReset(ResetCredential credential, String value) {
        // Email values go straight to the code step; phone values first get the country prefix.
        if (credential == ResetCredential.EMAIL) {
            emailUserGeneratedCode(value);
            return;
        }
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.act2_reset_password_container);
        if (current instanceof PhoneResetPasswordFragment) {
            // Keeps only the digits and dots from the prefix view and puts them before the number,
            // so prefix "+39" and value "123456" become "39123456". This happens only while the
            // phone request screen is the one shown; otherwise the value passes unchanged.
            value = ((PhoneResetPasswordFragment) current).prefixView.getText().toString().replaceAll("[^0-9.]", "") + value;
        }
        phoneUserGeneratedCode(value);
    }

    @Override
    public void resetPassword(String contactData, String code, SignActivity.SignUpType signUpType) {
        // These literal keys are the only link to the arguments ResetPasswordFragment reads, and
        // the type travels as its enum name string.
        Bundle bundle = new Bundle();
        bundle.putString("data.key", contactData);
        bundle.putString("pin.key", code);
        bundle.putString("data.type.key", signUpType.name());
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    /**
     * Canale su cui arriva il codice di recupero.
     */
    public enum ResetType {
        EMAIL,
        PHONE
    }
}
