/*
 * Drives one non-cancelable AlertDialog through an upload. showDialog opens it in progress mode at
 * 0% and setProgress updates the bar and the percent text. showDialogSuccess or showDialogError
 * switch it to result mode with a single button; the success button also finishes the hosting
 * Activity, while the error button only dismisses.
 */
package it.qualebex.qualebex.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

import it.qualebex.qualebex.R;

/**
 * Dialog di avanzamento dell'upload di un contenuto: progresso, esito positivo (chiude la schermata) o errore.
 */
public class DialogUpload {

    public final Context context;
    public final AlertDialog dialog;
    public final TextView messageView;
    public final ProgressBar progressBar;
    public final TextView percentView;
    public final Button confirmButton;

    public DialogUpload(View root) {
        context = root.getContext();
        // Inflated with a null parent because the AlertDialog supplies the container view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_upload, null, false);
        messageView = view.findViewById(R.id.dialog_upload_message);
        progressBar = view.findViewById(R.id.dialog_upload_progress);
        percentView = view.findViewById(R.id.dialog_upload_percent);
        confirmButton = view.findViewById(R.id.dialog_upload_btn);
        // Not cancelable, so back presses and outside taps do nothing; after a result the button
        // is the only way out.
        dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
    }

    public void showDialog(String message) {
        messageView.setText(message);
        progressBar.setVisibility(View.VISIBLE);
        percentView.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        setProgress(0);
        dialog.show();
    }

    public void setProgress(long progress) {
        // The same value feeds both the bar and the text; for example, 42 sets the bar to 42 and
        // shows "42%".
        progressBar.setProgress((int) progress);
        percentView.setText(String.format(Locale.ITALY, "%d%%", progress));
    }

    public void showDialogSuccess(String message) {
        showResult(message);
        confirmButton.setOnClickListener(v -> {
            dialog.dismiss();
            // If the root view's context is not an Activity, for instance a wrapper context, the
            // dialog closes but the screen stays open.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
    }

    public void showDialogError(String message) {
        showResult(message);
        confirmButton.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Shows the dialog only if it is not already showing, so a result works with or without an
     * earlier showDialog.
     */
    public final void showResult(String message) {
        messageView.setText(message);
        progressBar.setVisibility(View.GONE);
        percentView.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
