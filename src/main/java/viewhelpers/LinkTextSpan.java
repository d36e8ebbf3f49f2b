package viewhelpers;

import android.text.style.URLSpan;
import android.view.View;

import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.ui.views.LinkTextView;

/**
 * Link nel testo di LinkTextView: al click apre l'URL tramite LinkRedirectCtrl (articoli interni nell'app, il resto fuori).
 */
public final class LinkTextSpan extends URLSpan {

    public final LinkTextView view;
    public final LinkRedirectCtrl controller;

    public LinkTextSpan(LinkTextView view, LinkRedirectCtrl controller, URLSpan span) {
        super(span.getURL());
        this.view = view;
        this.controller = controller;
    }

    @Override
    public void onClick(View widget) {
        controller.openLink(getURL());
    }
}
