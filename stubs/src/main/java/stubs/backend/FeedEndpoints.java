// Stand-in of the QualeBex backend (a test double, not the real server): the feed, follows, ignored users and
// dislikes / editorial preferences (api.md §2.4, §2.6); the item reactions are ContentEndpoints'.
package stubs.backend;

import static stubs.backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import stubs.backend.BackendServer.ApiError;

/**
 * The feed's data lives in the seed document under {@code "feed"} (loaded from {@code backend/feed.json}): the
 * subscribable objects ({@code catalog}), the feed items (their {@code object_id}s are content.json items; {@code via}
 * is the {@code "type:id"} subscription that brings them, besides their author) and each user's state under
 * {@code users.<id>} (follows as {@code "type:id"}, ignored user ids, dislikes, wizard completed).
 */
final class FeedEndpoints {
    private final Endpoints core;
    private final Store store;
    final JsonObject feed;

    FeedEndpoints(Endpoints core, Store store) {
        this.core = core;
        this.store = store;
        this.feed = Store.loadResource("backend/feed.json");
        synchronized (store) {
            store.seed().add("feed", feed);
        }
    }

    void register(BackendServer server) {
        server.route("subscription/news/", this::news);
        server.route("subscription/options/sort/", r -> ok(feed.getAsJsonArray("sortOptions")));
        server.route("subscription/welcome/", this::welcome);
        server.route("subscription/welcome/wizard/", this::wizard);
        server.route("subscription/welcome/wizard/completed/", this::wizardCompleted);
        server.route("subscription/list/", this::list);
        server.route("subscription/search/", this::search);
        server.route("subscription/subscribe/", this::subscribe);
        server.route("subscription/unsubscribe/", this::unsubscribe);
        server.route("subscription/track/", this::track);
        server.route("subscription/list_for_object/", this::listForObject);
        server.route("user/ignore/list/", this::ignoreList);
        server.route("user/ignore/add/", r -> ignore(r, true));
        server.route("user/ignore/remove/", r -> ignore(r, false));
        server.route("item/delete/", this::deleteItem);
        server.route("item/flag/", this::flag);
        server.route("user/dislike/status/", this::dislikeStatus);
        server.route("user/dislike/add/", r -> dislike(r, true));
        server.route("user/dislike/remove/", r -> dislike(r, false));
        server.route("user/dislike/list/", this::dislikeList);
        server.route("user/dislike/wizard", r -> wizardPrefs(r, "dislikeWizard"));
        server.route("user/follow/wizard", r -> wizardPrefs(r, "followWizard"));
        server.route("user/follow/add/", this::followAdd);
    }

    // ---- users ----

    /** The id of the signed-in user the token belongs to; a guest gets NOT_LOGGED. */
    private String userId(Request r) {
        Store.TokenInfo info = core.requireToken(r);
        if (info.userId == null) throw new ApiError("NOT_LOGGED", "Accedi per usare il tuo feed");
        return info.userId;
    }

    /** Who owns the dislikes: the signed-in user, or a guest token's device, so they outlive the token. */
    private String dislikeOwner(Request r) {
        Store.TokenInfo info = core.requireToken(r);
        return info.userId != null ? info.userId : "device:" + info.deviceId;
    }

    /** The feed state of a user, created empty on first use. */
    JsonObject state(String userId) {
        JsonObject users = feed.getAsJsonObject("users");
        JsonObject s = users.getAsJsonObject(userId);
        if (s == null) {
            s = new JsonObject();
            users.add(userId, s);
        }
        for (String list : new String[] {"follows", "ignored", "dislikes"})
            if (!s.has(list)) s.add(list, new JsonArray());
        if (!s.has("wizard_completed")) s.addProperty("wizard_completed", false);
        return s;
    }

