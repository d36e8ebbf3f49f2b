/*
 * Receives resolved file URIs for an UploadFragment and appends the supported ones to the list
 * given at construction. It then hands that list to addMedia.
 */
package app.callbacks2;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.utils.UriResolver;

import java.util.List;

public final class ResolvedUrisCallback implements UriResolver.OnResolveEnds {
    public final UploadFragment fragment;
    public final List uris;

    public ResolvedUrisCallback(UploadFragment fragment, List uris) {
        this.fragment = fragment;
        this.uris = uris;
    }

    @Override
    public void onResolve(List fileUris) {
        if (fileUris.size() != 0) {
            for (String fileUri : (List<String>) fileUris) {
                // Entries equal to FILE_NOT_SUPPORTED, ignoring case, are skipped with one toast
                // per entry.
                if (!fileUri.equalsIgnoreCase("FILE_NOT_SUPPORTED"))
                    uris.add(fileUri);
                else
                    Toast.makeText(fragment.getContext(), R.string.error_generic_file_type, Toast.LENGTH_LONG).show();
            }
            // addMedia receives the whole uris list, including any entries it held before this
            // call.
            if (!uris.isEmpty())
                fragment.addMedia(uris);
        }
        // The progress indicator is hidden even when nothing was resolved.
        fragment.uploadListener.showProgress(false);
    }
}
