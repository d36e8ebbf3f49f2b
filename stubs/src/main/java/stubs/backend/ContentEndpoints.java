// Stand-in of the QualeBex backend (a test double, not the real server): content detail, relateds, comments,
// likes and item reactions, author profiles (api.md §2.5, §2.6, §2.14, user/show of §2.10).
package stubs.backend;

import static stubs.backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import stubs.backend.BackendServer.ApiError;

/**
 * The articles of {@code backend/content.json} (each with {@code comments_status} OPEN|CLOSED|DISABLED and the ids of its
 * {@code relateds}), their comments, the authors' public profiles, and what users do on them: likes (bookmarks), item
 * reactions, comment reactions, comment reports. A web page URL of an article answers HEAD with {@code X-Blackstone-Api}.
 */
public final class ContentEndpoints {
    private final Endpoints core;
    private final Store store;
    /**
     * The area's live data, {@code store.seed().get("content")}: {@code items} (ContentBody keys plus the stand-in's
     * {@code comments_status} OPEN|CLOSED|DISABLED), {@code comments} in posting order ({@code item}, {@code user_id},
     * optional {@code parent}), {@code authors} (public profiles), and what users do: {@code likes} {liker: {item id:
     * Like}} (liker = user id, or the token for guests), {@code item_reactions} / {@code comment_reactions} {id: [user
     * ids]}, {@code flags} [{id, object_id, reason, user_id}].
     */
    private final JsonObject data;
    private final String domain;
    /** Articles by id (the objects of {@code data.items}). */
    private final Map<String, JsonObject> items = new LinkedHashMap<>();
    private final AtomicInteger nextComment = new AtomicInteger(100);

    ContentEndpoints(Endpoints core, Store store) {
        this.core = core;
        this.store = store;
        data = Store.loadResource("backend/content.json");
        domain = data.get("domain").getAsString();
        for (JsonElement e : data.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            item.addProperty("domain", domain);
            items.put(item.get("id").getAsString(), item);
        }
        for (String key : new String[] {"likes", "comment_reactions"}) data.add(key, new JsonObject());
        data.add("flags", new JsonArray());
        synchronized (store) {
            store.seed().add("content", data);
        }
    }

    private List<JsonObject> comments() {
        List<JsonObject> list = new ArrayList<>();
        data.getAsJsonArray("comments").forEach(c -> list.add(c.getAsJsonObject()));
        return list;
    }

    /** The user ids in {@code data[key][id]}, created empty when missing. */
    private JsonArray who(String key, String id) {
        JsonObject map = data.getAsJsonObject(key);
        if (!map.has(id)) map.add(id, new JsonArray());
        return map.getAsJsonArray(id);
    }

    private static void toggle(JsonArray who, String userId, boolean add) {
        JsonPrimitive p = new JsonPrimitive(userId);
        if (add && !who.contains(p)) who.add(p);
        if (!add) who.remove(p);
    }

    void register(BackendServer server) {
        server.route("item/show/", this::show);
        BackendServer.Handler channelList = server.handler("item/list");     // item/list?tag= of the channels
        server.route("item/list", r -> r.param("related_by_item") != null || channelList == null ? list(r) : channelList.handle(r));
        server.route("comment/options", this::options);
        server.route("comment/list/", this::commentList);
        server.route("comment/post/", this::post);
        server.route("comment/edit/", this::edit);
        server.route("comment/reaction/status/", this::commentReactionStatus);
        server.route("comment/reaction/add/", r -> commentReaction(r, true));
        server.route("comment/reaction/remove/", r -> commentReaction(r, false));
        server.route("comment/flag/", this::flag);
        server.route("user/like/status/", this::likeStatus);
        server.route("user/like/add/", r -> like(r, true));
        server.route("user/like/remove/", r -> like(r, false));
        server.route("user/like/list/", this::likeList);
        server.route("item/reaction/status/", this::reactionStatus);
        server.route("item/reaction/add/", r -> reaction(r, true));
        server.route("item/reaction/remove/", r -> reaction(r, false));
        server.route("user/show/", this::userShow);
        server.route("item/track/", r -> null);                               // the tracking pixel page
        for (JsonObject item : items.values()) // HEAD <web page URL> → X-Blackstone-Api: item@<id>
            server.route(URI.create(item.get("uri").getAsString()).getPath(), r -> webPage(r, item));
    }

