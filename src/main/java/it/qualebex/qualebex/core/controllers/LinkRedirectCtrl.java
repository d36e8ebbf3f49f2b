/*
 * Opens a link found inside content. openLink shows a progress indicator and asks getArticleUrl
 * for an in-app content URL. It then opens that URL with ContentActivity.openUrl or, on any
 * failure, opens the original url in an external browser. Urls outside the two configured hosts
 * fail at once, with no request sent.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.recommendations.RecommendationsLauncher;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

public class LinkRedirectCtrl extends UICtrl {

    /**
     * Taken from the VolleyUi at construction; openLink requires it to be a ContentActivity.
     */
    public final Context context;

    public LinkRedirectCtrl(VolleyUi v) {
        super(v);
        this.context = v.getContext();
    }

    public void openLink(final @NonNull String url) {
        // The cast throws ClassCastException for any other Context, and a null context skips the
        // whole call.
        final ContentActivity activity = (ContentActivity) context;
        if (activity != null) {
            activity.showProgress(true);
            getArticleUrl(url, new CoreController.ParsedResponse<String>() {
                @Override
                public void onError(String error) {
                    // Progress is hidden on both paths before the link is opened elsewhere.
                    activity.showProgress(false);
                    RecommendationsLauncher.openInExternalBrowser(getView().getContext(), url);
                }

                @Override
                public void onSuccess(String object) {
                    activity.showProgress(false);
                    ContentActivity.openUrl(object, QualeBexAnalytics.CN_ANALYTICS_CAT_RELATED, getView().getContext());
                }
            });
        }
    }

    public void getArticleUrl(String url, CoreController.ParsedResponse<String> listener) {
        // Host names come from string resources, and matching is a plain substring test anywhere
        // in the url.
        if (!url.contains(getView().getContext().getResources().getString(R.string.host_name)) &&
                !url.contains(getView().getContext().getResources().getString(R.string.today_host_name))) {
            listener.onError("Articolo non disponibile");
            return;
        }
        rest.getArticleId(url, new ArticleUrlListener(listener, url));
    }

}
