/*
 * Lets hosted fragments ask for runtime permissions and for the GPS and permission dialogs through
 * the PermissionRequestListener callbacks. A request whose permissions are all granted already is
 * answered at once. Otherwise the request is stored in pendingRequest and the system permission
 * prompt is started. onRequestPermissionsResult then combines the results into one boolean, clears
 * the stored request and answers it. The three dialog methods share showDialog, which maps the two
 * buttons to the listener.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Activity base che gestisce le richieste di permessi dei fragment ospitati
 * (foto, galleria, posizione) e i dialog di GPS / permessi negati.
 */
public class PermissionsActivity extends CoreActivity implements PermissionRequestListener {

    /**
     * Tags the system prompt so that onRequestPermissionsResult can tell its own result apart from
     * other requests.
     */
    public static final int PERMISSIONS_REQUEST_CODE = 200;

    /**
     * Only one request is held at a time; a new request that needs the prompt replaces the stored
     * one.
     */
    public PermissionRequest pendingRequest;

    @Override
    public void requestPermissionCallback(PermissionRequest request) {
        // All or nothing: a single missing permission sends the whole array to the prompt again.
        boolean granted = true;
        for (String permission : request.permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            // The request is answered synchronously, inside this call, and is never stored.
            request.onPermissionsResult(true);
            return;
        }
        pendingRequest = request;
        ActivityCompat.requestPermissions(this, request.permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with another code, or with nothing pending, are left to super and otherwise
        // ignored.
        if (requestCode != PERMISSIONS_REQUEST_CODE || pendingRequest == null) {
            return;
        }
        // An empty result array, which the system delivers when the prompt is interrupted, counts
        // as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        PermissionRequest request = pendingRequest;
        // Cleared before the callback runs, so the callback may start a new request without that
        // request being wiped afterwards.
        pendingRequest = null;
        request.onPermissionsResult(granted);
    }

    @Override
    public boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider; other location providers being on does not make this true.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void showGpsDialog(DialogActivity.DialogEventListener listener) {
        showDialog(R.string.act2_gps_dialog_title, R.string.gps_dialog_alert, listener);
    }

    @Override
    public void showGpsPermissionDialog(DialogActivity.DialogEventListener listener) {
        showDialog(R.string.act2_permission_dialog_title, R.string.act2_gps_permission_dialog_desc, listener);
    }

    @Override
    public void showStoragePermissionDialog(DialogActivity.DialogEventListener listener) {
        showDialog(R.string.act2_permission_dialog_title, R.string.act2_storage_permission_dialog_desc, listener);
    }

    /**
     * Dialog di conferma: "Impostazioni" porta l'utente alle impostazioni (onConfirm), "Annulla" chiude (onDismiss).
     */
    public final void showDialog(int title, int message, DialogActivity.DialogEventListener listener) {
        // The positive button calls onConfirm and the negative button calls onDismiss; closing the
        // dialog with back or an outside tap calls neither.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.act2_settings, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(R.string.cancel, (dialog, which) -> listener.onDismiss())
                .show();
    }

    /**
     * Richiesta di permessi: l'esito arriva in {@link #onPermissionsResult(boolean)}.
     */
    public static abstract class PermissionRequest {
        /**
         * The same array is used for the self-check and for the system prompt.
         */
        public final String[] permissions;

        public PermissionRequest(String[] permissions) {
            this.permissions = permissions;
        }

        public abstract void onPermissionsResult(boolean granted);
    }
}
