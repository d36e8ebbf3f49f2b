// Stand-in of the QualeBex backend (a test double, not the real server): channels, cities, zone and map lists,
// search, events and films with their filters (api.md §2.3, §2.7).
package stubs.backend;

import static stubs.backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import stubs.backend.BackendServer.ApiError;

/** Channels, channel item lists, featured list, cities, map items, search/events/films with filters. */
public final class ChannelEndpoints {
    static final int PAGE_SIZE = 10;
    /** Map items within this distance (km) of the asked point. */
    static final double MAP_RADIUS_KM = 30;
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final Endpoints core;
    /** The area's live data, {@code store.seed().get("channels")} (seed {@code backend/channels.json}): channels,
     *  featured, items, cities, filters. */
    public final JsonObject data = Store.loadResource("backend/channels.json");

    ChannelEndpoints(Endpoints core, Store store) {
        this.core = core;
        synchronized (store) {
            store.seed().add("channels", data);
        }
    }

    void register(BackendServer server) {
        server.route("channels/", this::channels);                          // getChannels
        server.route("item/featured/list", this::featured);                 // getFeaturedList
        server.route("item/list", r -> items(r, byTag(r)));                 // channel items ?tag=
        server.route("item/list/latest", r -> items(r, x -> true));          // latest channel
        server.route("item/list/by_zone", this::byZone);                    // news from my zone
        server.route("item/list/map", this::map);                           // getMap
        server.route("?_=cities", this::cities);                            // getCities
        server.route("item/list/search", this::search);                     // searchContents
        server.route("item/list/search/filters", r -> filters(r, "search"));
        server.route("item/list/events", this::events);                     // getEvents
        server.route("item/list/events/filters", r -> filters(r, "events"));
        server.route("item/list/films", this::films);                       // getFilms
        server.route("item/list/films/filters", r -> filters(r, "films"));
    }

    // ---- channels ----

    /** The channels; the "last-items" channel's {@code last_item} is the newest item of the store. */
    JsonElement channels(Request r) {
        core.checkToken(r);
        JsonArray channels = data.getAsJsonArray("channels").deepCopy();
        List<JsonObject> found = select(it -> true);
        found.sort(Comparator.comparing((JsonObject it) -> it.get("created_at").getAsString()).reversed());
        for (JsonElement c : channels)
            if ("last-items".equals(c.getAsJsonObject().get("type").getAsString()) && !found.isEmpty()) {
                JsonObject last = new JsonObject();
                last.addProperty("title", found.get(0).get("title").getAsString());
                last.addProperty("image", found.get(0).has("image") ? found.get(0).get("image").getAsString() : "");
                c.getAsJsonObject().add("last_item", last);
            }
        JsonObject reply = new JsonObject();
        reply.add("objects", channels);
        return reply;
    }

    JsonElement featured(Request r) {
        core.checkToken(r);
        JsonArray all = data.getAsJsonArray("featured"), out = new JsonArray();
        int limit = Integer.parseInt(r.param("limit", "" + all.size()));
        for (int i = 0; i < all.size() && i < limit; i++) out.add(all.get(i).deepCopy());
        JsonObject reply = new JsonObject();
        reply.add("objects", out);
        return reply;
    }

    Predicate<JsonObject> byTag(Request r) {
        String tag = r.param("tag"), model = r.param("model");
        return it -> (tag == null || has(it.getAsJsonArray("tags"), tag))
                && (model == null || model.equalsIgnoreCase(it.get("model").getAsString()));
    }

    JsonElement byZone(Request r) {
        core.requireToken(r);
        JsonObject user = core.store.userFor(Endpoints.sentToken(r));
        String zone = user == null || !user.has("zone") || user.get("zone").isJsonNull() ? null : user.get("zone").getAsString();
        return items(r, it -> zone != null && zone.equalsIgnoreCase(attribute(it, "Zona")));
    }

    /** A page ({@code pag} or {@code page}, from 1) of the items matching, newest first. */
    JsonElement items(Request r, Predicate<JsonObject> filter) {
        core.checkToken(r);
        List<JsonObject> found = select(filter);
        found.sort(Comparator.comparing((JsonObject it) -> it.get("created_at").getAsString()).reversed());
        return page(found, Integer.parseInt(r.param("pag", r.param("page", "1"))));
    }

    // ---- map and cities ----

