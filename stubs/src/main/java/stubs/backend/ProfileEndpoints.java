// Stand-in of the QualeBex backend (a test double, not the real server): my profile and its edit, avatars, badges,
// public profiles (activity, articles, comments), users from my zone, private messages (api.md §2.4, §2.10, §2.14).
package stubs.backend;

import static stubs.backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;
import stubs.backend.BackendServer.ApiError;

/**
 * The users are {@link Store#users}; {@code backend/profile.json} adds the avatars to choose from, the badges (and who
 * earned them), the users' activity feed and their articles. Profile photos uploaded with the edit are kept in
 * {@link Store#files}, the messages users send each other in {@code store.seed().get("profile").messages} ({from, to,
 * text, object_id}). Comments of a user are the content
 * area's ({@code store.seed().get("content").comments}).
 */
public final class ProfileEndpoints {
    static final String MEDIA = "https://www.localnews.example/~media/profile/";
    private final Endpoints core;
    private final Store store;
    private final JsonObject data;

    ProfileEndpoints(Endpoints core, Store store) {
        this.core = core;
        this.store = store;
        data = Store.loadResource("backend/profile.json");
        data.add("messages", new JsonArray());
        synchronized (store) {
            store.seed().add("profile", data);
        }
    }

    void register(BackendServer server) {
        server.route("user/profile/edit", this::edit);                 // §2.10 updateUserData (form) / updateAndUploadUserData (multipart)
        server.route("user/profile/avatar/", this::avatars);           // §2.10 getAvatars
        server.route("user/badge/list", this::badges);                 // §2.10 getBadges
        server.route("user/activity/", this::activity);                // §2.4 getUserActivity
        server.route("user/list/by_zone/", this::byZone);              // §2.3 getUsersFromArea
        server.route("user/message/send/", this::sendMessage);         // §2.4 sendUserMessage
        server.route("?_=list", r -> articles(signedIn(r).get("id").getAsString(), r)); // §2.10 getUserArticles (mine)
        BackendServer.Handler items = server.handler("item/list");
        server.route("item/list", r -> r.param("user") != null || items == null ? articles(r.param("user"), r) : items.handle(r));
        BackendServer.Handler comments = server.handler("comment/list/");
        server.route("comment/list/", r -> r.param("user") != null || comments == null ? comments(r) : comments.handle(r));
    }

    private JsonObject signedIn(Request r) {
        JsonObject user = store.userFor(core.requireToken(r).token);
        if (user == null) throw new ApiError("LOGIN_ERROR", "Accesso richiesto");
        return user;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** POST /user/profile/edit?token=T: the fields of the form (or of the multipart body, with the photo as "image"). */
    synchronized JsonElement edit(Request r) {
        JsonObject user = signedIn(r);
        String firstName = r.param("first_name", "").strip();
        if (firstName.isEmpty()) throw new ApiError("INVALID_FIELDS", "Il nome è obbligatorio");
        user.addProperty("first_name", firstName);
        String[][] fields = {{"last_name", "last_name"}, {"city", "city"}, {"province", "province"}, {"street", "address"},
                {"street_number", "number"}, {"gender", "gender"}, {"year", "year"}, {"biography", "biography"}};
        for (String[] f : fields)
            if (r.param(f[0]) != null) user.addProperty(f[1], r.param(f[0]));
        for (String flag : new String[] {"show_last_name", "show_year", "hide_zone"})
            if (r.param(flag) != null && !r.param(flag).isEmpty()) user.addProperty(flag, r.param(flag).equals("1"));
        String last = str(user, "last_name");
        user.addProperty("display_name", (firstName + " " + (last.isEmpty() ? "" : last.charAt(0) + ".")).strip());
        takeImage(store, user, r);
        return ok(null, "Profilo aggiornato");
    }

    /** The photo sent as "image" (kept, served at the profile's URL), else the avatar chosen by id ({@code image=av1}),
     *  becomes the user's image. */
    static void takeImage(Store store, JsonObject user, Request r) {
        Request.Upload photo = r.files.get("image");
        String image = null;
        if (photo != null && photo.data().length > 0) {
            image = store.keepFile(MEDIA + str(user, "id") + "/" + photo.fileName(), photo);
        } else if (r.param("image") != null) {
            synchronized (store) {
                for (JsonElement a : store.seed().getAsJsonObject("profile").getAsJsonArray("avatars"))
                    if (str(a.getAsJsonObject(), "id").equals(r.param("image"))) image = str(a.getAsJsonObject(), "image");
            }
        }
        if (image != null) {
            user.addProperty("image", image);
            user.addProperty("has_image", true);
        }
    }

    /** GET user/profile/avatar/?token=T. */
    JsonElement avatars(Request r) {
        core.checkToken(r);
        return ok(data.getAsJsonArray("avatars").deepCopy());
    }

    /** GET /user/badge/list?token=T[&id=<user>]: every badge, enabled when the user earned it. */
    JsonElement badges(Request r) {
        String id = r.param("id");
        if (id == null) id = str(signedIn(r), "id");
        JsonArray earned = data.getAsJsonObject("user_badges").has(id) ? data.getAsJsonObject("user_badges").getAsJsonArray(id) : new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonElement b : data.getAsJsonArray("badges")) {
            JsonObject badge = b.getAsJsonObject().deepCopy();
            badge.addProperty("enabled", earned.contains(badge.get("id")));
            list.add(badge);
        }
        return ok(list);
    }

