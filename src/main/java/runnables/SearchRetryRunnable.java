package runnables;

import callbacks.DiscussionSearchCallback;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="2">NewDiscussionUploadFragment: testo digitato mentre una ricerca di argomenti era in corso
 *     (annullata da cancelAllRequests), la rilancia con il testo nuovo</li>
 * </ol>
 */
public final class SearchRetryRunnable implements Runnable {
    public final Object target;
    public final String term;
    public final int kind;

    public SearchRetryRunnable(Object target, String term, int kind) {
        this.target = target;
        this.term = term;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: { // 2
                NewDiscussionUploadFragment fragment = (NewDiscussionUploadFragment) target;
                fragment.feedCtrl.subscriptionDiscussionSearch("", term, FeedModel.getFeedType(FeedModel.FeedType.TAG), new DiscussionSearchCallback(fragment));
                fragment.searchInProgress = true;
                break;
            }
        }
    }
}
