/*
 * Reuses ContentReportClickListener's dialog flow and toasts, but sends the chosen reason to the
 * comments controller instead of the feed controller.
 */
package t6;

import android.widget.ArrayAdapter;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.CoreController;

/**
 * Scelta del motivo di segnalazione di un commento dal bottom sheet del feed.
 */
public final class CommentReportClickListener extends ContentReportClickListener {

    public CommentReportClickListener(FeedDialogViewCtrl viewCtrl, ArrayAdapter<String> adapter, ContentId contentId) {
        super(viewCtrl, adapter, contentId);
    }

    @Override
    protected void report(String reason, CoreController.ParsedResponse<String> response) {
        // The base URL comes from the content's domain, and the content id itself is sent, whereas
        // the base class sends the domain as the id.
        viewCtrl.commentsCtrl.report(APICtrl.getBaseUrlFromDomain(contentId.getDomain()), "", contentId.getId(), reason, response);
    }
}
