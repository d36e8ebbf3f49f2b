/*
 * Copies an upload's progress percent into a fragment's progress bar. Kind picks how the fragment
 * is reached: kind 0 treats the target as a PinSignUpCallback, and any other kind treats it as a
 * ProfileImageUploadObserver.
 */
package app.callbacks2;

import net.gotev.uploadservice.data.UploadInfo;

public final class UploadProgressRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final UploadInfo info;


    /**
     * The argument order (target, info, kind) differs from the field order, and the target's type
     * must match kind or the cast in run throws.
     */
    public UploadProgressRunnable(Object target, UploadInfo info, int kind) {
        this.kind = kind;
        this.target = target;
        this.info = info;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PinSignUpCallback callback = (PinSignUpCallback) target;
                UploadInfo uploadInfo = info;


                // This updates a view, so the runnable must run on the UI thread.
                callback.fragment.progressBar.setProgress(uploadInfo.getProgressPercent());
                break;
            }
            default: {
                ProfileImageUploadObserver observer = (ProfileImageUploadObserver) target;
                UploadInfo uploadInfo = info;

                observer.fragment.progressBar.setProgress(uploadInfo.getProgressPercent());
                break;
            }
        }
    }
}
