/*
 * Handles the server reply to an unlike request, working in the opposite direction to the like
 * listener. On success it sets the like icon from a drawable resource and, when the description
 * view exists, posts the same pair of content and footer local broadcasts with the content id,
 * added flag and like count. On error it adds one back to the count, marks the content as added
 * again and redraws the liked state before showing the message.
 */
package app.likedislike;

import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.network.rest.CoreResponseListener;

public final class UnlikeResponseListener extends CoreResponseListener
{
    /**
     * Controller whose flag and count are the values the broadcasts carry.
     */
    public final LikeViewCtrl likeViewCtrl;

    public UnlikeResponseListener(LikeViewCtrl likeViewCtrl)
    {
        this.likeViewCtrl = likeViewCtrl;
    }

    /**
     * Method is called after the request is finished.
     */
    @Override
    public final void onSuccess(Object obj)
    {
        String str = (String) obj;
        LikeViewCtrl likeViewCtrl = this.likeViewCtrl;
        likeViewCtrl.likeImg.setImageResource(R.drawable.bitmap_comment_like);

        // Broadcasts are sent only when the description view is present; the icon is updated
        // either way.
        if (likeViewCtrl.likeDesc != null)
        {
            LocalBroadcastManager.getInstance(this.likeViewCtrl.bookmarkImg.getContext()).sendBroadcast(
                new Intent(this.likeViewCtrl.bookmarkImg.getContext().getClass().getSimpleName())
                    .putExtra("FEED_CONTENT_EVENT", true).putExtra("FEED_LIKE_ACTION", true).putExtra("FOLLOW_CONTENT_ID", this.likeViewCtrl.contentId.getId())
                    .putExtra("FOLLOW_IS_REACTION", this.likeViewCtrl.added).putExtra("FOLLOW_REACTION", this.likeViewCtrl.getLikesCount())
            );

            LocalBroadcastManager.getInstance(this.likeViewCtrl.bookmarkImg.getContext()).sendBroadcast(
                new Intent(this.likeViewCtrl.bookmarkImg.getContext().getClass().getSimpleName())
                    .putExtra("FEED_FOOTER_EVENT", true).putExtra("FEED_LIKE_ACTION", true).putExtra("FOLLOW_CONTENT_ID", this.likeViewCtrl.contentId.getId())
                    .putExtra("FOLLOW_IS_REACTION", this.likeViewCtrl.added).putExtra("FOLLOW_REACTION", this.likeViewCtrl.getLikesCount())
            );
        }
    }

    /**
     * onError() method is called when there is an error finishing the request. e.g Volley error
     *
     * @param error the error containing the error message
     */
    @Override
    public final void onError(VolleyError error)
    {
        // Restores the like: a count of 4 becomes 5 and the added flag goes back to true,
        // reversing the unliked state.
        this.likeViewCtrl.setLikesCount(this.likeViewCtrl.likesCount + 1);
        this.likeViewCtrl.setIsAdded(true);
        this.likeViewCtrl.showLikedState();
        Toast.makeText(this.likeViewCtrl.likeDesc.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