    private JsonObject item(String id) {
        JsonObject item = id == null ? null : items.get(id);
        if (item == null && id != null && (item = listedElsewhere(id)) != null) {
            items.put(id, item);
            data.getAsJsonArray("items").add(item);
        }
        if (item == null) throw new ApiError("NOT_FOUND", "Contenuto non trovato");
        return item;
    }

    /** An item of the live store that content.json has not (in the home blocks, the channels, the uploads): an article
     *  of its list data, an upload the community post of its kind. */
    private JsonObject listedElsewhere(String id) {
        for (String area : new String[] {"home", "channels", "uploads"}) {
            JsonObject found;
            synchronized (store) {
                found = find(store.seed().get(area), id);
            }
            if (found == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            for (String key : new String[] {"title", "description", "image", "uri", "created_at"})
                item.addProperty(key, found.has(key) && found.get(key).isJsonPrimitive() ? found.get(key).getAsString() : "");
            if (item.get("uri").getAsString().isEmpty()) item.addProperty("uri", "https://www.localnews.example/articoli/" + id + ".html");
            if (item.get("created_at").getAsString().isEmpty()) item.addProperty("created_at", "2024-05-01T10:00:00");
            JsonObject model = new JsonObject();
            JsonElement m = found.has("object_type") // an upload: the model of its kind, as my uploads list it
                    ? new JsonPrimitive(ProfileEndpoints.MODELS.get(found.get("object_type").getAsString())) : found.get("model");
            model.addProperty("name", m == null ? "Articolo" : m.isJsonObject() ? m.getAsJsonObject().get("name").getAsString() : m.getAsString());
            item.add("model", model);
            item.addProperty("domain", "qualebex-localnews.example/~shared/do/api/mobile-app/");
            item.addProperty("comments_status", "OPEN");
            item.addProperty("views", 0);
            for (String key : new String[] {"attributes", "tags", "categories", "relateds", "attachments"}) item.add(key, new JsonArray());
            if (found.has("attributes") && found.get("attributes").isJsonObject()) // a channel item's attributes, as its lists give them
                item.add("attributes", ChannelEndpoints.details(found).get("attributes"));
            JsonObject author = found.has("user") && found.get("user").isJsonPrimitive() ? store.users.get(found.get("user").getAsString()) : null;
            if (author != null) item.add("user", author(author)); // an upload: its author and its files, as the seed items have them
            if (found.has("media"))
                for (JsonElement f : found.getAsJsonArray("media")) // the first picture is the image, the rest attachments
                    if (item.get("image").getAsString().isEmpty() && f.getAsJsonObject().get("mime_type").getAsString().startsWith("image"))
                        item.addProperty("image", f.getAsJsonObject().get("uri").getAsString());
                    else item.getAsJsonArray("attachments").add(f);
            item.addProperty("content", "<p>" + item.get("description").getAsString() + "</p>");
            return item;
        }
        return null;
    }

    private static JsonObject find(JsonElement e, String id) {
        if (e == null) return null;
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.has("title") && o.get("id").isJsonPrimitive() && o.get("id").getAsString().equals(id)) return o;
            if (o.has("object") && o.get("object").isJsonObject() && o.has("title") && id.equals(o.getAsJsonObject("object").get("id").getAsString()))
                return o; // a featured channel: its object is the item
            for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
                JsonObject f = find(entry.getValue(), id);
                if (f != null) return f;
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject f = find(x, id);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The registered user of the token, or LOGIN_ERROR. */
    private JsonObject user(Request r) {
        Store.TokenInfo info = core.requireToken(r);
        JsonObject user = info.userId == null ? null : store.users.get(info.userId);
        if (user == null) throw new ApiError("USER_NOT_LOGGED", "Devi accedere per continuare"); // a guest: not an expired token
        return user;
    }

    private static String id(JsonObject o) {
        return o.get("id").getAsString();
    }

    /** A registered user as the author of an item ({@code user} of ContentBody). */
    private static JsonObject author(JsonObject u) {
        JsonObject user = new JsonObject();
        user.addProperty("id", id(u));
        user.addProperty("title", displayName(u));
        user.addProperty("image", u.has("image") ? u.get("image").getAsString() : "");
        user.addProperty("uri", "https://www.localnews.example/utenti/" + id(u));
        return user;
    }

    /** A registered user's picture as CommentAuthor reads it: {@code {"avatar": url, "": has_image}}. */
    static JsonObject avatar(JsonObject u) {
        JsonObject avatar = new JsonObject();
        avatar.addProperty("avatar", u.has("image") ? u.get("image").getAsString() : "");
        avatar.addProperty("", u.has("has_image") && u.get("has_image").getAsBoolean());
        return avatar;
    }

    /** A feed item (FeedModel) whose author, a registered user, gets the picture the users have for them, as User reads
     *  it: the avatar and the image the cards load. */
    static JsonObject withAuthorPicture(Store store, JsonObject item) {
        JsonObject user = item.getAsJsonObject("user");
        JsonObject u = user == null || !user.has("id") ? null : store.users.get(user.get("id").getAsString());
        if (u != null) {
            user.add("avatar", avatar(u));
            user.add("image", user.getAsJsonObject("avatar").get("avatar"));
        }
        return item;
    }

    // ---- content ----

    /** GET item/show/?id: the article itself at the top level (ContentBody), with its live comment and view counts. */
    synchronized JsonElement show(Request r) {
        core.checkToken(r);
        JsonObject item = item(r.param("id")).deepCopy();
        String id = id(item);
        item.addProperty("comments", store.commentCount(id));
        item.remove("comments_status");
        JsonArray relateds = new JsonArray();
        item.getAsJsonArray("relateds").forEach(rel -> relateds.add(summary(items.get(rel.getAsString()))));
        item.add("relateds", relateds);
        items.get(id).addProperty("views", item.get("views").getAsInt() + 1);
        return item;
    }

    /** An article as list item (ContentDetails keys, no body). */
    private static JsonObject summary(JsonObject item) {
        JsonObject s = item.deepCopy();
        s.remove("content");
        s.remove("comments_status");
        s.add("relateds", new JsonArray());
        return s;
    }

    /** GET item/list?related_by_item=<id>: {"objects":[ContentDetails]}. */
    synchronized JsonElement list(Request r) {
        String related = r.param("related_by_item");
        if (related == null) throw new ApiError("INVALID_FIELDS", "Parametro related_by_item mancante");
        JsonArray objects = new JsonArray();
        item(related).getAsJsonArray("relateds").forEach(rel -> objects.add(summary(items.get(rel.getAsString()))));
        JsonObject reply = ok(null);
        reply.add("objects", objects);
        return reply;
    }

    /** HEAD (or GET) of an article's web page: the API id in X-Blackstone-Api. */
    JsonElement webPage(Request r, JsonObject item) {
        r.replyHeaders.put("X-Blackstone-Api", "item@" + id(item));
        return null;
    }

    // ---- comments ----

    /** GET comment/options?object_type=item&object_id: OK (read+write) | COMMENTS_CLOSED (read only) | COMMENTS_DISABLED. */
    synchronized JsonElement options(Request r) {
        String status = item(r.param("object_id")).get("comments_status").getAsString();
        JsonObject response = new JsonObject();
        response.addProperty("threaded", true);
        JsonObject reply = ok(response);
        if (status.equals("CLOSED")) reply.addProperty("code", "COMMENTS_CLOSED");
        if (status.equals("DISABLED")) reply.addProperty("code", "COMMENTS_DISABLED");
        return reply;
    }

    /** A stored comment as the app reads it (Comment + CommentAuthor keys); top-level ones carry no parent. */
    private JsonObject toJson(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(c));
        o.addProperty("content", c.get("content").getAsString());
        o.addProperty("domain", domain);
        o.addProperty("author", c.get("author").getAsString());
        o.addProperty("created_at", c.get("created_at").getAsString());
        JsonObject thread = new JsonObject();
        String root = id(c);
        for (JsonObject p = c; p != null && p.has("parent"); ) {
            root = p.get("parent").getAsString();
            String pid = root;
            p = comments().stream().filter(x -> id(x).equals(pid)).findFirst().orElse(null);
        }
        thread.addProperty("id", root);
        o.add("thread", thread);
        if (c.has("parent")) {
            JsonObject parent = new JsonObject();
            parent.addProperty("id", c.get("parent").getAsString());
            o.add("parent", parent);
        }
        JsonObject object = new JsonObject();
        object.addProperty("id", c.get("item").getAsString());
        object.addProperty("title", items.get(c.get("item").getAsString()).get("title").getAsString());
        o.add("object", object);
        o.addProperty("reactions", who("comment_reactions", id(c)).size());
        String userId = c.get("user_id").getAsString();
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        user.addProperty("uri", "https://www.localnews.example/utenti/" + userId);
        JsonObject profile = data.getAsJsonObject("authors").has(userId) ? data.getAsJsonObject("authors").getAsJsonObject(userId) : store.users.get(userId);
        if (profile != null) {
            user.addProperty("zone", profile.has("zone") ? profile.get("zone").getAsString() : "");
            user.addProperty("year", profile.has("year") ? profile.get("year").getAsString() : "");
        }
        if (store.users.containsKey(userId)) { // the author's picture, from the users
            JsonObject picture = new JsonObject();
            picture.add("avatar", avatar(store.users.get(userId)));
            user.add("user", picture);
        }
        o.add("user", user);
        return o;
    }

