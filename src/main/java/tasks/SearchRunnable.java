package tasks;

import it.qualebex.qualebex.ui.feed.EditFollowFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="3">EditFollowFragment: testo digitato mentre una ricerca era in corso
 *     (annullata da cancelAllRequests), la rilancia con il testo nuovo</li>
 * </ol>
 */
public final class SearchRunnable implements Runnable {
    public final Object target;
    public final String text;
    public final int kind;

    public SearchRunnable(Object target, String text, int kind) {
        this.target = target;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: { // 3
                EditFollowFragment fragment = (EditFollowFragment) target;
                fragment.searchSubscriptions(text);
                fragment.searching = true;
                break;
            }
        }
    }
}
