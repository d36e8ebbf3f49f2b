/*
 * Callback asking to upload new content, given a title and a name.
 */
package it.qualebex.qualebex.ui.listener;

public interface NewTypeUploadEventListener {
    void uploadNewContent(String title, String name);
}
