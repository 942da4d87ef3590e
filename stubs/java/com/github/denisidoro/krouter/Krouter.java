// Stand-in for krouter (com.github.denisidoro.github:krouter:0.0.2), which no registry here serves: only the members
// this app calls.
package com.github.denisidoro.krouter;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Matches URLs against route patterns such as {@code dm78://ct/:ct_id} (a {@code {ct_id}} segment works too) and
 * starts the route's Activity.
 *
 * <p>A URL matches when its scheme and its host/path segments equal the pattern's, a {@code :name} or
 * {@code {name}} segment matching any one segment. Those captured values and the URL's query parameters become
 * the Intent's extras: an int extra when the value is a whole number that fits an int (the app reads ids with
 * getIntExtra), a String extra otherwise.
 */
public class Krouter {
    private final Context context;
    private final Map<String, Class<?>> routes;

    private Krouter(Context context, Map<String, Class<?>> routes) {
        this.context = context;
        this.routes = new LinkedHashMap<>(routes);
    }

    /** The routes map patterns to Activity classes; the first pattern that matches wins. */
    public static Krouter from(Context context, Map<String, Class<?>> routes) {
        return new Krouter(context, routes);
    }

    /** The Router for the first route {@code url} matches, or null when none does. */
    public Router getRouter(String url) {
        if (url == null) return null;
        for (Map.Entry<String, Class<?>> route : routes.entrySet()) {
            Map<String, String> params = match(route.getKey(), url);
            if (params != null) return new Router(context, route.getValue(), params);
        }
        return null;
    }

    /** The captured values and query parameters when {@code url} matches {@code pattern}, else null. */
    static Map<String, String> match(String pattern, String url) {
        String[] patternParts = splitScheme(stripQuery(pattern));
        String[] urlParts = splitScheme(stripQuery(url));
        if (!patternParts[0].equalsIgnoreCase(urlParts[0])) return null;
        List<String> patternSegments = segments(patternParts[1]);
        List<String> urlSegments = segments(urlParts[1]);
        if (patternSegments.size() != urlSegments.size()) return null;

        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < patternSegments.size(); i++) {
            String expected = patternSegments.get(i);
            String actual = urlSegments.get(i);
            String name = null;
            if (expected.startsWith(":") && expected.length() > 1) {
                name = expected.substring(1);
            } else if (expected.startsWith("{") && expected.endsWith("}") && expected.length() > 2) {
                name = expected.substring(1, expected.length() - 1);
            }
            if (name != null) {
                params.put(name, Uri.decode(actual));
            } else if (!expected.equals(actual)) {
                return null;
            }
        }

        String withoutFragment = url.split("#", 2)[0];
        int q = withoutFragment.indexOf('?');
        if (q >= 0) {
            for (String pair : withoutFragment.substring(q + 1).split("&")) {
                if (pair.isEmpty()) continue;
                String[] kv = pair.split("=", 2);
                params.put(Uri.decode(kv[0]), kv.length > 1 ? Uri.decode(kv[1].replace('+', ' ')) : "");
            }
        }
        return params;
    }

    private static String stripQuery(String s) {
        return s.split("#", 2)[0].split("\\?", 2)[0];
    }

    /** {scheme, rest}; the scheme is "" when there is none. */
    private static String[] splitScheme(String s) {
        int i = s.indexOf("://");
        return i < 0 ? new String[]{"", s} : new String[]{s.substring(0, i), s.substring(i + 3)};
    }

    /** The non-empty "/"-separated segments (the host first). */
    private static List<String> segments(String s) {
        List<String> result = new ArrayList<>();
        for (String segment : s.split("/")) {
            if (!segment.isEmpty()) result.add(segment);
        }
        return result;
    }
}