    /** GET user/activity/?user=<id>: {"objects":[FeedModel]} (no token): the user's activity, then the items they
     *  published in the store's feed. */
    JsonElement activity(Request r) {
        String id = r.param("user", "");
        JsonArray objects = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("activity"))
            if (str(e.getAsJsonObject().getAsJsonObject("user"), "id").equals(id)) objects.add(ContentEndpoints.withAuthorPicture(store, e.getAsJsonObject().deepCopy()));
        synchronized (store) {
            for (JsonElement e : store.seed().getAsJsonObject("feed").getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject().deepCopy(), author = item.getAsJsonObject("user");
                if (author == null || !str(author, "id").equals(id)) continue;
                item.addProperty("created_at", java.time.Instant.ofEpochSecond(item.remove("date").getAsLong()).toString()); // dated as the activity
                item.addProperty("id", str(item, "object_id")); // the item it publishes, as the activity's entries are
                objects.add(ContentEndpoints.withAuthorPicture(store, item));
            }
        }
        JsonObject reply = ok(null);
        reply.add("objects", objects);
        return reply;
    }

    /** The articles a user published (UserContent), as {"objects":[...]}: first the ones uploaded (newest first), the
     *  pending ones (AWAITING) only for their author. */
    JsonElement articles(String userId, Request r) {
        JsonObject viewer = store.userFor(Endpoints.sentToken(r));
        boolean author = viewer != null && str(viewer, "id").equals(userId);
        JsonArray objects = new JsonArray();
        synchronized (store) {
            JsonObject uploads = store.seed().getAsJsonObject("uploads");
            if (uploads != null)
                for (JsonElement e : uploads.getAsJsonArray("contents"))
                    if (str(e.getAsJsonObject(), "user").equals(userId) && (author || !str(e.getAsJsonObject(), "status").equals("PENDING")))
                        objects.add(uploaded(e.getAsJsonObject()));
        }
        for (JsonElement e : data.getAsJsonArray("articles"))
            if (str(e.getAsJsonObject(), "user").equals(userId)) objects.add(e.deepCopy());
        JsonObject reply = ok(null);
        reply.add("objects", objects);
        return reply;
    }

    static final Map<String, String> MODELS = Map.of("notifications", "Segnalazione Community",
            "events", "Evento Community", "ads-and-deals", "Annuncio Community", "discussions", "Discussione Community");

    /** An uploaded content (UploadEndpoints' shape) as a UserContent item. */
    private static JsonObject uploaded(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String key : new String[] {"id", "title", "description", "created_at"}) o.addProperty(key, str(c, key));
        o.addProperty("model", MODELS.get(str(c, "object_type")));
        o.addProperty("status", str(c, "status").equals("PENDING") ? "AWAITING" : str(c, "status"));
        o.add("attachments", c.has("media") ? c.get("media").deepCopy() : new JsonArray()); // the files the upload kept
        return o;
    }

    /** GET comment/list/?user=<id>[&limit=n]: the user's comments (Comment shape, with the article as object). */
    synchronized JsonElement comments(Request r) {
        String id = r.param("user", "");
        int limit = Integer.parseInt(r.param("limit", "-1"));
        JsonObject content = store.seed().has("content") ? store.seed().getAsJsonObject("content") : new JsonObject();
        JsonArray objects = new JsonArray();
        if (content.has("comments"))
            for (JsonElement e : content.getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject();
                if (!str(c, "user_id").equals(id) || (limit > 0 && objects.size() >= limit)) continue;
                JsonObject o = new JsonObject();
                for (String key : new String[] {"id", "content", "author", "created_at"}) o.addProperty(key, str(c, key));
                o.addProperty("domain", str(content, "domain"));
                JsonObject thread = new JsonObject();
                thread.addProperty("id", str(c, "item"));
                o.add("thread", thread);
                JsonObject object = new JsonObject();
                object.addProperty("id", str(c, "item"));
                object.addProperty("title", title(content, str(c, "item")));
                o.add("object", object);
                objects.add(o);
            }
        JsonObject reply = ok(null);
        reply.add("objects", objects);
        return reply;
    }

    private static String title(JsonObject content, String itemId) {
        for (JsonElement e : content.getAsJsonArray("items"))
            if (str(e.getAsJsonObject(), "id").equals(itemId)) return str(e.getAsJsonObject(), "title");
        return "";
    }

    /** GET user/list/by_zone/?token=T&limit: the other users of my zone, as {"objects":[User]}. */
    JsonElement byZone(Request r) {
        JsonObject me = signedIn(r);
        String zone = str(me, "zone");
        JsonArray objects = new JsonArray();
        for (JsonObject u : store.users.values()) {
            if (u == me || zone.isEmpty() || !zone.equalsIgnoreCase(str(u, "zone")) || u.has("hide_zone") && u.get("hide_zone").getAsBoolean())
                continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(u, "id"));
            o.addProperty("name", str(u, "display_name"));
            o.addProperty("image", str(u, "image"));
            o.addProperty("city", str(u, "city"));
            o.addProperty("zone", str(u, "zone"));
            objects.add(o);
        }
        JsonObject reply = ok(null);
        reply.add("objects", objects);
        return reply;
    }

    /** POST user/message/send/?token=T&id=<user>&object_id=<the ad it is about>&text=<message>. */
    synchronized JsonElement sendMessage(Request r) {
        JsonObject me = signedIn(r);
        String to = r.param("id", "");
        if (!store.users.containsKey(to)) throw new ApiError("NOT_FOUND", "Utente non trovato");
        String text = r.param("text", "").strip();
        if (text.isEmpty()) throw new ApiError("INVALID_FIELDS", "Il messaggio è vuoto");
        JsonObject m = new JsonObject();
        m.addProperty("from", str(me, "id"));
        m.addProperty("to", to);
        m.addProperty("text", text);
        m.addProperty("object_id", r.param("object_id", ""));
        data.getAsJsonArray("messages").add(m);
        return ok(null, "Messaggio inviato");
    }
}
