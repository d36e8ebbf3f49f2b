package t6;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.CoreController;

/**
 * Scelta del motivo di segnalazione di un contenuto dal bottom sheet del feed.
 */
public final class ContentReportClickListener implements DialogInterface.OnClickListener {

    public final FeedDialogViewCtrl viewCtrl;
    public final ArrayAdapter<String> adapter;
    public final ContentId contentId;

    public ContentReportClickListener(FeedDialogViewCtrl viewCtrl, ArrayAdapter<String> adapter, ContentId contentId) {
        this.viewCtrl = viewCtrl;
        this.adapter = adapter;
        this.contentId = contentId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String reason = adapter.getItem(which);
        dialog.dismiss();
        viewCtrl.feedSheetDialog.onCloseDialog();

        // FeedCtrl.reportContent(id, reason, message) passa i suoi parametri ad APICtrl.reportContent(domain, token, id, reason):
        // il primo e' il prefisso dell'URL, il secondo l'id del contenuto, il terzo il motivo
        viewCtrl.feedCtrl.reportContent(APICtrl.getBaseUrlFromDomain(contentId.getDomain()), contentId.getId(), reason, new CoreController.ParsedResponse<String>() {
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
}
