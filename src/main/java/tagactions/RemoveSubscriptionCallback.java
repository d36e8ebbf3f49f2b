package tagactions;

import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.tags.TagsViewController;
import it.qualebex.network.rest.CoreResponseListener;

/**
 * Rimozione dell'iscrizione al tag riuscita: il tag non risulta piu' seguito.
 */
public final class RemoveSubscriptionCallback extends CoreResponseListener<String> {

    public final TagsViewController controller;
    public final FeedModel tag;

    public RemoveSubscriptionCallback(TagsViewController controller, FeedModel tag) {
        this.controller = controller;
        this.tag = tag;
    }

    @Override
    public void onSuccess(String response) {
        tag.setIsSubscribe(false);
        if (controller.adapter != null) {
            controller.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (controller.rootView == null) {
            return;
        }
        String message = error.getMessage();
        if (message == null || message.isEmpty()) {
            message = controller.rootView.getContext().getString(R.string.error_loading);
        }
        Toast.makeText(controller.rootView.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
