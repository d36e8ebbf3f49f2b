/*
 * Permission callback for importing the items returned by a picker intent into the upload screen.
 * When permission is denied, it shows the storage permission dialog, whose confirm button opens
 * the system app details settings. When permission is granted, it collects every URI from the
 * intent, shows progress and hands the URIs to a UriResolver. The resolver's results go to a
 * ResolvedUrisCallback that holds a new list.
 */
package app.callbacks2;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.utils.UriResolver;

import java.util.ArrayList;

public final class IntentPermissionRequest extends PermissionsActivity.PermissionRequest {
    public final UploadFragment uploadFragment;
    public final Intent intent;

    public IntentPermissionRequest(UploadFragment uploadFragment, String[] permissions, Intent intent) {
        super(permissions);
        this.uploadFragment = uploadFragment;
        this.intent = intent;
    }

    @Override
    public final void onPermissionsResult(boolean granted) {
        UploadFragment uploadFragment = this.uploadFragment;
        Intent intent = this.intent;
        if (!granted) {
            uploadFragment.permissionListener.showStoragePermissionDialog(new DialogActivity.DialogEventListener() {
                @Override
                public void onConfirm() {
                    uploadFragment.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:it.qualebex.udinetoday")));
                }

                @Override
                public void onDismiss() {
                }
            });
            return;
        }
        ArrayList uris = new ArrayList();
        // ClipData takes priority when present, as with a multi-item pick, so the single data URI
        // is read only as a fallback; with neither, the resolver still runs on an empty array.
        if (intent.getClipData() != null) {
            ClipData clipData = intent.getClipData();
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(new UriResolver.UriContent(false, clipData.getItemAt(i).getUri()));
            }
        } else if (intent.getData() != null) {
            uris.add(new UriResolver.UriContent(false, intent.getData()));
        }
        uploadFragment.uploadListener.showProgress(true);
        ArrayList resolvedUris = new ArrayList();
        UriResolver uriResolver = new UriResolver(uploadFragment.getContext(), new ResolvedUrisCallback(uploadFragment, resolvedUris));
        // Passing a zero-length array to toArray lets it allocate an array of the exact size, for
        // example 3 entries for 3 clip items.
        uriResolver.addUri((UriResolver.UriContent[]) uris.toArray(new UriResolver.UriContent[0]));
        uriResolver.execute();
    }
}
