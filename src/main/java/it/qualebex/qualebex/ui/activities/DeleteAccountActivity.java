/*
 * Builds the account deletion screen from the session user. The password field appears only when
 * that user has a password. The confirm button opens a dialog whose delete button gets a
 * ChannelTypeClickListener built from this activity and the dialog. The public fields stay
 * readable by other classes; DeleteAccountResponse, for one, hides progressContainer when the
 * request ends.
 */
package it.qualebex.qualebex.ui.activities;

import android.os.Bundle;
import android.widget.TextView;
import android.view.View;
import android.widget.EditText;

import android.app.AlertDialog;

import app.clicklisteners.ChannelTypeClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Cancellazione dell'account, confermata con la password quando l'utente ne ha una.
 */
public class DeleteAccountActivity extends CoreActivity {

    public UserController userController;
    public String userType;
    public String userName;
    public boolean hasPassword;
    public EditText passwordInput;
    public View progressContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act1_activity_delete_account);

        // Expects a user in the session, since the result of getUser is used without a null check.
        UserModel user = QualeBexSession.getInstance(this).getUser();
        userType = user.getType();
        userName = user.getUserName();
        hasPassword = user.isHasPassword();

        userController = new UserController(this);
        passwordInput = findViewById(R.id.act1_password_input);
        // GONE rather than INVISIBLE, so for a user without a password the field takes no space in
        // the layout.
        passwordInput.setVisibility(hasPassword ? View.VISIBLE : View.GONE);
        progressContainer = findViewById(R.id.progress_container);

        ((TextView) findViewById(R.id.act1_header_title)).setText(R.string.act1_delete_account_title);
        findViewById(R.id.act1_header_back).setOnClickListener(v -> finish());
        findViewById(R.id.act1_confirm_btn).setOnClickListener(v -> showConfirmDialog());
    }

    public void showConfirmDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.act1_delete_account_confirm)
                .setPositiveButton(R.string.account_delete_btn, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        // getButton returns the button only once the dialog is shown, so the listener is set after
        // show(). Set on the button itself, it replaces the dialog's own handler, which would
        // otherwise dismiss the dialog on every tap.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ChannelTypeClickListener(this, dialog, 1));
    }
}