    /** GET comment/list/?token&type=item&type_id: {"objects":[Comment]} in posting order. */
    synchronized JsonElement commentList(Request r) {
        core.checkToken(r);
        String itemId = item(r.param("type_id")).get("id").getAsString();
        JsonArray objects = new JsonArray();
        comments().stream().filter(c -> c.get("item").getAsString().equals(itemId)).forEach(c -> objects.add(toJson(c)));
        JsonObject reply = ok(null);
        reply.add("objects", objects);
        return reply;
    }

    private void checkWritable(JsonObject item) {
        String status = item.get("comments_status").getAsString();
        if (!status.equals("OPEN")) throw new ApiError("COMMENTS_CLOSED", "I commenti a questo contenuto sono chiusi");
    }

    private static String displayName(JsonObject user) {
        if (user.has("display_name") && !user.get("display_name").getAsString().isBlank())
            return user.get("display_name").getAsString();
        return (user.get("first_name").getAsString() + " " + user.get("last_name").getAsString()).trim();
    }

    /** POST comment/post/?token&object_type=item&object_id&parent_id(0 = none)&content: {"visible":true,"id"}. */
    synchronized JsonElement post(Request r) {
        JsonObject user = user(r);
        JsonObject item = item(r.param("object_id"));
        checkWritable(item);
        String text = r.param("content", "").strip();
        if (text.isEmpty()) throw new ApiError("INVALID_FIELDS", "Il commento è vuoto");
        JsonObject c = new JsonObject();
        c.addProperty("id", "c" + nextComment.incrementAndGet());
        c.addProperty("item", id(item));
        c.addProperty("content", text);
        c.addProperty("author", displayName(user));
        c.addProperty("user_id", id(user));
        c.addProperty("created_at", java.time.LocalDateTime.now().withNano(0).toString());
        String parent = r.param("parent_id", "0");
        if (!parent.equals("0")) {
            if (comments().stream().noneMatch(x -> id(x).equals(parent))) throw new ApiError("NOT_FOUND", "Commento non trovato");
            c.addProperty("parent", parent);
        }
        data.getAsJsonArray("comments").add(c);
        JsonObject response = new JsonObject();
        response.addProperty("visible", true);
        response.addProperty("id", id(c));
        return ok(response);
    }

