/*
 * Turns a Volley error into a text message for a ParsedResponse, and leaves onSuccess to
 * subclasses.
 */
package it.qualebex.network.rest;

import com.android.volley.VolleyError;

import it.qualebex.network.CoreController;

// Hands every transport error to the completion as a message.
public abstract class CoreDefaultErrorResponseListener<T> extends CoreResponseListener<T> {

    private final CoreController.ParsedResponse<?> completion;

    public CoreDefaultErrorResponseListener(CoreController.ParsedResponse<?> completion) {
        this.completion = completion;
    }

    @Override
    public void onError(VolleyError error) {
        String message = error.getMessage();
        // The message falls back first to the HTTP status, as in "HTTP 404", then to the error's
        // toString, so the completion never gets null.
        if (message == null && error.networkResponse != null)
            message = "HTTP " + error.networkResponse.statusCode;
        completion.onError(message != null ? message : error.toString());
    }
}
