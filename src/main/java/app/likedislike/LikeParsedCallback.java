/*
 * Reacts to a parsed like response by sending a local broadcast of the like state. The broadcast
 * action is the simple class name of the context holding bookmarkImg, so only receivers registered
 * for that name get it.
 */
package app.likedislike;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.network.CoreController;

public final class LikeParsedCallback implements CoreController.ParsedResponse
{
    public final LikeViewCtrl likeViewCtrl;

    public LikeParsedCallback(LikeViewCtrl likeViewCtrl)
    {
        this.likeViewCtrl = likeViewCtrl;
    }

    @Override
    public final void onSuccess(Object obj)
    {
        Like like = (Like) obj;

        // Without a status no broadcast is sent; the parsed Like itself is never read.
        if (this.likeViewCtrl.status != null)
        {
            LocalBroadcastManager.getInstance(this.likeViewCtrl.bookmarkImg.getContext()).sendBroadcast(
                new Intent(this.likeViewCtrl.bookmarkImg.getContext().getClass().getSimpleName())
                    .putExtra("LIKE_EXTRA", this.likeViewCtrl.status.haveLike())
            );
        }
    }

    @Override
    public final void onError(String str)
    {
    }
}
