// Stand-in of the QualeBex backend (a test double, not the real server): publishing new content (reports, events,
// ads and deals, discussions).
package stubs.backend;

import static stubs.backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import stubs.backend.BackendServer.ApiError;

/**
 * api.md §2.12: {@code user/content/types/?type} (the categories of reports and of ads) and the multipart
 * {@code user/content/post/?token} of the four upload forms. The data is the "uploads" object of the seed (from
 * {@code backend/uploads.json}): {@code types} = the categories by object type, {@code contents} = what was published,
 * newest first, each with its author's id under {@code user}, the form's fields as sent and its {@code media} (the files,
 * kept and served at their {@code uri}).
 */
final class UploadEndpoints {
    /** The fields each object type needs (the app sends the missing ones as empty strings). */
    static final Map<String, List<String>> REQUIRED = Map.of(
            "notifications", List.of("type", "title", "description", "address_city"),
            "events", List.of("title", "description", "address_city", "date_from", "date_to"),
            "ads-and-deals", List.of("type", "title", "description"),
            "discussions", List.of("title", "description"));

    final Endpoints core;
    final Store store;

    UploadEndpoints(Endpoints core, Store store) {
        this.core = core;
        this.store = store;
        synchronized (store) {
            store.seed().add("uploads", Store.loadResource("backend/uploads.json"));
        }
    }

    void register(BackendServer server) {
        server.route("user/content/types/", this::contentTypes); // §2.12 getContentTypes
        server.route("user/content/post/", this::post);          // §2.12 uploadNew{Content,Event,Product,Discussion}
    }

    private JsonObject uploads() {
        return store.seed().getAsJsonObject("uploads");
    }

    /** GET user/content/types/?type=notifications|ads-and-deals: [{name,title,image}]. */
    JsonElement contentTypes(Request r) {
        String type = r.param("type", "");
        synchronized (store) {
            JsonArray types = uploads().getAsJsonObject("types").getAsJsonArray(type);
            if (types == null) throw new ApiError("INVALID_FIELDS", "Tipologia sconosciuta: " + type);
            return ok(types.deepCopy());
        }
    }

    /** POST multipart user/content/post/?token: validates the form, else stores the content. */
    JsonElement post(Request r) {
        JsonObject user = store.userFor(core.requireToken(r).token);
        if (user == null) throw new ApiError("LOGIN_ERROR", "Accedi per pubblicare");
        String objectType = r.param("object_type", "");
        List<String> required = REQUIRED.get(objectType);
        if (required == null) throw new ApiError("INVALID_FIELDS", "object_type non valido: " + objectType);

        synchronized (store) {
            JsonObject errors = new JsonObject();
            for (String field : required) {
                if (r.param(field, "").isBlank()) errors.addProperty(field, "Campo obbligatorio");
            }
            String type = r.param("type", "");
            JsonArray types = uploads().getAsJsonObject("types").getAsJsonArray(objectType);
            if (types != null && !type.isEmpty() && !hasName(types, type)) errors.addProperty("type", "Tipologia non valida");
            if (errors.size() > 0) {
                JsonObject reply = BackendServer.error("INVALID_FIELDS", "Controlla i campi evidenziati");
                reply.add("errors", errors);
                return reply;
            }

            JsonArray contents = uploads().getAsJsonArray("contents");
            JsonObject content = new JsonObject();
            content.addProperty("id", String.valueOf(8001 + contents.size())); // numeric: the app parses item ids
            content.addProperty("object_type", objectType);
            content.addProperty("user", user.get("id").getAsString());
            content.addProperty("date", System.currentTimeMillis() / 1000);
            content.addProperty("created_at", java.time.LocalDateTime.now().withNano(0).toString());
            content.addProperty("status", "PENDING"); // published after the editors' approval
            r.params.forEach((name, values) -> {
                if (!name.equals("token") && !name.equals("object_type")) content.addProperty(name, values.get(0));
            });
            JsonArray media = new JsonArray();
            r.files.values().forEach(f -> {
                JsonObject file = new JsonObject();
                file.addProperty("field", f.fieldName());
                file.addProperty("name", f.fileName());
                file.addProperty("size", f.data().length);
                file.addProperty("mime_type", f.contentType());
                file.addProperty("uri", store.keepFile("https://www.localnews.example/~media/" + content.get("id").getAsString() + "/" + f.fileName(), f));
                media.add(file);
            });
            content.add("media", media);
            JsonArray newestFirst = new JsonArray();
            newestFirst.add(content);
            newestFirst.addAll(contents);
            uploads().add("contents", newestFirst);
            JsonObject response = new JsonObject();
            response.addProperty("id", content.get("id").getAsString());
            return ok(response, "Contenuto inviato, in attesa di approvazione");
        }
    }

    private static boolean hasName(JsonArray types, String name) {
        for (JsonElement t : types) {
            if (t.getAsJsonObject().get("name").getAsString().equals(name)) return true;
        }
        return false;
    }
}
