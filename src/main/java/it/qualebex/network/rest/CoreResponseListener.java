/*
 * Base listener for CoreRest requests, where subclasses handle the parsed body or the Volley
 * error. The response headers are stored during parsing, before onSuccess runs, so onSuccess can
 * read them.
 */
package it.qualebex.network.rest;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.rest.ApiHeaderHandler;

import java.util.Map;

import org.json.JSONException;

public abstract class CoreResponseListener<T> implements ApiHeaderHandler {

    private Map<String, String> resultHeaders;

    public abstract void onSuccess(T response) throws JSONException;

    public abstract void onError(VolleyError error);

    @Override
    public void setResHeaders(Map<String, String> headers) {
        resultHeaders = headers;
    }

    public Map<String, String> getResultHeaders() {
        return resultHeaders;
    }
}
