package t6;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.CoreController;

/**
 * Scelta del motivo di segnalazione di un contenuto dal bottom sheet del feed.
 * {@link CommentReportClickListener} cambia solo la richiesta in {@link #report}.
 */
public class ContentReportClickListener implements DialogInterface.OnClickListener {

    public final FeedDialogViewCtrl viewCtrl;
    public final ArrayAdapter<String> adapter;
    public final ContentId contentId;

    public ContentReportClickListener(FeedDialogViewCtrl viewCtrl, ArrayAdapter<String> adapter, ContentId contentId) {
        this.viewCtrl = viewCtrl;
        this.adapter = adapter;
        this.contentId = contentId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String reason = adapter.getItem(which);
        dialog.dismiss();
        viewCtrl.feedSheetDialog.onCloseDialog();

        report(reason, new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String description) {
                Toast.makeText(viewCtrl.activity, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String message) {
                Toast.makeText(viewCtrl.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void report(String reason, CoreController.ParsedResponse<String> response) {
        // dai menu delle card (SignInClickListener, FeedProfileClickListener) l'id del contenuto arriva come dominio, l'id e' l'autore
        viewCtrl.feedCtrl.reportContent(contentId.getDomain(), reason, "", response);
    }
}
