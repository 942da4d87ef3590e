/*
 * Stand-in for the app's back-end server, which can't be had here. It serves the app's endpoints
 * from in-memory state seeded from seed.json. This file: JSON helpers and the two response
 * envelopes (forum "rs/errcode/head", ACG "code/message/data").
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Collection;

final class Json {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** Builds an object from key/value pairs; values may be JsonElement, String, Number, Boolean, null or a Collection. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    static JsonArray arr(Collection<?> c) {
        return (JsonArray) el(c);
    }

    static JsonElement parse(String s) {
        return new JsonParser().parse(s);
    }

    static String str(JsonObject o, String k, String def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? def : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k, int def) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return def;
        try {
            return (int) Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static JsonArray array(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    // ---- forum ("mobcent") envelope: rs, errcode, head{errCode, errInfo, version, alert}, body ----

    static final String NOT_LOGGED_IN = "50000000";

    static JsonObject forumOk(String info) {
        return obj("rs", 1, "errcode", info == null ? "" : info,
                "head", obj("errCode", "00000000", "errInfo", info == null ? "调用成功,没有任何错误" : info,
                        "version", "2.6.1.7", "alert", 0),
                "body", obj("externInfo", obj("padding", "")));
    }

    /** errcode carries the message (the app toasts it); head.errCode carries the code the app compares. */
    static JsonObject forumErr(String code, String info) {
        return obj("rs", 0, "errcode", info,
                "head", obj("errCode", code, "errInfo", info, "version", "2.6.1.7", "alert", 1),
                "body", obj("externInfo", obj("padding", "")));
    }

    /** The "not logged in" answer of the forum API: errcode "50000000" (ApiConstants.ERRCODE_NOT_LOGGED_IN). */
    static JsonObject forumNeedLogin() {
        JsonObject o = forumErr(NOT_LOGGED_IN, "您需要先登录才能继续本操作");
        o.addProperty("errcode", NOT_LOGGED_IN);
        return o;
    }

    // ---- ACG envelope: code (string), message, data ----

    static JsonObject acg(String code, String message, Object data) {
        JsonObject o = obj("code", code, "message", message);
        if (data != null) o.add("data", el(data));
        return o;
    }

    static JsonObject acgOk(Object data) {
        return acg("200", "success", data);
    }

    /** Body sent with HTTP 401 by the ACG API; it parses as the app's ResultResponse. */
    static JsonObject acgNeedLogin() {
        return obj("code", "401", "message", "请先登录", "rs", 0, "errcode", "请先登录",
                "head", obj("errCode", NOT_LOGGED_IN, "errInfo", "请先登录", "version", "2.6.1.7", "alert", 1));
    }
}
