/*
 * Stand-in for the app's back-end server, which can't be had here. It serves the app's endpoints
 * from in-memory state seeded from seed.json. This file: the request (query, form and multipart
 * parameters, uploaded files) and the response the handlers return.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Turns an HttpExchange into a Req by upper-casing the method, collapsing runs of slashes in the
 * raw path before decoding it, parsing the query, and reading the whole body, which becomes
 * multipart parts or form fields depending on Content-Type. A POST body with no Content-Type that
 * contains '=' and does not start with '{' is also read as a form. Handlers read values through p,
 * which tries form fields, then text parts, then the query, and returns "" when none of them holds
 * a non-empty value; i parses that through a double and falls back to the default. For repeated
 * keys, the first non-empty value wins, and Resp carries only status, content type and body bytes.
 */
final class Http {
    private Http() {
    }

    /** One multipart part: a file when filename != null, otherwise a text field. */
    static final class Part {
        final String name, filename, contentType;
        final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    static final class Req {
        final String method, path, rawQuery;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final List<Part> parts = new ArrayList<>();
        final String client;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String p = ex.getRequestURI().getRawPath();
            p = p.replaceAll("/{2,}", "/");
            path = decode(p);
            rawQuery = ex.getRequestURI().getRawQuery();
            parseUrlEncoded(rawQuery, query);
            client = ex.getRequestHeaders().getFirst("X-Client");
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (ct != null && body.length > 0) {
                String lc = ct.toLowerCase(Locale.ROOT);
                if (lc.startsWith("multipart/")) {
                    parseMultipart(body, boundary(ct));
                } else if (lc.startsWith("application/x-www-form-urlencoded")) {
                    parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
                }
            } else if (body.length > 0 && "POST".equals(method)) {
                // LoggingInterceptor rebuilds the body without a media type; treat it as a form.
                String s = new String(body, StandardCharsets.UTF_8);
                if (s.contains("=") && !s.startsWith("{")) parseUrlEncoded(s, form);
            }
        }

        /** First non-empty value among form fields, text parts and query parameters. */
        String p(String name) {
            String v = form.get(name);
            if (v == null || v.isEmpty()) {
                for (Part part : parts) {
                    if (part.filename == null && part.name.equals(name)) {
                        v = part.text();
                        if (!v.isEmpty()) break;
                    }
                }
            }
            if (v == null || v.isEmpty()) v = query.get(name);
            return v == null ? "" : v;
        }

        String p(String name, String alt) {
            String v = p(name);
            return v.isEmpty() ? p(alt) : v;
        }

        int i(String name, int def) {
            String v = p(name).trim();
            if (v.isEmpty()) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        List<Part> files() {
            List<Part> out = new ArrayList<>();
            for (Part part : parts) if (part.filename != null) out.add(part);
            return out;
        }

        private void parseMultipart(byte[] body, String boundary) {
            if (boundary == null) return;
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start = skipCrlf(body, start);
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int end = next;
                if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
                int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (hdrEnd > 0 && hdrEnd < end) {
                    String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                    String name = null, filename = null, type = null;
                    for (String line : headers.split("\r\n")) {
                        String lc = line.toLowerCase(Locale.ROOT);
                        if (lc.startsWith("content-disposition:")) {
                            name = attr(line, "name");
                            filename = attr(line, "filename");
                        } else if (lc.startsWith("content-type:")) {
                            type = line.substring(line.indexOf(':') + 1).trim();
                        }
                    }
                    byte[] data = new byte[end - (hdrEnd + 4)];
                    System.arraycopy(body, hdrEnd + 4, data, 0, data.length);
                    if (name != null) parts.add(new Part(name, filename, type, data));
                }
                pos = next;
            }
        }
    }

    static final class Resp {
        final int status;
        final String contentType;
        final byte[] body;

        Resp(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Resp json(JsonElement e) {
            return json(200, e);
        }

        static Resp json(int status, JsonElement e) {
            return new Resp(status, "application/json; charset=utf-8", Json.GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Resp html(int status, String html) {
            return new Resp(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            String old = into.get(k);
            if (old == null || old.isEmpty()) into.put(k, v);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String boundary(String ct) {
        for (String piece : ct.split(";")) {
            String t = piece.trim();
            if (t.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = t.substring(9);
                return b.startsWith("\"") && b.endsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return null;
    }

    private static String attr(String header, String key) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            if (t.startsWith(key + "=")) {
                String v = t.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') return i + 2;
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
