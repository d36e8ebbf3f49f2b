/*
 * Listener that EditFollowFragment passes to FeedCtrl.onRemoveSubscription; it casts a success
 * result to String and does nothing on error.
 */
package it.qualebex.qualebex.ui.feed;

import com.android.volley.VolleyError;

import it.qualebex.network.rest.CoreResponseListener;

public final class UnfollowResponseListener extends CoreResponseListener
{
    @Override
    public void onSuccess(Object res)
    {
        String answer = (String) res;
    }

    @Override
    public void onError(VolleyError err)
    {
    }
}
