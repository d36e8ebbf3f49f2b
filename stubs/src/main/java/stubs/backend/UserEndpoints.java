// Stand-in of the QualeBex backend (a test double, not the real server): sign in, sign up, one-time codes, password
// recovery and change, profile show, account deletion (api.md §2.8, §2.9, §2.10).
package stubs.backend;

import static stubs.backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import stubs.backend.BackendServer.ApiError;

/**
 * Users live in {@link Store#users} (UserModel keys plus "password"; a phone user also has "msisdn", an OAuth user
 * "oauth_facebook" / "oauth_google" with the access token the provider gave the app). One-time codes are "sent" to
 * {@link Store#sentCodes} (the e-mail / SMS the user would read), keyed by {@code action:type:value}.
 */
final class UserEndpoints {

    private final Endpoints core;
    private final Store store;
    private final Map<String, String> codes;
    private final SecureRandom random = new SecureRandom();

    UserEndpoints(Endpoints core, Store store) {
        this.core = core;
        this.store = store;
        this.codes = store.sentCodes;
        JsonObject seed = Store.loadResource("backend/users.json");
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject().deepCopy();
            store.users.put(user.get("id").getAsString(), user);
        }
    }

    void register(BackendServer server) {
        server.route("user/authenticate/", this::authenticate);               // §2.8 start, check, login, commit
        server.route("user/recover/", this::recover);                         // §2.9 start, check, commit
        server.route("user/profile/show", this::show);                        // §2.10 getUserData
        server.route("user/profile/edit/password/", this::changePassword);    // §2.9 changePassword
        server.route("user/profile/edit/delete/", this::delete);              // §2.10 deleteUser
    }

    // ---- lookups ----

    /** The user who signs in with this contact ({@code e_mail}, {@code msisdn}) or OAuth access token. */
    private JsonObject find(String type, String value) {
        String key = switch (type) {
            case "e_mail" -> "email";
            case "msisdn" -> "msisdn";
            case "oauth_facebook", "oauth_google" -> type;
            default -> throw new ApiError("INVALID_FIELDS", "Tipo di accesso non valido");
        };
        for (JsonObject user : store.users.values())
            if (user.has(key) && value.equalsIgnoreCase(user.get(key).getAsString())) return user;
        return null;
    }

    private static String required(Request r, String name) {
        String v = r.param(name);
        if (v == null || v.isBlank()) throw new ApiError("INVALID_FIELDS", "Campo obbligatorio mancante: " + name);
        return v.trim();
    }

    private static JsonObject tokenReply(Store.TokenInfo info) {
        JsonObject response = new JsonObject();
        response.addProperty("token", info.token);
        response.addProperty("id", info.userId);
        return ok(response);
    }

    /** The profile as the app reads it: the stored user without its secrets. */
    static JsonObject profile(JsonObject user) {
        JsonObject p = user.deepCopy();
        p.remove("password");
        p.remove("oauth_facebook");
        p.remove("oauth_google");
        p.addProperty("has_password", user.has("password") && !user.get("password").getAsString().isEmpty());
        if (!p.has("read_only_fields")) p.add("read_only_fields", new JsonArray());
        return p;
    }

    // ---- one-time codes ----

    private JsonElement sendCode(String action, Request r) {
        String type = required(r, "type"), value = required(r, "value");
        JsonObject user = find(type, value);
        if (action.equals("authenticate") && user != null)
            throw new ApiError("USER_ALREADY_REGISTERED", "L'utente " + value + " è già registrato: accedi");
        if (action.equals("recover") && user == null)
            throw new ApiError("USER_NOT_REGISTERED", "Utente non registrato");
        codes.put(action + ":" + type + ":" + value, String.format("%06d", random.nextInt(1_000_000)));
        return ok(null, "Ti abbiamo inviato un codice a " + value);
    }

    private JsonElement checkCode(String action, Request r) {
        String type = required(r, "type"), value = required(r, "value");
        String pin = r.param("pin", "");
        if (!pin.equals(codes.get(action + ":" + type + ":" + value)))
            throw new ApiError("INVALID_PIN", "Codice non valido");
        return ok(null, "Codice verificato");
    }

    // ---- user/authenticate/ ----

    JsonElement authenticate(Request r) {
        core.checkToken(r);
        String phase = r.param("phase", "");
        return switch (phase) {
            case "start" -> sendCode("authenticate", r);
            case "check" -> checkCode("authenticate", r);
            case "login" -> login(r);
            case "commit" -> commit(r);
            default -> throw new ApiError("INVALID_FIELDS", "Fase non valida: " + phase);
        };
    }

    private JsonElement login(Request r) {
        String type = required(r, "type"), value = required(r, "value");
        JsonObject user = find(type, value);
        if (user == null) throw new ApiError("USER_NOT_REGISTERED", "Utente non registrato");
        if (!type.startsWith("oauth_")) {
            String password = required(r, "password");
            if (!user.has("password") || !password.equals(user.get("password").getAsString()))
                throw new ApiError("WRONG_PASSWORD", "Password errata");
        }
        return tokenReply(store.issueToken(r.param("device_id"), user.get("id").getAsString()));
    }

    /** Registers the user: the e-mail / phone must carry the code checked before; an OAuth token stands for itself; the
     *  photo or the avatar chosen, when sent, becomes the profile's image. */
    private JsonElement commit(Request r) {
        String type = required(r, "type"), value = required(r, "value");
        String first = required(r, "first_name"), last = required(r, "last_name"), city = required(r, "city");
        boolean oauth = type.startsWith("oauth_");
        if (find(type, value) != null)
            throw new ApiError(oauth ? "USER_ALREADY_REGISTERED_BY_OAUTH" : "USER_ALREADY_REGISTERED", "L'utente è già registrato");
        String password = r.param("password", "");
        if (!oauth) {
            if (!r.param("pin", "").equals(codes.get("authenticate:" + type + ":" + value)))
                throw new ApiError("INVALID_PIN", "Codice non valido");
            if (password.isEmpty()) throw new ApiError("INVALID_FIELDS", "Campo obbligatorio mancante: password");
            codes.remove("authenticate:" + type + ":" + value);
        }
        String id;
        synchronized (store.users) {
            int n = 100 + store.users.size() + 1;
            while (store.users.containsKey(String.valueOf(n))) n++;
            id = String.valueOf(n);
            JsonObject user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("email", type.equals("e_mail") ? value : "");
            if (type.equals("msisdn")) user.addProperty("msisdn", value);
            if (oauth) user.addProperty(type, value);
            user.addProperty("first_name", first);
            user.addProperty("last_name", last);
            user.addProperty("display_name", first + " " + last.charAt(0) + ".");
            user.addProperty("username", oauth ? first.toLowerCase() + "." + id : value);
            user.addProperty("image", "");
            user.addProperty("has_image", false);
            ProfileEndpoints.takeImage(store, user, r); // the photo of a sign-up with a photo (multipart), or the avatar chosen
            user.addProperty("biography", "");
            user.addProperty("city", city);
            user.addProperty("province", r.param("province", ""));
            user.addProperty("address", r.param("street", ""));
            user.addProperty("number", r.param("street_number", ""));
            user.addProperty("zone", "");
            JsonObject gps = new JsonObject();
            gps.addProperty("latitude", "0");
            gps.addProperty("longitude", "0");
            user.add("gps", gps);
            user.addProperty("year", "0");
            user.addProperty("gender", "0");
            user.addProperty("show_year", false);
            user.addProperty("show_last_name", true);
            user.addProperty("hide_zone", false);
            user.addProperty("has_password", !password.isEmpty());
            user.addProperty("password", password);
            store.users.put(id, user);
        }
        return tokenReply(store.issueToken(r.param("device_id"), id));
    }

    // ---- user/recover/ ----

    JsonElement recover(Request r) {
        core.checkToken(r);
        String phase = r.param("phase", "");
        switch (phase) {
            case "start":
                return sendCode("recover", r);
            case "check":
                return checkCode("recover", r);
            case "commit":
                String type = required(r, "type"), value = required(r, "value");
                String key = "recover:" + type + ":" + value;
                if (!r.param("pin", "").equals(codes.get(key))) throw new ApiError("INVALID_PIN", "Codice non valido");
                String password = required(r, "password");
                JsonObject user = find(type, value);
                if (user == null) throw new ApiError("USER_NOT_REGISTERED", "Utente non registrato");
                user.addProperty("password", password);
                user.addProperty("has_password", true);
                codes.remove(key);
                return ok(null, "Password aggiornata");
            default:
                throw new ApiError("INVALID_FIELDS", "Fase non valida: " + phase);
        }
    }

    // ---- the signed-in user ----

    private JsonObject signedIn(Request r) {
        JsonObject user = store.userFor(core.requireToken(r).token);
        if (user == null) throw new ApiError("LOGIN_ERROR", "Accesso richiesto");
        return user;
    }

    /** GET /user/profile/show?token=T. */
    JsonElement show(Request r) {
        return ok(profile(signedIn(r)));
    }

    /** POST /user/profile/edit/password/?token=T, body old_password, new_password, confirm_password. */
    JsonElement changePassword(Request r) {
        JsonObject user = signedIn(r);
        String fresh = required(r, "new_password");
        if (!fresh.equals(r.param("confirm_password")))
            throw new ApiError("INVALID_FIELDS", "Le password non coincidono");
        String current = user.has("password") ? user.get("password").getAsString() : "";
        if (!current.isEmpty() && !current.equals(r.param("old_password", "")))
            throw new ApiError("WRONG_PASSWORD", "La password attuale non è corretta");
        user.addProperty("password", fresh);
        user.addProperty("has_password", true);
        return ok(null, "Password modificata");
    }

    /** POST user/profile/edit/delete/?...&phase=delete&type&value, body token=T&password: removes the account. */
    JsonElement delete(Request r) {
        Store.TokenInfo info = core.requireToken(r);
        JsonObject user = signedIn(r);
        String current = user.has("password") ? user.get("password").getAsString() : "";
        if (!current.isEmpty() && !current.equals(r.param("password", "")))
            throw new ApiError("WRONG_PASSWORD", "Password errata");
        store.users.remove(user.get("id").getAsString());
        store.expireToken(info.token);
        return ok(null, "Account cancellato");
    }
}
