// Stand-in for net.gotev uploadservice 4 (written from the app's callers, not the real library).
package net.gotev.uploadservice.observer.request;

import android.content.Context;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;

/** Receives an upload's events on the main thread. */
public interface RequestObserverDelegate {
    void onProgress(Context context, UploadInfo uploadInfo);

    /** HTTP 2xx. */
    void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse);

    /** Any other HTTP code, or an I/O failure. */
    void onError(Context context, UploadInfo uploadInfo, Throwable exception);

    /** After onSuccess or onError. */
    void onCompleted(Context context, UploadInfo uploadInfo);

    /** Never called by this stand-in (uploads are always observed from their start). */
    void onCompletedWhileNotObserving();
}
