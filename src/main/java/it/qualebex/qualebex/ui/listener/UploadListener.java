/*
 * Callbacks from the content upload form: progress, media editing, the chosen address and form
 * validation errors.
 */
package it.qualebex.qualebex.ui.listener;

import android.location.Address;

import it.qualebex.qualebex.dataModels.NewContentError;

public interface UploadListener {
    void showProgress(boolean show);

    void onShowEditMedia(boolean isEmpty);

    void onEditMediaType(boolean isCover);

    void setPosition(Address address);

    void checkIsFormError(NewContentError error);
}