    JsonElement map(Request r) {
        double lat = Double.parseDouble(r.param("latitude", "0")), lon = Double.parseDouble(r.param("longitude", "0"));
        List<JsonObject> found = select(it -> attribute(it, "GPS Latitudine") != null
                && km(lat, lon, Double.parseDouble(attribute(it, "GPS Latitudine")), Double.parseDouble(attribute(it, "GPS Longitudine"))) <= MAP_RADIUS_KM);
        JsonArray objects = new JsonArray();
        for (JsonObject it : found) objects.add(details(it));
        JsonObject reply = new JsonObject();
        reply.add("objects", objects);
        return reply;
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    JsonElement cities(Request r) {
        return ok(data.getAsJsonArray("cities").deepCopy());
    }

    // ---- search, events, films (§2.7) ----

    JsonElement filters(Request r, String kind) {
        return data.getAsJsonObject("filters").getAsJsonObject(kind).deepCopy();
    }

    JsonElement search(Request r) {
        String text = r.param("query", "").toLowerCase(Locale.ITALIAN);
        List<String> models = indexed(r, "model");
        List<JsonObject> found = select(it -> (it.get("title").getAsString() + " " + it.get("description").getAsString())
                .toLowerCase(Locale.ITALIAN).contains(text)
                && (models.isEmpty() || models.contains(it.get("model").getAsString())));
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject it) -> it.get("created_at").getAsString()).reversed();
        if ("relevance".equals(r.param("sort"))) // title matches first
            found.sort(Comparator.comparing((JsonObject it) -> !it.get("title").getAsString().toLowerCase(Locale.ITALIAN).contains(text)).thenComparing(newest));
        else
            found.sort(newest);
        return page(found, Integer.parseInt(r.param("pag", "1")));
    }

    JsonElement events(Request r) {
        List<String> types = indexed(r, "type");
        boolean children = "1".equals(r.param("children"));
        String range = r.param("range");
        LocalDate today = LocalDate.now();
        LocalDate from = "weekend".equals(range) ? today.with(DayOfWeek.SATURDAY) : today;
        LocalDate to = "weekend".equals(range) ? from.plusDays(1) : today;
        List<JsonObject> found = select(it -> it.get("model").getAsString().equals("Evento")
                && (types.isEmpty() || types.stream().anyMatch(t -> has(it.getAsJsonArray("categories"), t)))
                && (!children || has(it.getAsJsonArray("categories"), "children"))
                && (range == null || (!LocalDate.parse(attribute(it, "Dal"), DAY).isAfter(to) && !LocalDate.parse(attribute(it, "Al"), DAY).isBefore(from))));
        return page(found, Integer.parseInt(r.param("pag", "1")));
    }

    JsonElement films(Request r) {
        List<String> types = indexed(r, "type");
        String theater = r.param("theater");
        List<JsonObject> found = select(it -> it.get("model").getAsString().equals("Film")
                && (types.isEmpty() || types.stream().anyMatch(t -> has(it.getAsJsonArray("categories"), t)))
                && (theater == null || ("\n" + attribute(it, "Programmazione")).contains("\n" + theater + "~")));
        return page(found, Integer.parseInt(r.param("pag", "1")));
    }

    // ---- helpers ----

    /** Values of {@code name[0]}, {@code name[1]}... as buildQueryString sends a list. */
    static List<String> indexed(Request r, String name) {
        List<String> out = new ArrayList<>();
        for (int i = 0; r.param(name + "[" + i + "]") != null; i++) out.add(r.param(name + "[" + i + "]"));
        return out;
    }

    List<JsonObject> select(Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("items"))
            if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    /** ContentsDetailsPage: {@code objects} of ContentDetails, {@code pages}, {@code elements}. */
    JsonObject page(List<JsonObject> found, int pag) {
        if (pag < 1) throw new ApiError("INVALID_FIELDS", "Pagina non valida");
        JsonArray objects = new JsonArray();
        for (int i = (pag - 1) * PAGE_SIZE; i < found.size() && i < pag * PAGE_SIZE; i++) objects.add(details(found.get(i)));
        JsonObject reply = ok(null);
        reply.add("objects", objects);
        reply.addProperty("pages", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        reply.addProperty("elements", found.size());
        return reply;
    }

    /** A stored item as the app's ContentDetails parser reads it (§1.9). */
    static JsonObject details(JsonObject it) {
        JsonObject o = new JsonObject();
        String id = it.get("id").getAsString();
        o.addProperty("id", id);
        o.addProperty("title", it.get("title").getAsString());
        o.addProperty("description", it.get("description").getAsString());
        o.addProperty("uri", "https://www.localnews.example/notizia/" + id);
        o.addProperty("domain", "qualebex-localnews.example/~shared/do/api/mobile-app/");
        o.addProperty("created_at", it.get("created_at").getAsString());
        JsonObject model = new JsonObject();
        model.addProperty("name", it.get("model").getAsString());
        o.add("model", model);
        JsonArray attributes = new JsonArray();
        int n = 0;
        for (String name : it.getAsJsonObject("attributes").keySet()) {
            JsonObject a = new JsonObject(), m = new JsonObject();
            a.addProperty("id", id + "-" + (++n));
            m.addProperty("id", "" + n);
            m.addProperty("name", name);
            m.addProperty("type", "text");
            a.add("model", m);
            a.add("value", it.getAsJsonObject("attributes").get(name));
            attributes.add(a);
        }
        o.add("attributes", attributes);
        JsonArray tags = new JsonArray();
        for (JsonElement t : it.getAsJsonArray("tags")) {
            JsonObject tag = new JsonObject();
            tag.add("name", t);
            tag.add("title", t);
            tags.add(tag);
        }
        o.add("tags", tags);
        return o;
    }

    static String attribute(JsonObject it, String name) {
        JsonElement v = it.getAsJsonObject("attributes").get(name);
        return v == null ? null : v.getAsString();
    }

    static boolean has(JsonArray values, String value) {
        if (values == null) return false;
        for (JsonElement v : values) if (v.getAsString().equalsIgnoreCase(value)) return true;
        return false;
    }
}
