// Stand-in of the QualeBex backend (a test double, not the real server): the HTTP server and its routing.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A plain JDK HTTP server on 127.0.0.1 answering the REST contract of api.md.
 * The app rewrites every host to this server, so requests are routed by path only: an optional {@code /~vda} and the
 * {@code /~shared/do/api/mobile-app/} prefix are dropped, double slashes collapsed, and the rest (e.g. {@code start/})
 * looked up in the route table ({@link Endpoints#register}). Paths outside the API keep their leading slash as key
 * (e.g. {@code /images/v2015/brand/logo-inverse.png}). The API root with {@code ?_=name} is looked up as {@code ?_=name}.
 * Logical errors are HTTP 200 + JSON error envelope; unknown paths HTTP 404 + JSON error envelope, except image paths
 * (.png, .jpg, .jpeg, .gif, .webp): the files users uploaded are served where the store keeps them ({@link Store#files}),
 * for the rest the art is not at hand, they are answered with one solid shape ({@code backend/image.png}).
 */
public final class BackendServer {
    /** An endpoint: returns the JSON to send (null = empty body). */
    @FunctionalInterface
    public interface Handler {
        JsonElement handle(Request request) throws Exception;
    }

    /** Thrown by handlers for a logical error: sent as HTTP 200 with {@code {"success":false,"code":...}}. */
    public static final class ApiError extends RuntimeException {
        public final String code;

        public ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final String API_PREFIX = "/~shared/do/api/mobile-app/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final byte[] IMAGE_PNG;

    static {
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("backend/image.png")) {
            IMAGE_PNG = in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private final HttpServer http;
    private final Store store = new Store();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Set<String> failing = ConcurrentHashMap.newKeySet();
    private final List<String> log = new ArrayList<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        new Endpoints(store).register(this);
    }

    /** Starts a server on 127.0.0.1:{@code port} (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** E.g. {@code http://127.0.0.1:8089}: the scheme+host the app's requests are rewritten to. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("QualeBex backend stand-in listening on " + server.getBaseUrl());
        Thread.currentThread().join(); // blocks until the process is killed
    }

    // ---- routing ----

    /** Registers (or replaces) the handler of a relative path such as {@code "user/signup/guest/"}. */
    public void route(String relativePath, Handler handler) {
        routes.put(key(relativePath), handler);
    }

    /** The handler registered for a relative path, or null (to share a path between areas). */
    public Handler handler(String relativePath) {
        return routes.get(key(relativePath));
    }

    /** Path relative to the API prefix (trailing slash as sent); paths outside the API are returned whole. */
    static String relativePath(String path) {
        String p = path == null ? "/" : path.replaceAll("/{2,}", "/");
        if (p.startsWith("/~vda/")) p = p.substring(5);
        int i = p.lastIndexOf(API_PREFIX); // last: tolerates the doubled ".../mobile-app/.it/~shared/..." URLs (api.md §1.8)
        if (i >= 0) return p.substring(i + API_PREFIX.length());
        return p.equals(API_PREFIX.substring(0, API_PREFIX.length() - 1)) ? "" : p;
    }

    private static String key(String relativePath) {
        String k = relativePath.replaceAll("/{2,}", "/");
        while (k.length() > 1 && k.endsWith("/")) k = k.substring(0, k.length() - 1);
        return k.equals("/") ? "" : k;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String method = ex.getRequestMethod();
            String rel = relativePath(uri.getPath());
            String rawQuery = uri.getRawQuery();
            synchronized (log) {
                log.add(method + " " + rel + "?" + (rawQuery == null ? "" : rawQuery));
            }
            Map<String, String> headers = new HashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), String.join(",", v)));
            Request req = new Request(method, rel, rawQuery, headers, ex.getRequestBody().readAllBytes());
            String k = key(rel);
            Handler h = k.isEmpty() && req.param("_") != null ? routes.get("?_=" + req.param("_")) : null;
            if (h == null) h = routes.get(k);
            if (failing.contains(k)) {
                send(ex, 500, error("SERVER_ERROR", "Errore del server (simulato)"), req);
            } else if (h == null && k.toLowerCase().matches(".*\\.(png|jpe?g|gif|webp)")) {
                // a file a user uploaded, also in the formats the app asks (ContentMedia.format), else art that is not at hand
                Request.Upload file = store.files.get(k.replaceFirst("^/~media/[a-z]+-[a-z]+/", "/~media/"));
                byte[] bytes = file == null ? IMAGE_PNG : file.data();
                ex.getResponseHeaders().set("Content-Type", file == null ? "image/png" : file.contentType());
                ex.sendResponseHeaders(200, bytes.length);
                ex.getResponseBody().write(bytes);
            } else if (h == null) {
                send(ex, 404, error("NOT_FOUND", "Risorsa non trovata: " + rel), req);
            } else {
                JsonElement reply;
                try {
                    synchronized (store) {
                        reply = h.handle(req);
                    }
                } catch (ApiError e) {
                    reply = error(e.code, e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    send(ex, 500, error("SERVER_ERROR", String.valueOf(e)), req);
                    return;
                }
                send(ex, 200, reply, req);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, JsonElement reply, Request req) throws IOException {
        byte[] bytes = reply == null ? new byte[0] : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        req.replyHeaders.forEach(ex.getResponseHeaders()::set);
        boolean noBody = bytes.length == 0 || req.method.equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, noBody ? -1 : bytes.length);
        if (!noBody) ex.getResponseBody().write(bytes);
    }

    // ---- envelopes (api.md §1.7) ----

    /** {@code {"success":true,"code":"OK"[,"response":response]}}. */
    public static JsonObject ok(JsonElement response) {
        return ok(response, null);
    }

    /** {@code {"success":true,"code":"OK"[,"description":...][,"response":...]}}. */
    public static JsonObject ok(JsonElement response, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("code", "OK");
        if (description != null) o.addProperty("description", description);
        if (response != null) o.add("response", response);
        return o;
    }

    /** {@code {"success":false,"code":code,"description":message,"message":message}}. */
    public static JsonObject error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("code", code);
        o.addProperty("description", message);
        o.addProperty("message", message);
        return o;
    }

    // ---- hooks for tests ----

    public Store store() {
        return store;
    }

    /** Every request so far, in order: {@code METHOD + " " + relative path + "?" + raw query}. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public void clearRequests() {
        synchronized (log) {
            log.clear();
        }
    }

    public boolean isValidToken(String token) {
        return store.validToken(token) != null;
    }

    public void expireToken(String token) {
        store.expireToken(token);
    }

    /** Issues a guest token as {@code user/signup/guest/} would, e.g. to pre-seed the app's preferences. */
    public String issueGuestToken(String deviceId) {
        return store.issueToken(deviceId, null).token;
    }

    public void setMinAppVersion(String version) {
        store.setSeedValue("minAppVersion", version);
    }

    public void setLatestAppVersion(String version) {
        store.setSeedValue("latestAppVersion", version);
    }

    /** From now on answer HTTP 500 for this relative path (e.g. {@code "start/"}). */
    public void failPath(String relativePath) {
        failing.add(key(relativePath));
    }

    public void clearFailPaths() {
        failing.clear();
    }
}
