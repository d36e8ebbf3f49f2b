package viewhelpers;

import android.text.style.URLSpan;
import android.view.View;

import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.ui.views.QualeBexDetailTextView;

/**
 * Link nel testo di QualeBexDetailTextView: al click apre l'URL tramite LinkRedirectCtrl (articoli interni nell'app, il resto fuori).
 */
public final class DetailTextLinkSpan extends URLSpan {

    public final QualeBexDetailTextView view;
    public final LinkRedirectCtrl controller;

    public DetailTextLinkSpan(QualeBexDetailTextView view, LinkRedirectCtrl controller, URLSpan span) {
        super(span.getURL());
        this.view = view;
        this.controller = controller;
    }

    @Override
    public void onClick(View widget) {
        controller.openLink(getURL());
    }
}
