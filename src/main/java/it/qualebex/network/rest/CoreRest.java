/*
 * Sends HTTP requests through one Volley queue that every instance shares, and turns each reply
 * into text, a JSONObject or a JSONArray for a CoreResponseListener. request tags each CoreRequest
 * with the VolleyUi and queues it, so cancelAll(ui) can drop that screen's pending requests.
 * CoreRequest calls back into the CoreRest that built it for default headers, the retry policy and
 * the guest-token check, so a subclass that overrides these hooks changes every request it sends.
 * When the check reports an expired token, the reply goes to onRefreshToken instead of the
 * listener, and retry can send the same request again under a new url.
 */
package it.qualebex.network.rest;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import it.qualebex.network.uielements.VolleyUi;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoreRest {

    /**
     * One queue for the whole process, created lazily by getQueue and null until the first request
     * is sent.
     */
    private static RequestQueue queue;
    /**
     * The screen that owns these requests: its context reaches the queue, and it is the tag that
     * cancelAll matches.
     */
    private final VolleyUi ui;

    public CoreRest(VolleyUi ui) {
        this.ui = ui;
    }

    // The setting qualebex.server (e.g. http://127.0.0.1:8089) sends every request to that scheme and host.
    public static String rewriteUrl(String url) {
        String server = System.getProperty("qualebex.server");
        int scheme = url.indexOf("://");
        // With the setting unset or empty, or with a url that has no scheme, the url passes
        // through unchanged, quotes and spaces included.
        if (server == null || server.isEmpty() || scheme < 0)
            return url;
        int path = url.indexOf('/', scheme + 3);
        return server.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path).replace("\"", "%22").replace(" ", "%20"));
    }

    /**
     * synchronized so that two first calls cannot build two queues. The application context keeps
     * the queue from holding on to a screen, and HurlStack passes every url through rewriteUrl
     * before opening it.
     */
    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null)
            queue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(CoreRest::rewriteUrl));
        return queue;
    }

    /**
     * Only requests sent through request carry the ui tag; if no queue exists yet, there is
     * nothing to cancel.
     */
    public static void cancelAll(VolleyUi ui) {
        if (queue != null)
            queue.cancelAll(ui);
    }

    /**
     * Builds a new map on each call because getHeaders adds the caller's headers into it, so an
     * override must also return a mutable map.
     */
    public Map<String, String> getDefaultHeaders() {
        return new HashMap<>();
    }

    /**
     * Set on each CoreRequest as it is built, including the copies that retry builds.
     */
    public RetryPolicy getDefaultRetryPolicy() {
        return new DefaultRetryPolicy();
    }

    /**
     * Checked on the main thread for every JSONObject reply and for every text reply that parses
     * as a JSON object; returning false here sends each reply to its listener.
     */
    public boolean isGuestTokenExpired(JSONObject data) {
        return false;
    }

    /**
     * Receives the request whose reply showed an expired token. The listener is not called for
     * that reply, so this hook owns the next step, such as calling retry.
     */
    public void onRefreshToken(Request<?> request) {
    }

    public void request(Request<?> request) {
        // The tag is set before the add because cancelAll(ui) matches on it.
        request.setTag(ui);
        getQueue(ui.getContext()).add(request);
    }

    // Sends the request again under another url (e.g. with a refreshed token): same listener, headers, body and parser.
    public <T> void retry(Request<T> request, String url) {
        // Only a CoreRequest built by this class can be passed here; any other Request fails this
        // cast with ClassCastException. The copy gets this instance's tag and retry policy again.
        CoreRequest<T> old = (CoreRequest<T>) request;
        request(new CoreRequest<>(old.getMethod(), url, old.headers, old.body, old.listener, old.parser));
    }

    public void requestText(int method, String url, Map<String, String> headers, String body, CoreResponseListener<String> listener) {
        // The identity parser hands the decoded body to the listener unchanged.
        request(new CoreRequest<>(method, url, headers, body, listener, text -> text));
    }

    public void requestJSONObject(int method, String url, Map<String, String> headers, CoreResponseListener<JSONObject> listener) {
        // A null body makes getBody return null, so no body is sent.
        requestJSONObject(method, url, headers, null, listener);
    }

    public void requestJSONObject(int method, String url, Map<String, String> headers, String body, CoreResponseListener<JSONObject> listener) {
        request(new CoreRequest<>(method, url, headers, body, listener, JSONObject::new));
    }

    public void requestJsonArray(int method, String url, Map<String, String> headers, CoreResponseListener<JSONArray> listener) {
        request(new CoreRequest<>(method, url, headers, null, listener, JSONArray::new));
    }

    /**
     * Turns the decoded body into the listener's type; any JSONException it throws becomes a
     * ParseError.
     */
    private interface Parser<T> {
        T parse(String text) throws JSONException;
    }

    /**
     * An inner class, not a static one, so its hooks (getDefaultHeaders, getDefaultRetryPolicy,
     * isGuestTokenExpired, onRefreshToken) are those of the CoreRest that built it.
     */
    private final class CoreRequest<T> extends Request<T> {

        /**
         * May be null; kept as given so that retry can reuse it.
         */
        private final Map<String, String> headers;
        private final String body;
        private final CoreResponseListener<T> listener;
        private final Parser<T> parser;

        CoreRequest(int method, String url, Map<String, String> headers, String body, CoreResponseListener<T> listener, Parser<T> parser) {
            // Volley reports failures through this error listener, so the same listener receives
            // both outcomes.
            super(method, url, listener::onError);
            this.headers = headers;
            this.body = body;
            this.listener = listener;
            this.parser = parser;
            setRetryPolicy(getDefaultRetryPolicy());
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // Defaults go in first and the caller's entries after them, so a caller header
            // replaces a default of the same name.
            Map<String, String> all = getDefaultHeaders();
            if (headers != null)
                all.putAll(headers);
            return all;
        }

        @Override
        public String getBodyContentType() {
            // Looked up under the exact key Content-Type; a key cased differently leaves Volley's
            // default type in place.
            String type = headers != null ? headers.get("Content-Type") : null;
            return type != null ? type : super.getBodyContentType();
        }

        @Override
        public byte[] getBody() {
            // Encoded as UTF-8; a null body sends no body.
            return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                // Runs on a Volley worker thread. The charset comes from the response's
                // Content-Type, falling back to UTF-8.
                String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                // The headers are handed over before parsing, so they reach the listener even when
                // the body fails to parse.
                listener.setResHeaders(response.headers);
                return Response.success(parser.parse(text), HttpHeaderParser.parseCacheHeaders(response));
            } catch (java.io.UnsupportedEncodingException | JSONException e) {
                // An unknown charset or a body that is not valid JSON reaches the listener's
                // onError as a ParseError.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T response) {
            // Runs on the main thread. A JSONArray reply leaves json null and skips the token
            // check.
            JSONObject json = response instanceof JSONObject ? (JSONObject) response : null;
            if (response instanceof String) {
                try {
                    // The text is tried as a JSON object only for the token check; the listener
                    // still gets the original String, and a plain reply such as ok simply leaves
                    // json null.
                    json = new JSONObject((String) response);
                } catch (JSONException notJson) {
                    // a plain text reply
                }
            }
            try {
                if (json != null && isGuestTokenExpired(json)) {
                    onRefreshToken(this);
                    // Returning here means the listener never sees this reply.
                    return;
                }
                listener.onSuccess(response);
            } catch (JSONException e) {
                // A JSONException thrown by the listener's own onSuccess is handed back to it as a
                // ParseError.
                listener.onError(new ParseError(e));
            }
        }
    }
}