    private JsonObject comment(String id) {
        return comments().stream().filter(c -> id(c).equals(id)).findFirst()
                .orElseThrow(() -> new ApiError("NOT_FOUND", "Commento non trovato"));
    }

    /** POST comment/edit/?token&object_type=item&object_id&parent_id&id&content: only the author edits. */
    synchronized JsonElement edit(Request r) {
        JsonObject user = user(r);
        JsonObject c = comment(r.param("id"));
        if (!c.get("user_id").getAsString().equals(id(user)))
            throw new ApiError("FORBIDDEN", "Puoi modificare solo i tuoi commenti");
        checkWritable(items.get(c.get("item").getAsString()));
        String text = r.param("content", "").strip();
        if (text.isEmpty()) throw new ApiError("INVALID_FIELDS", "Il commento è vuoto");
        c.addProperty("content", text);
        JsonObject response = new JsonObject();
        response.addProperty("id", id(c));
        return ok(response);
    }

    /** GET comment/reaction/status/?token&id[]=..: [{"id","reaction"}] for the user. */
    synchronized JsonElement commentReactionStatus(Request r) {
        JsonObject user = user(r);
        JsonArray response = new JsonArray();
        for (String id : r.params("id[]")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("reaction", who("comment_reactions", id).contains(new JsonPrimitive(id(user))));
            response.add(o);
        }
        return ok(response);
    }

