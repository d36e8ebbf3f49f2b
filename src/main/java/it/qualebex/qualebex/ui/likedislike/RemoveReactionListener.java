/*
 * Forwards the success and error callbacks of a remove-reaction request unchanged to the wrapped
 * CoreResponseListener. A JSONException thrown by the wrapped onSuccess propagates to whoever
 * called onSuccess.
 */
package it.qualebex.qualebex.ui.likedislike;

import com.android.volley.VolleyError;

import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;

final class RemoveReactionListener extends CoreResponseListener<String> {
    private final CoreResponseListener<String> listener;

    RemoveReactionListener(CoreResponseListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(String response) throws JSONException {
        listener.onSuccess(response);
    }

    @Override
    public final void onError(VolleyError error) {
        listener.onError(error);
    }
}
