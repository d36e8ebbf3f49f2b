/*
 * Handles the result of adding a like. On success it sends a local broadcast with the item id, the
 * liked state and the new count, so other screens can follow. On error it shows the message and
 * puts the toolbar back to unliked with the original count.
 */
package app.content;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.ui.content.ToolbarViewController;
import it.qualebex.network.rest.CoreResponseListener;

public final class ReactionAddListener extends CoreResponseListener {

    public final ToolbarViewController toolbar;
    public final String contentId;
    public final Reaction reaction;

    public ReactionAddListener(ToolbarViewController toolbar, String contentId, Reaction reaction) {
        super();
        this.toolbar = toolbar;
        this.contentId = contentId;
        this.reaction = reaction;
    }

    @Override
    public void onSuccess(Object response) {
        // The intent action is the simple class name of the like button's context, so only
        // receivers registered under that name get it; the count sent is the loaded count plus
        // one, so 4 becomes 5.
        LocalBroadcastManager.getInstance(toolbar.likeButton.getContext()).sendBroadcast(new Intent(toolbar.likeButton.getContext().getClass().getSimpleName()).putExtra("FEED_CONTENT_EVENT", true).putExtra("FEED_LIKE_ACTION", true).putExtra("FOLLOW_CONTENT_ID", contentId).putExtra("FOLLOW_IS_REACTION", true).putExtra("FOLLOW_REACTION", reaction.getReactions() + 1));
    }

    @Override
    public void onError(VolleyError error) {
        Toast.makeText(toolbar.likeButton.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
        // Reverses the early update made by LikeClickListener, since reaction still holds the
        // count from before the click.
        toolbar.likeImage.setImageResource(R.drawable.bitmap_comment_like);
        toolbar.likeCount.setText(String.valueOf(reaction.getReactions()));
        toolbar.likeCount.setVisibility(reaction.getReactions() > 0 ? View.VISIBLE : View.GONE);
    }
}