    /** GET comment/reaction/add|remove/?token&object_id=<item>&id=<comment>. */
    synchronized JsonElement commentReaction(Request r, boolean add) {
        JsonObject user = user(r);
        JsonObject c = comment(r.param("id"));
        toggle(who("comment_reactions", id(c)), id(user), add);
        return ok(null);
    }

    /** POST comment/flag/?token&id&object_type=item&object_id&reason. */
    synchronized JsonElement flag(Request r) {
        JsonObject user = user(r);
        String id = r.param("id"), objectId = r.param("object_id");
        // CommentsCtrl.report puts the comment id under one of the two names, the item id under the other (api.md §4 #38)
        JsonObject c = comments().stream().filter(x -> id(x).equals(id) || id(x).equals(objectId)).findFirst()
                .orElseThrow(() -> new ApiError("NOT_FOUND", "Commento non trovato"));
        JsonObject f = new JsonObject();
        f.addProperty("id", id(c));
        f.addProperty("object_id", c.get("item").getAsString());
        f.addProperty("reason", r.param("reason", ""));
        f.addProperty("user_id", id(user));
        data.getAsJsonArray("flags").add(f);
        return ok(null, "Segnalazione inviata, grazie");
    }

    // ---- likes (saved contents) ----

    /** Who the likes belong to: the user, or the guest's token. */
    private String liker(Request r) {
        Store.TokenInfo info = core.requireToken(r);
        return info.userId != null ? info.userId : info.token;
    }

    private JsonObject mine(String liker) {
        JsonObject likes = data.getAsJsonObject("likes");
        if (!likes.has(liker)) likes.add(liker, new JsonObject());
        return likes.getAsJsonObject(liker);
    }

    private JsonObject likeState(String liker, String objectId) {
        JsonObject like = mine(liker).getAsJsonObject(objectId);
        JsonObject o = new JsonObject();
        o.addProperty("object_type", "item");
        // any item the server lists (home blocks, channels, uploads) can be saved, as on the real server
        o.addProperty("code", items.containsKey(objectId) || listedElsewhere(objectId) != null ? "OK" : "OBJECT_NOT_LIKABLE");
        o.addProperty("enabled", like != null);
        return o;
    }

