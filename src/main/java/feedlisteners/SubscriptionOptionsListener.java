/*
 * Picks the feed option to use from the server's list, stores it in the session and on the
 * fragment, then loads the feed. Errors only show a toast.
 */
package feedlisteners;

import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.List;

/**
 * Opzioni del feed alla prima apertura: salva quella predefinita in sessione e carica il feed.
 */
public final class SubscriptionOptionsListener extends CoreResponseListener<List<SubscriptionOption>> {
    public final FeedFragment fragment;

    public SubscriptionOptionsListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(List<SubscriptionOption> options) {
        // Nothing is stored or loaded for an empty list or when the fragment has no context.
        if (options.isEmpty() || this.fragment.getContext() == null) {
            return;
        }
        // The first checked option wins; if none is checked, the first one is used.
        SubscriptionOption selected = options.get(0);
        for (SubscriptionOption option : options) {
            if (option.isChecked()) {
                selected = option;
                break;
            }
        }
        this.fragment.session.setSubscriptionOptions(this.fragment.getContext(), selected);
        this.fragment.subscriptionOption = selected;
        this.fragment.loadFeed();
    }

    @Override
    public final void onError(VolleyError error) {
        Toast.makeText(this.fragment.getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
    }
}
