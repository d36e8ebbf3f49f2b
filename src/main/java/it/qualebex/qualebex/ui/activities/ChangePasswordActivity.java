/*
 * Collects the old password and the new one twice, checks on the device that the two new entries
 * match, then sends all three to UserCtrl.changePassword while a progress overlay covers the form.
 * On success the server's message is toasted and the screen closes. On error the message is
 * toasted and the form stays open for another try.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Modifica della password dell'utente loggato.
 */
public class ChangePasswordActivity extends CoreActivity {

    public UserCtrl userCtrl;
    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    public View progressContainer;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangePasswordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act1_activity_change_password);

        ((TextView) findViewById(R.id.act1_header_title)).setText(R.string.act1_change_password_title);
        findViewById(R.id.act1_header_back).setOnClickListener(v -> finish());
        oldPasswordInput = findViewById(R.id.act1_old_password);
        newPasswordInput = findViewById(R.id.act1_new_password);
        confirmPasswordInput = findViewById(R.id.act1_confirm_password);
        progressContainer = findViewById(R.id.progress_container);
        userCtrl = new UserCtrl(this);

        findViewById(R.id.act1_confirm_btn).setOnClickListener(v -> changePassword());
    }

    public void changePassword() {
        String newPassword = newPasswordInput.getText().toString();
        // Exact string comparison, so a difference in spaces or letter case counts as a mismatch.
        // Two empty fields pass this check and are left to the server.
        if (!newPassword.equals(confirmPasswordInput.getText().toString())) {
            Toast.makeText(this, R.string.act1_password_mismatch, Toast.LENGTH_SHORT).show();
            return;
        }

        // All three fields go to the server, including the confirmation, even though it already
        // equals new_password at this point.
        HashMap<String, String> params = new HashMap<>();
        params.put("old_password", oldPasswordInput.getText().toString());
        params.put("new_password", newPassword);
        params.put("confirm_password", confirmPasswordInput.getText().toString());

        // Shown for the duration of the request and hidden again in whichever callback runs.
        progressContainer.setVisibility(View.VISIBLE);
        userCtrl.changePassword(params, new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String description) {
                progressContainer.setVisibility(View.GONE);
                Toast.makeText(ChangePasswordActivity.this, description, Toast.LENGTH_SHORT).show();
                // The screen closes only on success, so after an error the typed values remain
                // available for correction.
                finish();
            }

            @Override
            public void onError(String error) {
                progressContainer.setVisibility(View.GONE);
                Toast.makeText(ChangePasswordActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