    /** GET user/like/status/: one object (object_id) or a list (object[i][id]) aligned with the asked ids. */
    synchronized JsonElement likeStatus(Request r) {
        String liker = liker(r);
        if (r.param("object_id") != null) return ok(likeState(liker, r.param("object_id")));
        JsonArray response = new JsonArray();
        for (int i = 0; r.param("object[" + i + "][id]") != null; i++)
            response.add(likeState(liker, r.param("object[" + i + "][id]")));
        return ok(response);
    }

    /** GET user/like/add|remove/?token&object_type=item&object_id&object_domain. */
    synchronized JsonElement like(Request r, boolean add) {
        String liker = liker(r);
        JsonObject item = item(r.param("object_id"));
        JsonObject mine = mine(liker);
        if (add) {
            JsonObject like = new JsonObject();
            like.addProperty("object_type", "item");
            like.addProperty("object_id", id(item));
            like.addProperty("object_domain", domain);
            like.addProperty("title", item.get("title").getAsString());
            like.addProperty("description", item.get("description").getAsString());
            like.addProperty("image", item.get("image").getAsString());
            like.addProperty("link", item.get("uri").getAsString());
            like.addProperty("date", System.currentTimeMillis() / 1000);
            like.addProperty("enabled", true);
            mine.add(id(item), like);
            return ok(null, "Aggiunto ai preferiti");
        }
        mine.remove(id(item));
        return ok(null, "Rimosso dai preferiti");
    }

    /** GET user/like/list/?token&page (0-based, 10 a page): the saved contents, newest first. */
    synchronized JsonElement likeList(Request r) {
        List<JsonObject> mine = new ArrayList<>();
        mine(liker(r)).entrySet().forEach(e -> mine.add(e.getValue().getAsJsonObject()));
        java.util.Collections.reverse(mine);
        int page = Integer.parseInt(r.param("page", "0"));
        JsonArray response = new JsonArray();
        mine.stream().skip(page * 10L).limit(10).forEach(response::add);
        return ok(response);
    }

    // ---- item reactions ----

    private JsonObject reactionState(String itemId, String userId) {
        JsonArray who = who("item_reactions", itemId);
        JsonObject o = new JsonObject();
        o.addProperty("reactions", who.size());
        o.addProperty("reaction", userId != null && who.contains(new JsonPrimitive(userId)));
        return o;
    }

    /** POST item/reaction/status/?token&id: {"reactions","reaction"} (guests see the count). */
    synchronized JsonElement reactionStatus(Request r) {
        Store.TokenInfo info = core.checkToken(r);
        return ok(reactionState(id(item(r.param("id"))), info == null ? null : info.userId));
    }

    /** POST item/reaction/add|remove/?token&id. */
    synchronized JsonElement reaction(Request r, boolean add) {
        JsonObject user = user(r);
        String itemId = id(item(r.param("id")));
        toggle(who("item_reactions", itemId), id(user), add);
        return ok(reactionState(itemId, id(user)), "");
    }

    // ---- authors ----

    /** GET user/show/?id: the public profile at the top level (CommentAuthor "title" form), a registered user's from the users. */
    synchronized JsonElement userShow(Request r) {
        String id = r.param("id");
        JsonObject author = store.users.containsKey(id) ? null : data.getAsJsonObject("authors").getAsJsonObject(id);
        if (author == null && store.users.containsKey(id)) {
            JsonObject u = store.users.get(id);
            author = new JsonObject();
            author.addProperty("id", id);
            author.addProperty("title", displayName(u));
            author.addProperty("name", displayName(u));
            author.add("image", u.has("image") ? u.get("image") : new JsonPrimitive(""));
            author.add("biography", u.has("biography") ? u.get("biography") : new JsonPrimitive(""));
            author.add("city", u.has("city") ? u.get("city") : new JsonPrimitive(""));
            author.add("zone", u.has("zone") ? u.get("zone") : new JsonPrimitive(""));
            author.add("avatar", avatar(u));
        }
        if (author == null) throw new ApiError("NOT_FOUND", "Utente non trovato");
        JsonObject reply = author.deepCopy();
        reply.addProperty("success", true);
        return reply;
    }
}
