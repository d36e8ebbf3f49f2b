/*
 * Turns a JSON alert, passed as a string extra, into an AlertDialog showing its title and message.
 * The activity finishes when the dialog is dismissed, so it lives only as long as the dialog.
 */
package it.qualebex.qualebex.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import it.qualebex.qualebex.service.DMPJSInterface;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Mostra l'avviso che il DMP chiede dalla WebView della pubblicità.
 */
public class DmpActivity extends CoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JSONObject alert;
        try {
            // A string that is not valid JSON closes the activity at once with nothing shown.
            // Missing title or message fields become empty text through optString.
            alert = new JSONObject(getIntent().getStringExtra(DMPJSInterface.ALERT_OBJECT_EXTRA));
        } catch (JSONException e) {
            finish();
            return;
        }

        new AlertDialog.Builder(this)
                .setTitle(alert.optString("title"))
                .setMessage(alert.optString("message"))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
