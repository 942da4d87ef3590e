/*
 * Stand-in for the app's back-end server, which can't be had here. It serves the app's endpoints
 * from in-memory state seeded from seed.json. This file: the ACG API (/v2/..., /v3/...),
 * answered with code/message/data like the app's ACG beans read them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import stubserver.Http.Req;
import stubserver.Http.Resp;
import stubserver.Store.Comment;
import stubserver.Store.Session;
import stubserver.Store.Topic;
import stubserver.Store.User;

final class AcgApi {
    private final Store s;

    AcgApi(Store s) {
        this.s = s;
    }

    Resp handle(Req q, String path) {
        switch (path) {
            case "v2/site/load": return ok(Json.obj("banner", Json.array(s.splash, "banner")));
            case "v2/auth/verify-code": return verifyCode(q);
            case "v2/auth/singup": return signup(q);
            case "v2/auth/login": return phoneLogin(q);
            case "v2/auth/bind": return bind(q);
            case "v2/kanban/add": return comment(q);
            case "v2/bbs/post": return bbsPosts(q);
            case "v2/news/index": return news(q);
            case "v2/recommend/active": return activities(q);
            case "v2/acg/category": return categories(q);
            case "v2/acg/series-list": return seriesList(q);
            case "v2/acg/hot-comment": return hotComments(q);
            case "v2/ct/series": return seriesDetail(q);
            case "v2/ct/detail": return itemDetail(q);
            case "v2/games/index": return ok(slice(toList(s.games), q.i("offset", 0), 20));
            case "v3/home/index": return home();
            case "v3/index/banner": return ok(Json.array(s.home, "banner"));
            case "v3/acg/index": return acgIndex(q);
            case "v3/search": return search(q);
            case "v3/like/count": return likeCount(q);
            case "v3/like/add": return likeAdd(q);
            case "v3/user/upload-head-image": return uploadAvatar(q);
            case "v3/open-platform/user-info": return storeUserInfo(q);
            default: return Resp.json(404, Json.acg("404", "Not Found: /" + path, null));
        }
    }

    private static Resp ok(Object data) {
        return Resp.json(Json.acgOk(data));
    }

    private static Resp fail(String code, String message) {
        return Resp.json(Json.acg(code, message, null));
    }

    private static Resp needLogin() {
        return Resp.json(401, Json.acgNeedLogin());
    }

    private User me(Req q) {
        return s.auth(q.p("accessToken", "access_token"), q.p("accessSecret", "access_secret"));
    }

    private static <T> List<T> slice(List<T> all, int offset, int limit) {
        int from = Math.max(0, offset), n = limit <= 0 ? 20 : limit;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
    }

    private static List<JsonObject> toList(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject tokens(Session ses) {
        return Json.obj("accessToken", ses.token, "accessSecret", ses.secret, "uid", ses.uid);
    }

    // ------------------------------------------------------------------ accounts

    /** exist=true: registering or binding, so a phone already in use answers "525"; otherwise (forgotten password) the phone must be registered ("526"). */
    private Resp verifyCode(Req q) {
        String mobile = q.p("mobile").trim();
        if (!mobile.matches("1\\d{10}")) return fail("400", "手机号格式不正确");
        boolean exist = q.p("exist").equalsIgnoreCase("true") || q.p("exist").equals("1");
        User owner = s.userByMobile(mobile);
        if (exist && owner != null) return fail("525", "该手机号已注册或已绑定");
        if (!exist && owner == null) return fail("526", "该手机号未注册");
        s.sendCode(mobile);
        return Resp.json(Json.acg("200", "验证码已发送", null));
    }

    /** Steps as PhoneBindPresenter sends them: 1 check the code; 2 bind the phone to an existing account (username+password) or "526"; 3 create the account; 4 reset the password. */
    private Resp signup(Req q) {
        int step = q.i("step", 0);
        String mobile = q.p("mobile").trim(), code = q.p("vertify_code");
        String username = q.p("username").trim(), password = q.p("password");
        if ((step == 2 || step == 3) && s.userByMobile(mobile) != null) return fail("525", "该手机号已注册或已绑定");
        if (!s.checkCode(mobile, code)) return fail("400", "验证码错误或已过期");
        switch (step) {
            case 1:
                return Resp.json(Json.acg("200", "验证码正确", null));
            case 2: {
                User u = s.userByName(username);
                if (u == null) return fail("526", "该用户未注册");
                if (!u.password.equals(password)) return fail("400", "用户名已存在，密码不正确");
                if (!u.mobile.isEmpty()) return fail("525", "该账号已绑定其他手机号");
                u.mobile = mobile;
                s.useCode(mobile);
                return Resp.json(Json.acg("200", "绑定成功", tokens(s.login(u))));
            }
            case 3: {
                if (username.isEmpty()) return fail("400", "用户名不能为空");
                if (s.userByName(username) != null) return fail("400", "用户名已被占用");
                if (password.length() < 6) return fail("400", "密码不能少于6位");
                User u = s.createUser(username, password, mobile);
                s.useCode(mobile);
                return Resp.json(Json.acg("200", "注册成功", tokens(s.login(u))));
            }
            case 4: {
                User u = s.userByMobile(mobile);
                if (u == null) return fail("526", "该手机号未注册");
                if (password.length() < 6) return fail("400", "密码不能少于6位");
                u.password = password;
                s.useCode(mobile);
                s.logoutEverywhere(u.uid);
                return Resp.json(Json.acg("200", "密码已重置", tokens(s.login(u))));
            }
            default:
                return fail("400", "参数错误");
        }
    }

    private Resp phoneLogin(Req q) {
        User u = s.userByMobile(q.p("mobile").trim());
        if (u == null) return fail("526", "该手机号未注册");
        if (!u.password.equals(q.p("password"))) return fail("400", "密码错误");
        return Resp.json(Json.acg("200", "登录成功", tokens(s.login(u))));
    }

    private Resp bind(Req q) {
        User me = me(q);
        if (me == null) return needLogin();
        String mobile = q.p("mobile").trim();
        User owner = s.userByMobile(mobile);
        if (owner != null && owner.uid != me.uid) return fail("525", "该手机号已被其他账号绑定");
        if (!s.checkCode(mobile, q.p("vertify_code"))) return fail("400", "验证码错误或已过期");
        me.mobile = mobile;
        s.useCode(mobile);
        return Resp.json(Json.acg("200", "绑定成功", null));
    }

    private Resp storeUserInfo(Req q) {
        User me = me(q);
        if (me == null) return needLogin();
        String app = q.p("appId");
        return ok(Json.obj("uid", me.uid, "open_id", "stub-" + app + "-" + me.uid, "app_id", app, "username", me.name,
                "nickname", me.name, "avatar", me.icon, "mobile", me.mobile, "score", me.score, "gold", me.gold,
                "dev", q.query.containsKey("dev") ? 1 : 0));
    }

    private Resp uploadAvatar(Req q) {
        User me = me(q);
        if (me == null) return needLogin();
        List<Http.Part> files = q.files();
        if (files.isEmpty()) return fail("400", "没有收到上传的文件");
        Http.Part f = files.get(0);
        Store.Upload up = s.addUpload(me.uid, f.data, f.contentType, f.filename);
        me.icon = s.uploadUrl(up);
        return Resp.json(Json.acg("200", "上传成功", Json.obj("url", me.icon)));
    }

    // ------------------------------------------------------------------ feeds

    private JsonObject postCard(Topic t) {
        User u = s.users.get(t.uid);
        List<String> imgs = Store.images(t.content);
        return Json.obj("tid", t.tid, "fid", t.fid, "link", s.base + "post/" + t.tid + ".html", "link_type", "post",
                "title", t.title, "image", imgs.isEmpty() ? "" : imgs.get(0), "cover", imgs.isEmpty() ? "" : imgs.get(0),
                "avatar", u == null ? "" : u.icon, "username", u == null ? "" : u.name, "uid", t.uid,
                "replies", String.valueOf(t.posts.size()), "dateline", Store.day(t.created));
    }

    private List<Topic> topicsWhere(java.util.function.Predicate<Topic> p) {
        List<Topic> out = new ArrayList<>();
        for (Topic t : s.topics.values()) if (p.test(t)) out.add(t);
        out.sort(Comparator.comparingLong((Topic t) -> t.created).reversed());
        return out;
    }

    private Resp home() {
        JsonArray news = new JsonArray(), post = new JsonArray(), review = new JsonArray();
        for (Topic t : slice(topicsWhere(t -> t.cid > 0), 0, 6)) news.add(postCard(t));
        for (Topic t : slice(topicsWhere(t -> t.essence == 1), 0, 6)) post.add(postCard(t));
        for (Topic t : slice(topicsWhere(t -> t.review == 1), 0, 6)) review.add(postCard(t));
        JsonObject r = Json.acgOk(Json.obj("banner", Json.array(s.home, "banner"), "news", news, "post", post, "review", review));
        r.addProperty("cached_at", String.valueOf(System.currentTimeMillis() / 1000));
        return Resp.json(r);
    }

    /** type 1: good (essence) posts, type 2: reviews; bid 0 means every board. */
    private Resp bbsPosts(Req q) {
        int type = q.i("type", 1), bid = q.i("bid", 0);
        java.util.function.Predicate<Topic> kind = type == 2 ? t -> t.review == 1 : t -> t.essence == 1;
        LinkedHashMap<Integer, JsonObject> boards = new LinkedHashMap<>();
        for (Topic t : topicsWhere(kind)) {
            Store.Board b = s.boards.get(t.fid);
            if (b != null) boards.putIfAbsent(b.id, Json.obj("bid", b.id, "name", b.name));
        }
        JsonArray tiezi = new JsonArray();
        for (Topic t : slice(topicsWhere(t -> kind.test(t) && (bid <= 0 || t.fid == bid)), q.i("offset", 0), q.i("limit", 20))) {
            tiezi.add(postCard(t));
        }
        return ok(Json.obj("zqlist", Json.arr(new ArrayList<>(boards.values())), "tiezi", tiezi, "banner", new JsonArray()));
    }

    /** News are the topics that carry a news category (cid); cid 0 / zq_id 0 mean all. */
    private Resp news(Req q) {
        int cid = q.i("cid", 0), zq = q.i("zq_id", 0);
        JsonArray list = new JsonArray();
        for (Topic t : slice(topicsWhere(t -> t.cid > 0 && (cid <= 0 || t.cid == cid) && (zq <= 0 || t.zq == zq)),
                q.i("offset", 0), q.i("limit", 20))) {
            JsonObject card = postCard(t);
            card.addProperty("publishtime", Store.minute(t.created));
            card.addProperty("cid", t.cid);
            card.addProperty("zq_id", t.zq);
            list.add(card);
        }
        return ok(Json.obj("zqlist", Json.arr(s.newsCategories), "news", list, "banner", new JsonArray()));
    }

    private Resp activities(Req q) {
        JsonArray out = new JsonArray();
        for (JsonObject a : slice(s.activities, q.i("offset", 0), q.i("limit", 6))) {
            JsonObject o = Json.copy(a);
            Topic t = s.topics.get(Json.num(a, "tid", 0));
            if (t != null) {
                o.addProperty("link", s.base + "post/" + t.tid + ".html");
                o.addProperty("replies", t.posts.size());
                o.addProperty("dateline", Store.day(t.created));
            }
            out.add(o);
        }
        return ok(out);
    }

    // ------------------------------------------------------------------ ACG catalogue

    private JsonObject ctEntry(JsonObject i) {
        return Json.obj("ctid", Json.num(i, "id", 0), "id", Json.num(i, "id", 0), "name", Json.str(i, "name", ""),
                "cover", Json.str(i, "cover", ""), "zqid", Json.num(i, "zq_id", 0), "type", Json.num(i, "type", 0),
                "type_name", Json.str(i, "type_name", ""), "release_date", Json.str(i, "release_date", ""),
                "factory", Json.str(i, "factory", ""), "series_id", Json.num(i, "series_id", 0));
    }

    /** Item/series in the fields of AssembleDetailEntity and ClassifyInfoSelectBean (ct = name, ctlx = type name). */
    private JsonObject ctRecord(int id, String name, String cover, int zq, String typeName, String factory, int hot) {
        return Json.obj("id", id, "ct", name, "search", name, "ctlx", typeName, "changshang_ctid", 0, "hot", hot, "jy", 0,
                "gx", 0, "cover", cover, "cover_info", Json.obj("width", 64, "height", 64), "ctime", s.startedAt / 1000,
                "zqid", zq, "uid", 0, "factory", factory);
    }

    private JsonObject seriesRecord(JsonObject se) {
        return ctRecord(Json.num(se, "id", 0), Json.str(se, "name", ""), Json.str(se, "cover", ""), Json.num(se, "zq_id", 0),
                "系列", Json.str(se, "factory", ""), 0);
    }

    private Resp acgIndex(Req q) {
        int zt = q.i("zt_id", 0);
        JsonArray series = new JsonArray();
        for (JsonObject c : s.categories) {
            if (zt > 0 && Json.num(c, "zq_id", 0) != zt) continue;
            series.add(Json.obj("id", Json.num(c, "id", 0), "name", Json.str(c, "name", ""), "cover", Json.str(c, "cover", ""),
                    "zq_id", Json.num(c, "zq_id", 0)));
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject i : s.items.values()) if (zt <= 0 || Json.num(i, "zq_id", 0) == zt) items.add(i);
        List<JsonObject> byDate = new ArrayList<>(items), byHot = new ArrayList<>(items);
        byDate.sort(Comparator.comparing((JsonObject i) -> Json.str(i, "release_date", "")).reversed());
        byHot.sort(Comparator.comparingInt((JsonObject i) -> Json.num(i, "hot", 0) + 10 * s.commentCount(Json.num(i, "id", 0))).reversed());
        JsonArray fresh = new JsonArray(), hot = new JsonArray();
        for (JsonObject i : slice(byDate, 0, 9)) fresh.add(ctEntry(i));
        for (JsonObject i : slice(byHot, 0, 9)) hot.add(ctEntry(i));
        return ok(Json.obj("nav", Json.arr(s.zones), "series", series, "new", fresh, "hot", hot));
    }

    private Resp categories(Req q) {
        int zq = q.i("zq_id", 0);
        JsonArray cats = new JsonArray();
        for (JsonObject c : s.categories) {
            if (zq > 0 && Json.num(c, "zq_id", 0) != zq) continue;
            JsonArray ser = new JsonArray();
            StringBuilder ids = new StringBuilder();
            for (JsonObject se : s.series) {
                if (Json.num(se, "category_id", 0) != Json.num(c, "id", 0)) continue;
                ser.add(seriesRecord(se));
                ids.append(ids.length() == 0 ? "" : ",").append(Json.num(se, "id", 0));
            }
            cats.add(Json.obj("id", Json.num(c, "id", 0), "name", Json.str(c, "name", ""), "cover", Json.str(c, "cover", ""),
                    "zq_id", Json.num(c, "zq_id", 0), "sort", Json.num(c, "sort", 0), "state", 1,
                    "created_at", s.startedAt / 1000, "series_ct_ids", ids.toString(), "series", ser));
        }
        JsonArray zq_list = new JsonArray();
        for (JsonObject z : s.zones) zq_list.add(Json.obj("id", Json.num(z, "id", 0), "name", Json.str(z, "name", ""), "image", Json.str(z, "image", "")));
        return ok(Json.obj("category", cats, "zq_list", zq_list));
    }

    private Resp seriesList(Req q) {
        int zq = q.i("zq_id", 0), cat = q.i("zqxl_id", 0);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject se : s.series) {
            if (zq > 0 && Json.num(se, "zq_id", 0) != zq) continue;
            if (cat > 0 && Json.num(se, "category_id", 0) != cat) continue;
            all.add(se);
        }
        JsonArray out = new JsonArray();
        for (JsonObject se : slice(all, q.i("offset", 0), q.i("limit", 10))) {
            out.add(Json.obj("id", Json.num(se, "id", 0), "ct", Json.str(se, "name", ""), "cover", Json.str(se, "cover", ""),
                    "factory", Json.str(se, "factory", ""), "total", s.itemsOfSeries(Json.num(se, "id", 0)).size(),
                    "zq_id", Json.num(se, "zq_id", 0), "zqxl_id", Json.num(se, "category_id", 0)));
        }
        return ok(Json.obj("series_list", out, "total", all.size()));
    }

    private Resp seriesDetail(Req q) {
        JsonObject se = s.seriesById(q.i("id", 0));
        if (se == null) return fail("404", "系列不存在");
        int sid = Json.num(se, "id", 0), tag = q.i("tag_id", 0);
        List<JsonObject> items = s.itemsOfSeries(sid);
        Set<Integer> ids = new HashSet<>();
        for (JsonObject i : items) ids.add(Json.num(i, "id", 0));
        JsonArray related = new JsonArray();
        for (JsonObject other : s.series) {
            if (related.size() >= 4) break;
            if (Json.num(other, "id", 0) != sid && Json.num(other, "category_id", 0) == Json.num(se, "category_id", 0)) related.add(seriesRecord(other));
        }
        JsonObject ct = Json.obj("id", sid, "ct", Json.str(se, "name", ""), "des", Json.str(se, "des", ""),
                "s_zhoubianxlfl", "", "fen", s.fen(ids), "cover", Json.str(se, "cover", ""), "total", items.size(),
                "l_jiancheng", Json.str(se, "short", ""), "l_ctgl_csgsqy", related);
        JsonArray tags = new JsonArray();
        for (JsonElement e : Json.array(se, "tags")) {
            JsonObject t = e.getAsJsonObject();
            tags.add(ctRecord(Json.num(t, "id", 0), Json.str(t, "name", ""), Json.str(se, "cover", ""), Json.num(se, "zq_id", 0),
                    "标签", Json.str(se, "factory", ""), 0));
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject i : items) if (tag <= 0 || Json.num(i, "tag_id", 0) == tag) chosen.add(i);
        JsonArray out = new JsonArray();
        for (JsonObject i : slice(chosen, q.i("offset", 0), q.i("limit", 3))) {
            JsonObject rec = ctRecord(Json.num(i, "id", 0), Json.str(i, "name", ""), Json.str(i, "cover", ""), Json.num(i, "zq_id", 0),
                    Json.str(i, "type_name", ""), Json.str(i, "factory", ""), Json.num(i, "hot", 0));
            rec.addProperty("release_date", Json.str(i, "release_date", ""));
            rec.addProperty("tag_id", Json.num(i, "tag_id", 0));
            out.add(rec);
        }
        return ok(Json.obj("ct", ct, "items", out, "tags", tags));
    }

    /**
     * One item for its page (toyDetails.html): the item with its zone, category and series, its images, its score and
     * its comments, newest first, each with its replies (replies to replies included) oldest first.
     */
    private Resp itemDetail(Req q) {
        JsonObject i = s.items.get(q.i("id", 0));
        if (i == null) return fail("404", "词条不存在");
        int id = Json.num(i, "id", 0);
        JsonObject se = s.seriesById(Json.num(i, "series_id", 0));
        JsonObject cat = null, zone = null;
        for (JsonObject c : s.categories) if (se != null && Json.num(c, "id", 0) == Json.num(se, "category_id", 0)) cat = c;
        for (JsonObject z : s.zones) if (Json.num(z, "id", 0) == Json.num(i, "zq_id", 0)) zone = z;
        JsonArray images = Json.array(i, "images");
        if (images.size() == 0) images.add(Json.str(i, "cover", ""));
        JsonObject ct = ctEntry(i);
        ct.addProperty("des", Json.str(i, "des", ""));
        ct.add("images", images);
        ct.addProperty("zone", Json.str(zone, "name", ""));
        ct.addProperty("category", Json.str(cat, "name", ""));
        ct.addProperty("series", Json.str(se, "name", ""));
        List<Comment> top = new ArrayList<>();
        for (Comment c : s.comments) if (c.ctid == id && c.parent == 0) top.add(c);
        top.sort(Comparator.comparingLong((Comment c) -> c.created).reversed());
        JsonArray comments = new JsonArray();
        for (Comment c : top) {
            JsonObject o = commentRecord(c, null);
            JsonArray replies = new JsonArray();
            for (Comment r : s.comments) {
                Comment root = r;
                while (root.parent != 0 && s.comment(root.parent) != null) root = s.comment(root.parent);
                if (r != c && root == c) replies.add(commentRecord(r, s.comment(r.parent)));
            }
            o.add("replies", replies);
            comments.add(o);
        }
        Set<Integer> one = new HashSet<>();
        one.add(id);
        return ok(Json.obj("ct", ct, "fen", s.fen(one), "comments", comments));
    }

    private JsonObject commentRecord(Comment c, Comment to) {
        User u = s.users.get(c.uid), tu = to == null ? null : s.users.get(to.uid);
        List<String> images = new ArrayList<>();
        for (String im : c.images.split(",")) if (!im.trim().isEmpty()) images.add(im.trim());
        return Json.obj("id", c.id, "uid", c.uid, "username", u == null ? "" : u.name, "avatar", u == null ? "" : u.icon,
                "message", c.message, "fen", c.fen, "images", images, "link", c.link, "ctime", Store.minute(c.created),
                "to_uid", to == null ? 0 : to.uid, "to_name", tu == null ? "" : tu.name);
    }

    /** offset here is a page number from 1 (UserRelationPresenter), limit the page size. */
    private Resp hotComments(Req q) {
        int uid = q.i("uid", 0), page = Math.max(1, q.i("offset", 1)), limit = q.i("limit", 10);
        List<Comment> mine = new ArrayList<>();
        for (Comment c : s.comments) if (c.uid == uid) mine.add(c);
        mine.sort(Comparator.comparingLong((Comment c) -> c.created).reversed());
        JsonArray hot = new JsonArray();
        for (Comment c : slice(mine, (page - 1) * limit, limit)) {
            JsonObject item = s.items.get(c.ctid);
            hot.add(Json.obj("id", c.id, "ctid", c.ctid, "title", item == null ? "" : Json.str(item, "name", ""),
                    "cover", item == null ? "" : Json.str(item, "cover", ""), "message", c.message, "fen", c.fen,
                    "ctime", c.created / 1000));
        }
        return ok(Json.obj("hot", hot));
    }

    /**
     * A comment on an item (idtype ct, oid = item id) or a reply to a comment (fid = the parent
     * comment id, or oid = a comment id). fen is the score (stars x 2).
     */
    private Resp comment(Req q) {
        User me = me(q);
        if (me == null) return needLogin();
        String message = q.p("message").trim();
        if (message.isEmpty()) return Resp.json(Json.acg("400", "评论内容不能为空", null));
        int oid = q.i("oid", 0), fid = q.i("fid", 0);
        Comment parent = fid > 0 ? s.comment(fid) : null;
        if (parent == null && !s.items.containsKey(oid)) parent = s.comment(oid);
        int ctid = parent != null ? parent.ctid : oid;
        if (!s.items.containsKey(ctid)) return Resp.json(Json.acg("404", "词条不存在", null));
        if (parent != null && parent.uid == me.uid) return Resp.json(Json.acg("400", "Forbid comment oneself", null));
        int fen = Math.max(0, Math.min(10, q.i("fen", 0)));
        Comment c = s.addComment(me.uid, q.p("idtype").isEmpty() ? "ct" : q.p("idtype"), ctid, parent == null ? 0 : parent.id,
                message, q.p("images"), q.p("link"), parent == null ? fen : 0, q.i("category_id", 0));
        Set<Integer> one = new HashSet<>();
        one.add(ctid);
        return Resp.json(Json.acg("200", parent == null ? "评论成功" : "回复成功",
                Json.obj("id", c.id, "ctid", ctid, "fen", s.fen(one))));
    }

    // ------------------------------------------------------------------ search and likes

    private Resp search(Req q) {
        String kw = q.p("q").trim().toLowerCase(Locale.ROOT);
        int it = q.i("it", 3), page = Math.max(1, q.i("page", 1)), size = 20;
        JsonArray ct = new JsonArray(), bbs = new JsonArray();
        if (!kw.isEmpty() && (it == 1 || it == 3)) {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject i : s.items.values()) {
                String hay = (Json.str(i, "name", "") + " " + Json.str(i, "des", "") + " " + Json.str(i, "type_name", "") + " "
                        + Json.str(i, "factory", "")).toLowerCase(Locale.ROOT);
                if (hay.contains(kw)) hits.add(i);
            }
            for (JsonObject i : slice(hits, (page - 1) * size, size)) ct.add(ctEntry(i));
        }
        if (!kw.isEmpty() && (it == 2 || it == 3)) {
            List<Topic> hits = topicsWhere(t -> (t.title + " " + Store.text(t.content)).toLowerCase(Locale.ROOT).contains(kw));
            for (Topic t : slice(hits, (page - 1) * size, size)) {
                List<String> imgs = Store.images(t.content);
                bbs.add(Json.obj("tid", t.tid, "fid", t.fid, "cover", imgs.isEmpty() ? "" : imgs.get(0), "title", t.title,
                        "content", ForumApi.summary(Store.text(t.content), 80), "dateline", Store.day(t.created),
                        "created_at", t.created / 1000));
            }
        }
        JsonObject data = new JsonObject();
        if (it == 1 || it == 3) data.add("ct", ct);
        if (it == 2 || it == 3) data.add("bbs", bbs);
        return ok(data);
    }

    private Resp likeCount(Req q) {
        User me = me(q);
        JsonArray out = new JsonArray();
        LinkedHashSet<Integer> tids = new LinkedHashSet<>();
        for (String p : q.p("tid").split(",")) {
            try {
                tids.add(Integer.parseInt(p.trim()));
            } catch (NumberFormatException ignored) {
                // skip blanks
            }
        }
        for (Integer tid : tids) {
            Topic t = s.topics.get(tid);
            out.add(Json.obj("tid", tid, "total", t == null ? 0 : s.likeTotal(t), "me", me != null && s.liked(tid, me.uid) ? 1 : 0));
        }
        return ok(out);
    }

    /** Not logged in answers code "401" in the body (ImageTextPresenter checks it); a like cannot be undone. data and dataBean carry the same {tid, total, me}. */
    private Resp likeAdd(Req q) {
        User me = me(q);
        int tid = q.i("tid", 0);
        if (me == null) return Resp.json(Json.acg("401", "请先登录", null));
        Topic t = s.topics.get(tid);
        JsonObject bean;
        String code = "200", msg = "点赞成功";
        if (t == null) {
            bean = Json.obj("tid", tid, "total", 0, "me", 0);
            code = "404";
            msg = "帖子不存在";
        } else {
            if (!s.likes.computeIfAbsent(tid, k -> new LinkedHashSet<>()).add(me.uid)) msg = "已经赞过了";
            bean = Json.obj("tid", tid, "total", s.likeTotal(t), "me", 1);
        }
        JsonObject r = Json.acg(code, msg, bean);
        r.add("dataBean", bean);
        return Resp.json(r);
    }
}
