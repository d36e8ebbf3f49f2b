// Stand-in of the QualeBex backend (a test double, not the real server): the home page blocks and the ads.
package stubs.backend;

import static stubs.backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * api.md §2.2: {@code home_page/v3.0/} (first page of blocks), {@code home_page/v3.0/scroll/?pag=N} (the next ones) and
 * {@code ad/v2/?section=...} (the ads merged into home, channels and articles). The data is the "home" object of the
 * seed (from {@code backend/home.json}): {@code pages} = the blocks of each page, {@code ads} = the ads of each section.
 */
final class HomeEndpoints {
    final Endpoints core;
    final Store store;

    HomeEndpoints(Endpoints core, Store store) {
        this.core = core;
        this.store = store;
        synchronized (store) {
            store.seed().add("home", Store.loadResource("backend/home.json"));
        }
    }

    void register(BackendServer server) {
        server.route("home_page/v3.0/", this::homeBlocks);        // §2.2 getHomeBlocks
        server.route("home_page/v3.0/scroll/", this::homeScroll); // §2.2 getHomeBlocks(offset)
        server.route("ad/v2/", this::ads);                        // §2.2 getAdDetails
    }

    /** GET home_page/v3.0/?token&time_stamp: the first page; time_stamp lists the earlier home loads (the seen ones). */
    JsonElement homeBlocks(Request r) {
        core.checkToken(r);
        return page(0);
    }

    /** GET home_page/v3.0/scroll/?pag&token&time_stamp: page {@code pag} (0 = the first one); past the last, no blocks. */
    JsonElement homeScroll(Request r) {
        core.checkToken(r);
        String pag = r.param("pag");
        if (pag == null || !pag.matches("\\d+")) throw new BackendServer.ApiError("INVALID_FIELDS", "Parametro pag mancante");
        return page(Integer.parseInt(pag));
    }

    private JsonObject page(int index) {
        synchronized (store) {
            JsonArray pages = store.seed().getAsJsonObject("home").getAsJsonArray("pages");
            JsonArray objects = index < pages.size() ? pages.get(index).getAsJsonArray().deepCopy() : new JsonArray();
            for (JsonElement block : objects)
                for (JsonElement item : block.getAsJsonObject().getAsJsonArray("items"))
                    item.getAsJsonObject().addProperty("comments", store.commentCount(item.getAsJsonObject().get("id").getAsString()));
            int elements = 0;
            for (JsonElement p : pages) elements += p.getAsJsonArray().size();
            JsonObject reply = new JsonObject();
            reply.addProperty("pages", pages.size() - 1); // the scroll pages after the first (the app pages on while pag < pages)
            reply.addProperty("elements", elements);
            reply.add("objects", objects);
            return reply;
        }
    }

    /**
     * POST ad/v2/?section[&object_type&object_id&pag], body token&env: a bare array of the section's ads. The ad
     * server's cookie: set on the first call, the app sends it back in {@code Cookie} on the next ones.
     */
    JsonElement ads(Request r) {
        core.checkToken(r);
        String section = r.param("section");
        if (section == null) throw new BackendServer.ApiError("INVALID_FIELDS", "Parametro section mancante");
        String cookie = r.headers.get("cookie");
        if (cookie == null || !cookie.contains("qbx_ad=")) {
            synchronized (store) {
                JsonObject home = store.seed().getAsJsonObject("home");
                int n = home.has("adCookies") ? home.get("adCookies").getAsInt() + 1 : 1;
                home.addProperty("adCookies", n);
                r.replyHeaders.put("Set-Cookie", "qbx_ad=visitor" + n + "; Path=/");
            }
        }
        synchronized (store) {
            JsonObject ads = store.seed().getAsJsonObject("home").getAsJsonObject("ads");
            return ads.has(section) ? ads.getAsJsonArray(section).deepCopy() : new JsonArray();
        }
    }
}
