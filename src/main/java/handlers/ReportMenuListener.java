package handlers;

import android.content.DialogInterface;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;

/**
 * Menu del long click su un commento: l'unica voce, "Segnala", apre la scelta del motivo.
 */
public final class ReportMenuListener implements DialogInterface.OnClickListener {

    public final CommentsFragment fragment;
    public final Comment comment;

    public ReportMenuListener(CommentsFragment fragment, Comment comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.onReportClick(comment);
    }
}
