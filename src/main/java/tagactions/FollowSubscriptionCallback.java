/*
 * Volley response handler for a tag subscription change. On success it writes the subscribed value
 * into the tag model and redraws the tag list; on error it shows a toast. The public constructor
 * sets subscribed to true, and subclasses pass false through the protected constructor to mark a
 * removal.
 */
package tagactions;

import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.tags.TagsViewController;
import it.qualebex.network.rest.CoreResponseListener;

/**
 * Iscrizione al tag riuscita: il tag risulta seguito.
 * Con subscribed = false ({@link RemoveSubscriptionCallback}) e' la rimozione dell'iscrizione.
 */
public class FollowSubscriptionCallback extends CoreResponseListener<String> {

    public final TagsViewController controller;
    public final FeedModel tag;
    /**
     * The value written into the tag on success; it is fixed for each instance.
     */
    private final boolean subscribed;

    public FollowSubscriptionCallback(TagsViewController controller, FeedModel tag) {
        this(controller, tag, true);
    }

    protected FollowSubscriptionCallback(TagsViewController controller, FeedModel tag, boolean subscribed) {
        this.controller = controller;
        this.tag = tag;
        this.subscribed = subscribed;
    }

    @Override
    public void onSuccess(String response) {
        tag.setIsSubscribe(subscribed);
        // The tag model is updated even when no adapter exists to redraw.
        if (controller.adapter != null) {
            controller.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // With no root view there is no context for the toast, so the error is dropped.
        if (controller.rootView == null) {
            return;
        }
        String message = error.getMessage();
        // Falls back to the loading-error string when Volley gives no message.
        if (message == null || message.isEmpty()) {
            message = controller.rootView.getContext().getString(R.string.error_loading);
        }
        Toast.makeText(controller.rootView.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
