// Stand-in of the QualeBex backend (a test double, not the real server): one parsed HTTP request.
package stubs.backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A request as the handlers see it: method, relative API path, parameters (query string over body) and uploaded files.
 * Parameter names are kept as sent (brackets included: {@code id[]}, {@code object[0][type]}); values are URL-decoded.
 */
public final class Request {
    /** A file part of a multipart body. */
    public record Upload(String fieldName, String fileName, String contentType, byte[] data) {}

    public final String method;
    /** Path after the API prefix, double slashes collapsed, trailing slash as sent (e.g. {@code "start/"}). */
    public final String path;
    /** Raw query string, or "" when there is none. */
    public final String rawQuery;
    /** Raw body, decoded as UTF-8 ("" when there is none). */
    public final String body;
    /** Request headers, names lower-case. */
    public final Map<String, String> headers;
    /** Query parameters merged over body parameters (the query wins per name). */
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    /** Extra headers a handler wants on the reply (e.g. Set-Cookie, X-Blackstone-Api). */
    public final Map<String, String> replyHeaders = new LinkedHashMap<>();

    Request(String method, String path, String rawQuery, Map<String, String> headers, byte[] rawBody) {
        this.method = method;
        this.path = path;
        this.rawQuery = rawQuery == null ? "" : rawQuery;
        this.headers = new TreeMap<>(headers);
        this.body = new String(rawBody, StandardCharsets.UTF_8);
        Map<String, List<String>> bodyParams = new LinkedHashMap<>();
        String type = this.headers.getOrDefault("content-type", "");
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(type, rawBody, bodyParams);
        } else {
            String b = body.strip();
            if (!b.startsWith("{") && !b.startsWith("[")) {
                parseForm(b, bodyParams); // whatever the content type (api.md §1.5)
            }
        }
        parseForm(this.rawQuery, params);
        bodyParams.forEach(params::putIfAbsent);
    }

    /** First value of a parameter, or null. */
    public String param(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** First value of a parameter, or {@code fallback} when absent or empty. */
    public String param(String name, String fallback) {
        String v = param(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    /** Every value sent under a name (e.g. {@code id[]}). */
    public List<String> params(String name) {
        return params.getOrDefault(name, List.of());
    }

    /** Parses {@code a=1&b=2}; tolerates a leading '?', empty pairs ({@code &&}) and bad escapes. */
    static void parseForm(String s, Map<String, List<String>> into) {
        if (s == null) return;
        if (s.startsWith("?")) s = s.substring(1);
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (k.startsWith("?")) k = k.substring(1);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException badEscape) {
            return s;
        }
    }

    /** Splits a multipart/form-data body into fields (into {@code into}) and files (into {@link #files}). */
    private void parseMultipart(String contentType, byte[] raw, Map<String, List<String>> into) {
        int bi = contentType.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = contentType.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        // ISO-8859-1 maps bytes 1:1 to chars, so file bytes survive the round trip.
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            if (part.startsWith("\r\n")) part = part.substring(2);
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue; // preamble or the closing "--"
            String head = part.substring(0, sep);
            String content = part.substring(sep + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = null, fileName = null, partType = "text/plain";
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(13).trim();
                }
            }
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                files.put(files.containsKey(name) ? name + "#" + files.size() : name, new Upload(name, fileName, partType, bytes)); // each file of a repeated field (media_gallery[])
            } else {
                into.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String header, String attr) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(attr + "=")) {
                String v = p.substring(attr.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }
}
