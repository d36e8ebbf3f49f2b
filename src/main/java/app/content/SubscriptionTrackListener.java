/*
 * Logs the result of subscription tracking under the tag SubscriptionTrack and changes no UI.
 */
package app.content;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.network.rest.CoreResponseListener;

public final class SubscriptionTrackListener extends CoreResponseListener {

    @Override
    public void onSuccess(Object response) {
        // Expects the response to be a String, since it is cast before logging.
        Log.d("SubscriptionTrack", (String) response);
    }

    @Override
    public void onError(VolleyError error) {
        // String.valueOf lets a null error message be logged as "null".
        Log.d("SubscriptionTrack", String.valueOf(error.getMessage()));
    }
}
