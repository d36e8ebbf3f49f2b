// Stand-in of the QualeBex backend (a test double, not the real server): the API endpoints it answers.
package stubs.backend;

import static stubs.backend.BackendServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.backend.BackendServer.ApiError;

/**
 * The endpoint handlers (contract: api.md §2). To add an endpoint: one {@code server.route(...)}
 * line in {@link #register} plus a method {@code JsonElement name(Request r)} below. Throw {@link ApiError} for a
 * logical error (sent as HTTP 200 with the error envelope).
 */
final class Endpoints {
    final Store store;

    Endpoints(Store store) {
        this.store = store;
    }

    /** Route table, keyed by the path relative to {@code /~shared/do/api/mobile-app/} (trailing slash optional). */
    void register(BackendServer server) {
        server.route("start/", this::start);                   // §2.1 getStart
        server.route("user/signup/guest/", this::guestSignup); // §2.1 getGuestToken
        // each area's endpoints, in a class of its own: new XxxEndpoints(this, store).register(server);
        new UserEndpoints(this, store).register(server);
        new HomeEndpoints(this, store).register(server);
        new UploadEndpoints(this, store).register(server);
        new ChannelEndpoints(this, store).register(server);
        new ContentEndpoints(this, store).register(server); // after ChannelEndpoints: shares its item/list
        new FeedEndpoints(this, store).register(server);
        new NotificationEndpoints(this, store).register(server);
        new ProfileEndpoints(this, store).register(server); // after Channel/Content: shares item/list and comment/list/
    }

    // ---- tokens (§1.6) ----

    /** The token the app sent (query over body), or null when absent; the literal "null" (§1.5) counts as absent. */
    static String sentToken(Request r) {
        String t = r.param("token");
        return t == null || t.isBlank() || t.equals("null") ? null : t;
    }

    /** Token check for endpoints where the token is optional: absent is fine, unknown or expired → LOGIN_ERROR. */
    Store.TokenInfo checkToken(Request r) {
        String t = sentToken(r);
        if (t == null) return null;
        Store.TokenInfo info = store.validToken(t);
        if (info == null) throw new ApiError("LOGIN_ERROR", "Token scaduto");
        return info;
    }

    /** Token check for endpoints that need a token: absent, unknown or expired → LOGIN_ERROR. */
    Store.TokenInfo requireToken(Request r) {
        Store.TokenInfo info = checkToken(r);
        if (info == null) throw new ApiError("LOGIN_ERROR", "Token scaduto");
        return info;
    }

    // ---- §2.1 app start, version check, guest token ----

    /** POST start/?os_name&app_name&os_version&app_version&device_id[&token]: version check against the seed. */
    JsonElement start(Request r) {
        checkToken(r);
        String version = r.param("app_version");
        if (version == null || version.isBlank()) throw new ApiError("INVALID_FIELDS", "Parametro app_version mancante");
        String min = store.seedString("minAppVersion"), latest = store.seedString("latestAppVersion");
        if (min != null && Store.compareVersions(version, min) < 0) {
            JsonObject reply = ok(null, "Questa versione dell'app non è più supportata: aggiornala per continuare");
            reply.addProperty("code", "UNSUPPORTED_VERSION");
            return reply;
        }
        if (latest != null && Store.compareVersions(version, latest) < 0) {
            JsonObject reply = ok(null, "È disponibile una nuova versione dell'app");
            reply.addProperty("severty", "WARNING"); // sic: the key the app reads (AppVersionCheckResponseListener:28)
            return reply;
        }
        return ok(null);
    }

    /** GET user/signup/guest/?device_type&device_id: issues a new guest token. */
    JsonElement guestSignup(Request r) {
        String deviceId = r.param("device_id");
        if (deviceId == null || deviceId.isBlank()) throw new ApiError("INVALID_FIELDS", "Parametro device_id mancante");
        JsonObject response = new JsonObject();
        response.addProperty("token", store.issueToken(deviceId, null).token);
        return ok(response);
    }
}