    private static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static void remove(JsonArray a, String value) {
        for (int i = a.size() - 1; i >= 0; i--) if (a.get(i).getAsString().equals(value)) a.remove(i);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---- subscriptions ----

    /** The catalog entry of a subscribable object (type + object id), a new one if unknown, with the user's flag. */
    private JsonObject subscription(JsonObject state, String type, String id, String name) {
        JsonObject found = null;
        for (JsonElement e : feed.getAsJsonArray("catalog")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c.getAsJsonObject("type"), "name").equals(type) && str(c.getAsJsonObject("object"), "id").equals(id))
                found = c;
        }
        if (found == null) {
            found = new JsonObject();
            found.addProperty("id", "s-" + type + "-" + id);
            found.addProperty("domain", "");
            found.addProperty("title", name == null || name.isEmpty() ? id : name);
            JsonObject t = new JsonObject();
            t.addProperty("name", type);
            found.add("type", t);
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", name == null ? id : name);
            found.add("object", o);
            feed.getAsJsonArray("catalog").add(found);
        }
        JsonObject copy = found.deepCopy();
        copy.addProperty("subscribed", state != null && contains(state.getAsJsonArray("follows"), type + ":" + id));
        return copy;
    }

    /** POST subscription/news/?token&sort&pag: the items of what the user follows, minus ignored users and hidden topics. */
    JsonElement news(Request r) {
        synchronized (store) {
            JsonObject s = state(userId(r));
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : feed.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject user = item.getAsJsonObject("user");
                String author = user == null ? "" : str(user, "id");
                boolean followed = contains(s.getAsJsonArray("follows"), str(item, "via")) // what brought it
                        || contains(s.getAsJsonArray("follows"), "user:" + author);
                item.addProperty("comments", store.commentCount(str(item, "object_id")));
                if (followed && !contains(s.getAsJsonArray("ignored"), author) && !hidesTopic(s, item)) items.add(item);
            }
            Comparator<JsonObject> order = "popular".equals(r.param("sort"))
                    ? Comparator.comparingInt(i -> -i.get("comments").getAsInt())
                    : Comparator.comparingLong(i -> -i.get("date").getAsLong());
            items.sort(order);
            int size = feed.get("pageSize").getAsInt(), page = Math.max(1, Integer.parseInt(r.param("pag", "1")));
            JsonArray reply = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++)
                reply.add(ContentEndpoints.withAuthorPicture(store, items.get(i).deepCopy())); // the author's picture of now
            return ok(reply);
        }
    }

    private boolean hidesTopic(JsonObject state, JsonObject item) {
        if (!item.has("topics")) return false;
        for (JsonElement t : item.getAsJsonArray("topics"))
            for (JsonElement d : state.getAsJsonArray("dislikes")) {
                JsonObject data = d.getAsJsonObject().getAsJsonObject("data");
                if (str(data, "type").equals(str(t.getAsJsonObject(), "type")) && str(data, "id").equals(str(t.getAsJsonObject(), "id")))
                    return true;
            }
        return false;
    }

    /** POST subscription/welcome/: the onboarding is due until the user completes the wizard. */
    JsonElement welcome(Request r) {
        synchronized (store) {
            JsonObject response = new JsonObject();
            response.addProperty("preferences_follows", !state(userId(r)).get("wizard_completed").getAsBoolean());
            return ok(response);
        }
    }

    /** POST subscription/welcome/wizard/: what the wizard proposes (the catalog, with the user's flags). */
    JsonElement wizard(Request r) {
        synchronized (store) {
            JsonObject s = state(userId(r));
            JsonArray reply = new JsonArray();
            for (JsonElement e : feed.getAsJsonArray("catalog")) {
                JsonObject c = e.getAsJsonObject();
                reply.add(subscription(s, str(c.getAsJsonObject("type"), "name"), str(c.getAsJsonObject("object"), "id"), null));
            }
            return ok(reply);
        }
    }

    JsonElement wizardCompleted(Request r) {
        synchronized (store) {
            state(userId(r)).addProperty("wizard_completed", true);
            return ok(null);
        }
    }

    /** POST subscription/list/?token[&wizard=1]: what the user follows. */
    JsonElement list(Request r) {
        synchronized (store) {
            JsonObject s = state(userId(r));
            JsonArray reply = new JsonArray();
            for (JsonElement f : s.getAsJsonArray("follows")) {
                String[] typeId = f.getAsString().split(":", 2);
                reply.add(subscription(s, typeId[0], typeId[1], null));
            }
            return ok(reply);
        }
    }

    /** POST subscription/search/?token&type[&query][&wizard=1]: catalog entries of a type, by title. */
    JsonElement search(Request r) {
        synchronized (store) {
            JsonObject s = state(userId(r));
            String type = r.param("type", ""), query = r.param("query", "").toLowerCase();
            JsonArray reply = new JsonArray();
            for (JsonElement e : feed.getAsJsonArray("catalog")) {
                JsonObject c = e.getAsJsonObject();
                String t = str(c.getAsJsonObject("type"), "name");
                if ((type.isEmpty() || t.equals(type)) && str(c, "title").toLowerCase().contains(query))
                    reply.add(subscription(s, t, str(c.getAsJsonObject("object"), "id"), null));
            }
            return ok(reply);
        }
    }

    /** POST subscription/subscribe/?token&type&id&name. Following twice is an error. */
    JsonElement subscribe(Request r) {
        synchronized (store) {
            JsonObject s = state(userId(r));
            String type = r.param("type", ""), id = r.param("id", ""), name = r.param("name", id);
            if (type.isEmpty() || id.isEmpty()) throw new ApiError("INVALID_FIELDS", "Parametri type e id obbligatori");
            if (contains(s.getAsJsonArray("follows"), type + ":" + id))
                throw new ApiError("ALREADY_SUBSCRIBED", "Segui già " + subscription(s, type, id, name).get("title").getAsString());
            subscription(s, type, id, name);
            s.getAsJsonArray("follows").add(type + ":" + id);
            return ok(null, "Ora segui " + name);
        }
    }

    JsonElement unsubscribe(Request r) {
        synchronized (store) {
            JsonObject s = state(userId(r));
            String key = r.param("type", "") + ":" + r.param("id", "");
            if (!contains(s.getAsJsonArray("follows"), key)) throw new ApiError("NOT_SUBSCRIBED", "Non segui questo elemento");
            remove(s.getAsJsonArray("follows"), key);
            return ok(null);
        }
    }

    /** POST subscription/track/?token&id: remembers that a followed subscription was read. */
    JsonElement track(Request r) {
        synchronized (store) {
            JsonObject s = state(userId(r));
            if (!s.has("tracked")) s.add("tracked", new JsonArray());
            s.getAsJsonArray("tracked").add(r.param("id", ""));
            return ok(null, "ok");
        }
    }

    /**
     * POST subscription/list_for_object/?token&object_type&object_id: what can be followed about an object (a user: the
     * user; an item: its topics and its author), with the user's flags. Guests see them unfollowed.
     */
    JsonElement listForObject(Request r) {
        synchronized (store) {
            Store.TokenInfo info = core.checkToken(r);
            JsonObject s = info == null || info.userId == null ? null : state(info.userId);
            String type = r.param("object_type", ""), id = r.param("object_id", "");
            JsonArray reply = new JsonArray();
            if (type.equals("item")) {
                for (JsonElement e : feed.getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject();
                    if (!str(item, "object_id").equals(id)) continue;
                    for (JsonElement t : item.getAsJsonArray("topics")) {
                        JsonObject topic = t.getAsJsonObject();
                        reply.add(subscription(s, str(topic, "type"), str(topic, "id"), str(topic, "title")));
                    }
                    JsonObject author = item.getAsJsonObject("user");
                    reply.add(subscription(s, "user", str(author, "id"), str(author, "name")));
                }
            } else {
                JsonObject user = store.users.get(id);
                reply.add(subscription(s, type, id, user == null ? authorName(id) : str(user, "display_name")));
            }
            for (JsonElement e : reply) e.getAsJsonObject().addProperty("not_subscribable", false);
            return ok(reply);
        }
    }

    // ---- ignored users, items ----

    JsonElement ignoreList(Request r) {
        synchronized (store) {
            JsonArray reply = new JsonArray();
            for (JsonElement id : state(userId(r)).getAsJsonArray("ignored")) {
                JsonObject u = new JsonObject();
                u.addProperty("id", id.getAsString());
                JsonObject profile = store.users.get(id.getAsString());
                u.addProperty("name", profile != null ? str(profile, "display_name") : authorName(id.getAsString()));
                reply.add(u);
            }
            return ok(reply);
        }
    }

    private String authorName(String userId) {
        for (JsonElement e : feed.getAsJsonArray("items")) {
            JsonObject u = e.getAsJsonObject().getAsJsonObject("user");
            if (u != null && str(u, "id").equals(userId)) return str(u, "name");
        }
        return userId;
    }

    JsonElement ignore(Request r, boolean add) {
        synchronized (store) {
            JsonObject s = state(userId(r));
            String id = r.param("id", "");
            if (id.isEmpty()) throw new ApiError("INVALID_FIELDS", "Parametro id mancante");
            remove(s.getAsJsonArray("ignored"), id);
            if (add) s.getAsJsonArray("ignored").add(id);
            return ok(null);
        }
    }

    /** POST item/delete/?token&id: only the author deletes an item (id = the item's object id). */
    JsonElement deleteItem(Request r) {
        synchronized (store) {
            String user = userId(r), id = r.param("id", "");
            JsonArray items = feed.getAsJsonArray("items");
            for (int i = 0; i < items.size(); i++) {
                JsonObject item = items.get(i).getAsJsonObject();
                if (str(item, "object_id").equals(id) || str(item, "id").equals(id)) {
                    JsonObject author = item.getAsJsonObject("user");
                    if (author == null || !str(author, "id").equals(user))
                        throw new ApiError("FORBIDDEN", "Puoi eliminare solo i tuoi contenuti");
                    items.remove(i);
                    return ok(null, "Contenuto eliminato");
                }
            }
            throw new ApiError("NOT_FOUND", "Contenuto non trovato");
        }
    }

    /** POST item/flag/?token&id&object_type=item&reason: records the report (who, what, why) under feed.flags. */
    JsonElement flag(Request r) {
        synchronized (store) {
            Store.TokenInfo info = core.checkToken(r);
            if (!feed.has("flags")) feed.add("flags", new JsonArray());
            JsonObject f = new JsonObject();
            f.addProperty("user_id", info == null ? null : info.userId);
            f.addProperty("object_type", r.param("object_type", "item"));
            f.addProperty("id", r.param("id", ""));
            f.addProperty("reason", r.param("reason", ""));
            feed.getAsJsonArray("flags").add(f);
            return ok(null, "Grazie per la segnalazione");
        }
    }

    // ---- dislikes and editorial preferences ----

    private static boolean same(JsonObject dislike, String type, String id) {
        JsonObject data = dislike.getAsJsonObject("data");
        return str(data, "type").equals(type) && str(data, "id").equals(id);
    }

    private JsonObject findDislike(JsonObject s, String type, String id) {
        for (JsonElement d : s.getAsJsonArray("dislikes")) if (same(d.getAsJsonObject(), type, id)) return d.getAsJsonObject();
        return null;
    }

    /** GET user/dislike/status/?token&object_type=item&object_id&object_domain: the item's topics, enabled = hidden. */
    JsonElement dislikeStatus(Request r) {
        synchronized (store) {
            JsonObject s = state(dislikeOwner(r));
            String id = r.param("object_id", "");
            JsonArray reply = new JsonArray();
            for (JsonElement e : feed.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                if (!str(item, "object_id").equals(id) || !item.has("topics")) continue;
                for (JsonElement t : item.getAsJsonArray("topics")) {
                    JsonObject data = t.getAsJsonObject().deepCopy();
                    data.addProperty("enabled", findDislike(s, str(data, "type"), str(data, "id")) != null);
                    JsonObject d = new JsonObject();
                    d.addProperty("object_type", r.param("object_type", "item"));
                    d.addProperty("object_id", id);
                    d.addProperty("object_domain", r.param("object_domain", ""));
                    d.add("data", data);
                    reply.add(d);
                }
            }
            JsonObject o = new JsonObject();
            o.add("response", reply);
            return o;
        }
    }

    /** POST user/dislike/add|remove/?token&object_domain&object_type&object_id&name&id&type: hides or shows a topic. */
    JsonElement dislike(Request r, boolean add) {
        synchronized (store) {
            JsonObject s = state(dislikeOwner(r));
            String type = r.param("type", ""), id = r.param("id", "");
            if (type.isEmpty() || id.isEmpty()) throw new ApiError("INVALID_FIELDS", "Parametri type e id obbligatori");
            JsonObject existing = findDislike(s, type, id);
            if (!add) {
                if (existing == null) throw new ApiError("NOT_FOUND", "Argomento non disattivato");
                s.getAsJsonArray("dislikes").remove(existing);
                return ok(null);
            }
            if (existing == null) {
                JsonObject data = new JsonObject();
                data.addProperty("id", id);
                data.addProperty("type", type);
                data.addProperty("name", r.param("name", id));
                data.addProperty("title", topicTitle(type, id, r.param("name", id)));
                data.addProperty("date", System.currentTimeMillis() / 1000);
                JsonObject d = new JsonObject();
                d.addProperty("object_type", r.param("object_type", type));
                d.addProperty("object_id", r.param("object_id", id));
                d.addProperty("object_domain", r.param("object_domain", ""));
                d.add("data", data);
                s.getAsJsonArray("dislikes").add(d);
            }
            return ok(null);
        }
    }

    private String topicTitle(String type, String id, String fallback) {
        for (JsonElement e : feed.getAsJsonArray("catalog")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c.getAsJsonObject("type"), "name").equals(type) && str(c.getAsJsonObject("object"), "id").equals(id))
                return str(c, "title");
        }
        return fallback;
    }

    /** GET user/dislike/list/?token: the hidden topics. */
    JsonElement dislikeList(Request r) {
        synchronized (store) {
            JsonObject o = ok(state(dislikeOwner(r)).getAsJsonArray("dislikes").deepCopy());
            return o;
        }
    }

    /** GET user/dislike/wizard | user/follow/wizard ?token: a bare array of proposals, minus what the user already chose. */
    JsonElement wizardPrefs(Request r, String key) {
        synchronized (store) {
            JsonObject s = state(userId(r));
            JsonArray reply = new JsonArray();
            for (JsonElement e : feed.getAsJsonArray(key)) {
                JsonObject p = e.getAsJsonObject();
                String type = str(p, "object_type"), id = str(p, "object_id");
                boolean chosen = key.equals("dislikeWizard") ? findDislike(s, type, id) != null
                        : contains(s.getAsJsonArray("follows"), type + ":" + id);
                if (!chosen) reply.add(p);
            }
            return reply;
        }
    }

    /** POST user/follow/add/?token&object_domain&object_type&object_id&name&id&type: follows a proposed topic. */
    JsonElement followAdd(Request r) {
        synchronized (store) {
            JsonObject s = state(userId(r));
            String type = r.param("type", ""), id = r.param("id", "");
            if (type.isEmpty() || id.isEmpty()) throw new ApiError("INVALID_FIELDS", "Parametri type e id obbligatori");
            subscription(s, type, id, r.param("name", id));
            if (!contains(s.getAsJsonArray("follows"), type + ":" + id)) s.getAsJsonArray("follows").add(type + ":" + id);
            return ok(null);
        }
    }
}
