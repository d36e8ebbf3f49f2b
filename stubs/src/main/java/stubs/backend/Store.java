// Stand-in of the QualeBex backend (a test double, not the real server): its in-memory data.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State of the stand-in: the seed (loaded from the classpath resource {@code backend/seed.json}, then changeable at
 * run time) and the tokens it has issued. Thread-safe enough for handlers plus a test thread.
 */
public final class Store {
    public static final String SEED_RESOURCE = "backend/seed.json";

    /** A token the server issued. {@code userId} is null for guest tokens. */
    public static final class TokenInfo {
        public final String token, deviceId, userId;
        volatile boolean expired;

        TokenInfo(String token, String deviceId, String userId) {
            this.token = token;
            this.deviceId = deviceId;
            this.userId = userId;
        }
    }

    private final JsonObject seed;
    private final Map<String, TokenInfo> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The registered users by id: their profile as the app reads it (UserModel keys) plus "password". */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** The one-time codes "sent" by e-mail or SMS (what the user reads), by {@code action + ":" + type + ":" + value}. */
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    /** The files users uploaded (sign-up and profile photos, report media), by the path of the URL they are served at. */
    public final Map<String, Request.Upload> files = new ConcurrentHashMap<>();

    Store() {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED_RESOURCE)) {
            if (in == null) throw new IllegalStateException("seed not on the classpath: " + SEED_RESOURCE);
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The live seed document (mutable; synchronize on this Store when changing it from another thread). */
    public JsonObject seed() {
        return seed;
    }

    public synchronized String seedString(String key) {
        return seed.has(key) && !seed.get(key).isJsonNull() ? seed.get(key).getAsString() : null;
    }

    public synchronized void setSeedValue(String key, String value) {
        seed.addProperty(key, value);
    }

    /** Issues a new random token and remembers it as valid. */
    public TokenInfo issueToken(String deviceId, String userId) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String token = (userId == null ? "guest-" : "user-") + HexFormat.of().formatHex(b);
        TokenInfo info = new TokenInfo(token, deviceId, userId);
        tokens.put(token, info);
        return info;
    }

    /** The token's record if the server issued it and it has not expired, else null. */
    public TokenInfo validToken(String token) {
        TokenInfo info = token == null ? null : tokens.get(token);
        return info == null || info.expired ? null : info;
    }

    public void expireToken(String token) {
        TokenInfo info = token == null ? null : tokens.get(token);
        if (info != null) info.expired = true;
    }

    /** Keeps an uploaded file, served from now on at {@code url} (whatever its host, as every host is this server). */
    public String keepFile(String url, Request.Upload file) {
        files.put(java.net.URI.create(url).getPath(), file);
        return url;
    }

    /** Loads an area's seed file from the classpath (e.g. {@code backend/feed.json}). */
    public static JsonObject loadResource(String name) {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("not on the classpath: " + name);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The comments posted on an item (the content's live "comments"), as every reply that lists the item counts them. */
    public synchronized long commentCount(String itemId) {
        JsonObject content = seed.getAsJsonObject("content");
        if (content == null) return 0;
        long n = 0;
        for (JsonElement c : content.getAsJsonArray("comments"))
            if (c.getAsJsonObject().get("item").getAsString().equals(itemId)) n++;
        return n;
    }

    /** The user a valid token belongs to, or null for a guest or an invalid token. */
    public JsonObject userFor(String token) {
        TokenInfo info = validToken(token);
        return info == null || info.userId == null ? null : users.get(info.userId);
    }

    /** Compares dotted numeric versions ("7.0.5" vs "7.1"); missing or non-numeric parts count as 0. */
    public static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(number(x, i), number(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        if (i >= parts.length) return 0;
        String digits = parts[i].replaceAll("^(\\d*).*$", "$1"); // leading digits only ("5-beta" → 5)
        return digits.isEmpty() ? 0 : digits.length() > 9 ? Integer.MAX_VALUE : Integer.parseInt(digits);
    }
}
