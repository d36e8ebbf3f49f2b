/*
 * Receives an activity result and, whatever the kind value, treats the target as an
 * UploadFragment. When the result is OK and the fragment holds a created file path, that path is
 * added to the fragment's media as a one-element list.
 */
package handlers;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.ui.fragments.UploadFragment;

import java.util.Collections;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="2">UploadFragment: risultato della foto scattata con la fotocamera
 *     (FilePicker la salva nel file creato in onFileCreated)</li>
 * </ol>
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final Object target;
    public final int kind;

    public ActivityResultHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (kind) {
            default: { // 2
                UploadFragment fragment = (UploadFragment) target;
                // A cancelled capture, or a fragment with no created path, adds nothing.
                if (result.getResultCode() == Activity.RESULT_OK && fragment.createdFilePath != null) {
                    fragment.addMedia(Collections.singletonList(fragment.createdFilePath));
                }
                break;
            }
        }
    }
}
