/*
 * Handles the second step of reporting a comment. The tapped row's text becomes the reason, the
 * dialog closes, and the report goes to the fragment's controller. The server's answer, success
 * text or error message, is shown as a short toast.
 */
package handlers;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.network.CoreController;

/**
 * Scelta del motivo di segnalazione di un commento: invia la segnalazione e mostra l'esito.
 */
public final class ReportReasonListener implements DialogInterface.OnClickListener {

    public final CommentsFragment fragment;
    public final ArrayAdapter adapter;
    public final Comment comment;

    public ReportReasonListener(CommentsFragment fragment, ArrayAdapter adapter, Comment comment) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the tapped row, so the reason is the adapter's string at that
        // index.
        String reason = (String) adapter.getItem(which);
        dialog.dismiss();

        // The report goes to the base URL from the fragment's options when they are set, and
        // otherwise to the domain stored on the comment.
        String remoteUrl = fragment.options != null ? fragment.options.getBaseUrl() : comment.getDomain();
        fragment.controller.report(remoteUrl, comment.getContentId(), comment, reason, new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String description) {
                // The fragment may have been detached by the time the answer arrives. getContext
                // then returns null and no toast is shown.
                if (fragment.getContext() == null) {
                    return;
                }
                Toast.makeText(fragment.getContext(), description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String message) {
                if (fragment.getContext() == null) {
                    return;
                }
                Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
