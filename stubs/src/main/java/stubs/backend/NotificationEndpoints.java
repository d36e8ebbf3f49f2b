// Stand-in of the QualeBex backend (a test double, not the real server): notifications, push tokens, preferences, newsletter.
package stubs.backend;

import static stubs.backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import stubs.backend.BackendServer.ApiError;

/**
 * api.md §2.11 and the newsletter of §2.10. The notification centre of each user comes from {@code backend/notifications.json}
 * ("notifications": user id → list, newest first); push registrations are kept by push token ({@code notification_token}):
 * {@code ?_=notification_on} registers it for the session token, {@code ?_=notification_off} removes it; the preferences
 * ("preferences" of the seed, {@code disabled} per key) are kept per push token; the newsletter flag is kept on the user.
 */
final class NotificationEndpoints {
    final Endpoints core;
    final Store store;
    final JsonObject seed = Store.loadResource("backend/notifications.json");
    /** Push token → preference key → disabled. */
    final Map<String, Map<String, Boolean>> disabledByDevice = new ConcurrentHashMap<>();

    NotificationEndpoints(Endpoints core, Store store) {
        this.core = core;
        this.store = store;
        synchronized (store) {
            store.seed().add("notifications", seed.getAsJsonObject("notifications"));
            store.seed().add("pushDevices", new JsonObject()); // push token → {token, user, notification_device, service}
        }
    }

    void register(BackendServer server) {
        server.route("user/notification/list/", this::list);                        // §2.11 getNotifications
        server.route("?_=notification_on", this::on);                              // §2.11 enableNotifications
        server.route("?_=notification_off", this::off);                            // §2.11 disableNotifications
        server.route("user/notification/preferences", this::preferences);          // §2.11 getNotificationPreferences
        server.route("user/notification/preferences/edit", this::editPreference);  // §2.11 editNotificationPreference
        server.route("user/profile/privacy/newsletter/show", this::newsletter);    // §2.10 getNewsLetter
        server.route("user/profile/privacy/newsletter/edit", this::editNewsletter);// §2.10 setNewsLetter
    }

    /** GET user/notification/list/?page(0-based)&limit&token: the user's notifications of that page; none for a guest. */
    JsonElement list(Request r) {
        Store.TokenInfo info = core.requireToken(r);
        int page = Integer.parseInt(r.param("page", "0")), limit = Integer.parseInt(r.param("limit", "10"));
        JsonArray page_ = new JsonArray();
        synchronized (store) {
            JsonObject all = store.seed().getAsJsonObject("notifications");
            JsonArray mine = info.userId == null || !all.has(info.userId) ? new JsonArray() : all.getAsJsonArray(info.userId);
            for (int i = page * limit; i < Math.min(mine.size(), (page + 1) * limit); i++) page_.add(mine.get(i));
        }
        return ok(page_);
    }

    /** GET ?_=notification_on&token&notification_token&notification_device&service: pushes to this device. */
    JsonElement on(Request r) {
        Store.TokenInfo info = core.requireToken(r);
        String pushToken = pushToken(r);
        JsonObject device = new JsonObject();
        device.addProperty("token", info.token);
        device.addProperty("user", info.userId);
        device.addProperty("notification_device", r.param("notification_device", ""));
        device.addProperty("service", r.param("service", ""));
        synchronized (store) {
            store.seed().getAsJsonObject("pushDevices").add(pushToken, device);
        }
        return ok(null);
    }

    /** GET ?_=notification_off&token&notification_token: no more pushes to this device for that session. */
    JsonElement off(Request r) {
        Store.TokenInfo info = core.requireToken(r);
        String pushToken = pushToken(r);
        synchronized (store) {
            JsonObject devices = store.seed().getAsJsonObject("pushDevices");
            if (devices.has(pushToken) && devices.getAsJsonObject(pushToken).get("token").getAsString().equals(info.token))
                devices.remove(pushToken);
        }
        return ok(null);
    }

    /** GET user/notification/preferences?token&notification_token: the preferences with this device's choices. */
    JsonElement preferences(Request r) {
        core.requireToken(r);
        Map<String, Boolean> disabled = disabledByDevice.getOrDefault(pushToken(r), Map.of());
        JsonArray reply = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("preferences")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            String id = p.get("id").getAsString();
            if (disabled.containsKey(id)) p.addProperty("disabled", disabled.get(id));
            reply.add(p);
        }
        return ok(reply);
    }

    /** POST user/notification/preferences/edit?token&notification_token&preference[key]=1 (disabled) | 0 (enabled). */
    JsonElement editPreference(Request r) {
        core.requireToken(r);
        Map<String, Boolean> disabled = disabledByDevice.computeIfAbsent(pushToken(r), k -> new ConcurrentHashMap<>());
        boolean any = false;
        for (Map.Entry<String, java.util.List<String>> p : r.params.entrySet()) {
            if (p.getKey().startsWith("preference[") && p.getKey().endsWith("]")) {
                disabled.put(p.getKey().substring(11, p.getKey().length() - 1), "1".equals(p.getValue().get(0)));
                any = true;
            }
        }
        if (!any) throw new ApiError("INVALID_FIELDS", "Preferenza mancante");
        return ok(null);
    }

    /** GET user/profile/privacy/newsletter/show?token: {"newsletter": bool} of the signed-in user. */
    JsonElement newsletter(Request r) {
        JsonObject user = user(r);
        JsonObject reply = new JsonObject();
        reply.addProperty("newsletter", user.has("newsletter") && user.get("newsletter").getAsBoolean());
        return ok(reply);
    }

    /** POST user/profile/privacy/newsletter/edit?token, body newsletter=0|1. */
    JsonElement editNewsletter(Request r) {
        JsonObject user = user(r);
        String value = r.param("newsletter");
        if (value == null || !(value.equals("0") || value.equals("1"))) throw new ApiError("INVALID_FIELDS", "Valore newsletter non valido");
        user.addProperty("newsletter", value.equals("1"));
        return ok(null);
    }

    private JsonObject user(Request r) {
        JsonObject user = store.userFor(core.requireToken(r).token);
        if (user == null) throw new ApiError("LOGIN_ERROR", "Accesso richiesto");
        return user;
    }

    private static String pushToken(Request r) {
        String t = r.param("notification_token");
        if (t == null || t.isBlank()) throw new ApiError("INVALID_FIELDS", "Parametro notification_token mancante");
        return t;
    }
}
