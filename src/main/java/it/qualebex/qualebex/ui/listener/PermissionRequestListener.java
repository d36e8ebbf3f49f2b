/*
 * Host services for location and storage access: runs permission requests, reports whether GPS is
 * on, and shows GPS or permission dialogs that report back to a listener.
 */
package it.qualebex.qualebex.ui.listener;

import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;

public interface PermissionRequestListener {
    void requestPermissionCallback(PermissionsActivity.PermissionRequest request);

    boolean isGpsEnabled();

    void showGpsDialog(DialogActivity.DialogEventListener listener);

    void showGpsPermissionDialog(DialogActivity.DialogEventListener listener);

    void showStoragePermissionDialog(DialogActivity.DialogEventListener listener);
}
