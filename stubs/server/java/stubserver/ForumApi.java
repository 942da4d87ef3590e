/*
 * Stand-in for the app's back-end server, which can't be had here. It serves the app's endpoints
 * from in-memory state seeded from seed.json. This file: the forum ("mobcent") API under
 * .../index.php?r=..., answered with rs/errcode/head/body like the app's forum beans read them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import stubserver.Http.Req;
import stubserver.Http.Resp;
import stubserver.Store.Board;
import stubserver.Store.Notice;
import stubserver.Store.Post;
import stubserver.Store.Session;
import stubserver.Store.Topic;
import stubserver.Store.User;

final class ForumApi {
    private final Store s;

    ForumApi(Store s) {
        this.s = s;
    }

    Resp handle(Req q) {
        String r = q.query.containsKey("r") ? q.query.get("r") : q.p("r");
        switch (r) {
            case "user/login": return Resp.json(login(q));
            case "user/userinfo": return Resp.json(userInfo(q));
            case "user/updateuserinfo": return Resp.json(updateUserInfo(q));
            case "user/getsetting": return Resp.json(setting());
            case "user/topiclist": return Resp.json(userTopics(q));
            case "user/userlist": return Resp.json(userList(q));
            case "user/userfavorite": return Resp.json(favorite(q));
            case "user/report": return Resp.json(report(q));
            case "user/useradminview": return userAdminView(q);
            case "forum/forumlist": return Resp.json(forumList());
            case "forum/topiclist": return Resp.json(topicList(q));
            case "forum/postlist": return Resp.json(postList(q));
            case "forum/topicadmin": return Resp.json(topicAdmin(q));
            case "forum/sendattachmentex": return Resp.json(upload(q));
            case "forum/atuserlist": return Resp.json(atUsers(q));
            case "message/heart": return Resp.json(heart(q));
            case "message/notifylist": return Resp.json(notifyList(q));
            case "message/pmsessionlist": return Resp.json(pmSessions(q));
            default: return Resp.json(404, Json.forumErr("00000404", "接口不存在: " + r));
        }
    }

    private User me(Req q) {
        return s.auth(q.p("accessToken"), q.p("accessSecret"));
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int p = Math.max(1, page), n = Math.max(1, size);
        int from = (p - 1) * n;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
    }

    private static void paging(JsonObject r, int page, int size, int total) {
        int p = Math.max(1, page), n = Math.max(1, size);
        r.addProperty("page", p);
        r.addProperty("has_next", p * n < total ? 1 : 0);
        r.addProperty("total_num", total);
    }

    // ------------------------------------------------------------------ user

    private JsonObject login(Req q) {
        User u = s.userByLogin(q.p("username"));
        JsonObject r;
        if (u == null) {
            r = Json.forumErr("00100001", "用户名不存在");
        } else if (!u.password.equals(q.p("password"))) {
            r = Json.forumErr("00100002", "密码错误");
        } else {
            Session ses = s.login(u);
            r = Json.forumOk(null);
            r.addProperty("token", ses.token);
            r.addProperty("secret", ses.secret);
            r.addProperty("uid", u.uid);
            r.addProperty("avatar", u.icon);
            r.addProperty("userName", u.name);
            r.addProperty("isValidation", 0);
            return r;
        }
        r.addProperty("token", "");
        r.addProperty("secret", "");
        return r;
    }

    private JsonObject userInfo(Req q) {
        User me = me(q);
        if (me == null) return Json.forumNeedLogin();
        int id = q.i("userId", 0);
        User u = id <= 0 ? me : s.users.get(id);
        if (u == null) return Json.forumErr("00100003", "用户不存在");
        JsonObject r = Json.forumOk(null);
        int friendNum = s.friends.getOrDefault(u.uid, new LinkedHashMap<>()).size();
        Object[] fields = {"uid", u.uid, "name", u.name, "icon", u.icon, "gender", u.gender, "email", u.email,
                "mobile", u.uid == me.uid ? u.mobile : "", "userTitle", u.userTitle, "level", u.level,
                "score", u.score, "credits", u.score, "gold_num", u.gold, "topic_num", s.topicsOf(u.uid).size(),
                "reply_posts_num", s.replyCount(u.uid), "essence_num", s.essenceCount(u.uid),
                "isFriend", s.areFriends(me.uid, u.uid) ? 1 : 0, "is_black", 0, "is_follow", 0, "status", 1,
                "signature", u.signature, "friend_num", friendNum, "follow_num", friendNum};
        for (int i = 0; i < fields.length; i += 2) r.add((String) fields[i], Json.el(fields[i + 1]));
        JsonObject body = r.getAsJsonObject("body");
        String gender = u.gender == 1 ? "男" : u.gender == 2 ? "女" : "保密";
        body.add("profileList", Json.arr(List.of(
                Json.obj("type", "gender", "title", "性别", "data", gender),
                Json.obj("type", "birthday", "title", "生日", "data", u.birthday),
                Json.obj("type", "education", "title", "学历", "data", u.education),
                Json.obj("type", "qq", "title", "QQ", "data", u.qq),
                Json.obj("type", "taobao", "title", "阿里旺旺", "data", u.taobao),
                Json.obj("type", "friends", "title", "好友数", "data", String.valueOf(friendNum)))));
        body.add("creditList", Json.arr(List.of(
                Json.obj("type", "extcredits1", "title", "威望", "data", u.weiwang),
                Json.obj("type", "extcredits2", "title", "金钱", "data", u.gold),
                Json.obj("type", "extcredits3", "title", "贡献", "data", u.contribute))));
        body.add("creditShowList", Json.arr(List.of(Json.obj("type", "credits", "title", "积分", "data", u.score))));
        return r;
    }

    private JsonObject updateUserInfo(Req q) {
        User me = me(q);
        if (me == null) return Json.forumNeedLogin();
        String type = q.p("type");
        if (type.equalsIgnoreCase("info") || (type.isEmpty() && q.p("newPassword").isEmpty())) {
            if (!q.p("gender").isEmpty()) me.gender = q.i("gender", me.gender);
            if (!q.p("avatar").isEmpty()) me.icon = q.p("avatar");
            JsonObject r = Json.forumOk("修改成功");
            r.addProperty("token", "");
            r.addProperty("secret", "");
            return r;
        }
        String oldPwd = q.p("oldPassword"), newPwd = q.p("newPassword");
        if (!me.password.equals(oldPwd)) return Json.forumErr("00100010", "原密码错误");
        if (newPwd.length() < 6) return Json.forumErr("00100011", "新密码不能少于6位");
        me.password = newPwd;
        s.logoutEverywhere(me.uid);
        Session ses = s.login(me);
        JsonObject r = Json.forumOk("密码修改成功");
        r.addProperty("token", ses.token);
        r.addProperty("secret", ses.secret);
        return r;
    }

    private JsonObject setting() {
        JsonObject r = Json.forumOk(null);
        JsonObject body = Json.copy(s.settings);
        JsonArray postInfo = Json.array(body, "postInfo");
        LinkedHashSet<Integer> have = new LinkedHashSet<>();
        for (JsonElement e : postInfo) have.add(Json.num(e.getAsJsonObject(), "fid", 0));
        for (Board b : s.boards.values()) {
            if (have.contains(b.id)) continue;
            JsonObject perm = Json.obj("isHidden", 0, "isAnonymous", 0, "isOnlyAuthor", 0, "allowPostAttachment", 1, "allowPostImage", 1);
            JsonObject topic = Json.copy(perm);
            topic.addProperty("isOnlyTopicType", 0);
            JsonArray types = new JsonArray();
            for (JsonElement c : b.classifications) {
                types.add(Json.obj("classificationType_id", Json.num(c.getAsJsonObject(), "id", 0),
                        "classificationType_name", Json.str(c.getAsJsonObject(), "name", "")));
            }
            topic.add("classificationType_list", types);
            topic.add("newTopicPanel", new JsonArray());
            postInfo.add(Json.obj("fid", b.id, "post", perm, "topic", topic));
        }
        body.add("postInfo", postInfo);
        body.addProperty("serverTime", String.valueOf(System.currentTimeMillis()));
        r.add("body", body);
        return r;
    }

    private JsonObject userTopics(Req q) {
        User viewer = me(q);
        int uid = q.i("uid", 0);
        if (uid <= 0 && viewer != null) uid = viewer.uid;
        if (!s.users.containsKey(uid)) return Json.forumErr("00100003", "用户不存在");
        String type = q.p("type").isEmpty() ? "topic" : q.p("type");
        int page = q.i("page", 1), size = q.i("pageSize", 10);
        List<JsonObject> all = new ArrayList<>();
        if (type.equals("reply")) {
            for (Map.Entry<Topic, Post> en : s.repliesOf(uid).entrySet()) {
                JsonObject o = topicEntry(en.getKey(), viewer);
                o.addProperty("message", Store.text(en.getValue().content));
                o.addProperty("reply_posts_id", en.getValue().pid);
                o.addProperty("last_reply_date", String.valueOf(en.getValue().created));
                all.add(o);
            }
        } else if (type.equals("favorite")) {
            List<Integer> ids = new ArrayList<>(s.favorites.getOrDefault(uid, new LinkedHashSet<>()));
            Collections.reverse(ids);
            for (Integer tid : ids) {
                Topic t = s.topics.get(tid);
                if (t != null) all.add(topicEntry(t, viewer));
            }
        } else {
            for (Topic t : s.topicsOf(uid)) all.add(topicEntry(t, viewer));
        }
        JsonObject r = Json.forumOk(null);
        paging(r, page, size, all.size());
        r.add("list", Json.arr(page(all, page, size)));
        return r;
    }

    private JsonObject userList(Req q) {
        User me = me(q);
        if (me == null) return Json.forumNeedLogin();
        int uid = q.i("uid", 0);
        if (uid <= 0) uid = me.uid;
        List<Map.Entry<Integer, Long>> fr = new ArrayList<>(s.friends.getOrDefault(uid, new LinkedHashMap<>()).entrySet());
        if (q.p("orderBy").equals("dateline") || q.p("orderBy").isEmpty()) {
            fr.sort(Comparator.comparingLong((Map.Entry<Integer, Long> e) -> e.getValue()).reversed());
        }
        List<JsonObject> all = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : fr) {
            User u = s.users.get(e.getKey());
            if (u == null) continue;
            all.add(Json.obj("uid", u.uid, "name", u.name, "icon", u.icon, "signature", u.signature, "gender", u.gender,
                    "dateline", String.valueOf(e.getValue()), "lastLogin", String.valueOf(e.getValue()),
                    "isFriend", s.areFriends(me.uid, u.uid) ? 1 : 0, "isFollow", 0, "status", 1, "level", u.level,
                    "userTitle", u.userTitle, "distance", "", "location", ""));
        }
        int page = q.i("page", 1), size = q.i("pageSize", 20);
        JsonObject r = Json.forumOk(null);
        paging(r, page, size, all.size());
        r.add("list", Json.arr(page(all, page, size)));
        return r;
    }

    private JsonObject favorite(Req q) {
        User me = me(q);
        if (me == null) return Json.forumNeedLogin();
        int tid = q.i("id", 0);
        if (!s.topics.containsKey(tid)) return Json.forumErr("00300001", "帖子不存在或已被删除");
        LinkedHashSet<Integer> set = s.favorites.computeIfAbsent(me.uid, k -> new LinkedHashSet<>());
        if ("delfavorite".equals(q.p("action"))) {
            set.remove(tid);
            return Json.forumOk("取消收藏成功");
        }
        set.remove(tid);
        set.add(tid);
        return Json.forumOk("收藏成功");
    }

    private JsonObject report(Req q) {
        User me = me(q);
        if (me == null) return Json.forumNeedLogin();
        JsonObject rec = Json.obj("uid", me.uid, "idType", q.p("idType"), "id", q.i("id", 0), "message", q.p("message"),
                "time", System.currentTimeMillis());
        s.reports.add(rec);
        System.out.println("[report] " + rec);
        return Json.forumOk("举报成功");
    }

    private Resp userAdminView(Req q) {
        User me = me(q);
        String msg;
        if (me == null) {
            msg = "请先登录";
        } else {
            User other = s.users.get(q.i("uid", 0));
            String act = q.p("act");
            if (other == null) {
                msg = "用户不存在";
            } else if (other.uid == me.uid) {
                msg = "不能添加自己为好友";
            } else if (act.equals("ignore")) {
                msg = s.ignoreFriend(me.uid, other.uid) ? "已忽略 " + other.name + " 的好友请求" : "没有待处理的好友请求";
            } else if (act.equals("add")) {
                String res = s.requestFriend(me.uid, other.uid, true);
                msg = res.equals("friends") ? "你和 " + other.name + " 已成为好友"
                        : res.equals("already") ? "你们已经是好友了" : "好友请求已发送，等待 " + other.name + " 确认";
            } else {
                msg = "不支持的操作";
            }
        }
        String safe = msg.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
        return Resp.html(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>好友</title></head>"
                + "<body><p id=\"result\">" + safe + "</p><script>alert(\"" + safe + "\");</script></body></html>");
    }

    // ------------------------------------------------------------------ forum

    private JsonObject forumList() {
        long midnight = midnight();
        LinkedHashMap<Integer, JsonObject> cats = new LinkedHashMap<>();
        for (Board b : s.boards.values()) {
            JsonObject cat = cats.computeIfAbsent(b.catId, k -> Json.obj("board_category_id", b.catId,
                    "board_category_name", b.catName, "board_category_type", b.catType, "board_list", new JsonArray()));
            int topics = 0, posts = 0, today = 0;
            long last = 0;
            for (Topic t : s.topics.values()) {
                if (t.fid != b.id) continue;
                topics++;
                posts += 1 + t.posts.size();
                if (t.created >= midnight) today++;
                for (Post p : t.posts) if (p.created >= midnight) today++;
                last = Math.max(last, t.lastReply);
            }
            cat.getAsJsonArray("board_list").add(Json.obj("board_id", b.id, "board_name", b.name, "description", b.desc,
                    "board_child", 0, "board_img", b.img, "last_posts_date", String.valueOf(last), "board_content", 1,
                    "forumRedirect", "", "td_posts_num", today, "topic_total_num", topics, "posts_total_num", posts, "is_focus", 0));
        }
        JsonObject r = Json.forumOk(null);
        r.add("list", Json.arr(new ArrayList<>(cats.values())));
        r.addProperty("online_user_num", s.sessions.size());
        r.addProperty("td_visitors", 0);
        return r;
    }

    private static long midnight() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private JsonObject topicList(Req q) {
        User viewer = me(q);
        int boardId = q.i("boardId", 0);
        String sort = q.p("sortby");
        List<Topic> all = new ArrayList<>();
        for (Topic t : s.topics.values()) {
            if (boardId > 0 && t.fid != boardId) continue;
            if (sort.equals("top") && t.top != 1) continue;
            if (sort.equals("essence") && t.essence != 1) continue;
            all.add(t);
        }
        if (sort.equals("new")) all.sort(Comparator.comparingLong((Topic t) -> t.created).reversed());
        else if (sort.equals("hot")) all.sort(Comparator.comparingInt((Topic t) -> t.hits).reversed());
        else all.sort(Comparator.comparingLong((Topic t) -> t.lastReply).reversed());
        int page = q.i("page", 1), size = q.i("pageSize", 20);
        List<JsonObject> list = new ArrayList<>();
        for (Topic t : page(all, page, size)) list.add(topicEntry(t, viewer));
        JsonObject r = Json.forumOk(null);
        paging(r, page, size, all.size());
        r.add("list", Json.arr(list));
        Board b = s.boards.get(boardId);
        JsonArray types = new JsonArray();
        if (b != null) {
            for (JsonElement c : b.classifications) {
                types.add(Json.obj("classificationType_id", Json.num(c.getAsJsonObject(), "id", 0),
                        "classificationType_name", Json.str(c.getAsJsonObject(), "name", "")));
            }
        }
        r.add("forumInfo", b == null ? Json.obj("id", 0, "title", "全部", "description", "", "icon", "")
                : Json.obj("id", b.id, "title", b.name, "description", b.desc, "icon", b.img));
        r.addProperty("isOnlyTopicType", 0);
        r.add("classificationType_list", types);
        r.add("classificationTop_list", new JsonArray());
        r.add("newTopicPanel", new JsonArray());
        r.add("anno_list", new JsonArray());
        r.add("topTopicList", new JsonArray());
        return r;
    }

    JsonObject topicEntry(Topic t, User viewer) {
        Board b = s.boards.get(t.fid);
        User u = s.users.get(t.uid);
        List<String> imgs = Store.images(t.content);
        return Json.obj("board_id", t.fid, "board_name", b == null ? "" : b.name, "topic_id", t.tid, "type", "normal",
                "type_id", t.typeId, "sort_id", 0, "title", t.title, "subject", summary(Store.text(t.content), 60),
                "user_id", t.uid, "user_nick_name", u == null ? "" : u.name, "userAvatar", u == null ? "" : u.icon,
                "gender", u == null ? 0 : u.gender, "last_reply_date", String.valueOf(t.lastReply), "vote", 0, "hot", 0,
                "hits", t.hits, "replies", t.posts.size(), "essence", t.essence, "top", t.top, "status", 1,
                "pic_path", imgs.isEmpty() ? "" : imgs.get(0), "ratio", "1", "imageList", imgs,
                "recommendAdd", s.likeTotal(t), "isHasRecommendAdd", viewer != null && s.liked(t.tid, viewer.uid) ? 1 : 0,
                "sourceWebUrl", "");
    }

    static String summary(String text, int max) {
        String t = text.replaceAll("\\s+", " ").trim();
        return t.length() > max ? t.substring(0, max) : t;
    }

    private JsonObject postList(Req q) {
        User viewer = me(q);
        Topic t = s.topics.get(q.i("topicId", 0));
        if (t == null) return Json.forumErr("00300001", "帖子不存在或已被删除");
        int page = q.i("page", 1), size = q.i("pageSize", 20), author = q.i("authorId", 0);
        if (page <= 1) t.hits++;
        List<Post> ps = new ArrayList<>();
        for (Post p : t.posts) if (author <= 0 || p.uid == author) ps.add(p);
        List<JsonObject> list = new ArrayList<>();
        for (Post p : page(ps, page, size)) list.add(replyEntry(p));
        Board b = s.boards.get(t.fid);
        User u = s.users.get(t.uid);
        JsonObject topic = Json.obj("topic_id", t.tid, "title", t.title, "type", "normal", "type_id", t.typeId, "sort_id", 0,
                "user_id", t.uid, "user_nick_name", u == null ? "" : u.name, "icon", u == null ? "" : u.icon,
                "gender", u == null ? 0 : u.gender, "level", u == null ? 1 : u.level, "userTitle", u == null ? "" : u.userTitle,
                "replies", t.posts.size(), "hits", t.hits, "essence", t.essence, "vote", 0, "hot", 0, "top", t.top,
                "is_favor", viewer != null && s.favorites.getOrDefault(viewer.uid, new LinkedHashSet<>()).contains(t.tid) ? 1 : 0,
                "create_date", String.valueOf(t.created), "content", content(t.content), "location", t.location,
                "mobileSign", "", "status", 1, "reply_status", 1, "reply_posts_id", 0, "flag", 0,
                "like_count", s.likeTotal(t), "typeOption", t.typeOption, "managePanel", new JsonArray(), "extraPanel", new JsonArray());
        JsonObject r = Json.forumOk(null);
        paging(r, page, size, ps.size());
        r.addProperty("forumName", b == null ? "" : b.name);
        r.addProperty("boardId", t.fid);
        r.addProperty("forumTopicUrl", s.base + "post/" + t.tid + ".html");
        r.addProperty("img_url", "");
        r.addProperty("icon_url", "");
        r.addProperty("share_link", s.base + "post/" + t.tid + ".html");
        r.add("topic", topic);
        r.add("list", Json.arr(list));
        return r;
    }

    private JsonObject replyEntry(Post p) {
        User u = s.users.get(p.uid);
        Post quoted = s.posts.get(p.quotePid);
        String quoteText = "", quoteUser = "";
        if (quoted != null) {
            User qu = s.users.get(quoted.uid);
            quoteUser = qu == null ? "" : qu.name;
            quoteText = quoteUser + " 发表于 " + Store.minute(quoted.created) + "\n" + summary(Store.text(quoted.content), 60);
        }
        return Json.obj("reply_posts_id", p.pid, "position", p.position, "reply_id", p.uid,
                "reply_name", u == null ? "" : u.name, "icon", u == null ? "" : u.icon, "gender", u == null ? 0 : u.gender,
                "level", u == null ? 1 : u.level, "userTitle", u == null ? "" : u.userTitle, "role_num", 1,
                "reply_type", "normal", "reply_status", 1, "status", 1, "title", "", "location", p.location, "mobileSign", "",
                "posts_date", String.valueOf(p.created), "is_quote", quoted == null ? 0 : 1, "quote_pid", p.quotePid,
                "quote_content", quoteText, "quote_user_name", quoteUser, "reply_content", content(p.content),
                "managePanel", new JsonArray(), "extraPanel", new JsonArray());
    }

    private static JsonArray content(JsonArray stored) {
        JsonArray out = new JsonArray();
        for (JsonElement e : stored) {
            JsonObject o = e.getAsJsonObject();
            String infor = Json.str(o, "infor", "");
            boolean text = Json.num(o, "type", 0) == 0;
            out.add(Json.obj("infor", infor, "type", text ? 0 : 1, "originalInfo", text ? "" : infor,
                    "aid", Json.num(o, "aid", 0), "url", text ? "" : infor));
        }
        return out;
    }

    /** The app's content string: a JSON list of {type, infor}; type 0 is text, any other type an image URL (type may carry the attachment id). */
    private JsonArray parseContent(String raw) {
        JsonArray out = new JsonArray();
        JsonArray in;
        try {
            in = Json.parse(raw).getAsJsonArray();
        } catch (Exception e) {
            if (!raw.trim().isEmpty()) out.add(Json.obj("type", 0, "infor", raw.trim(), "aid", 0));
            return out;
        }
        for (JsonElement e : in) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            int type = Json.num(o, "type", 0);
            String infor = Json.str(o, "infor", "");
            if (infor.trim().isEmpty()) continue;
            if (type == 0) out.add(Json.obj("type", 0, "infor", infor, "aid", 0));
            else out.add(Json.obj("type", 1, "infor", infor.trim(), "aid", type == 1 ? s.uploadNum(infor.trim()) : type));
        }
        return out;
    }

    private JsonObject topicAdmin(Req q) {
        User me = me(q);
        if (me == null) return Json.forumNeedLogin();
        JsonObject j;
        try {
            j = Json.parse(q.p("json")).getAsJsonObject().getAsJsonObject("body").getAsJsonObject("json");
            if (j == null) throw new IllegalStateException();
        } catch (Exception e) {
            return Json.forumErr("00500001", "参数错误");
        }
        if (me.mobile.isEmpty()) return Json.forumErr("11100001", "根据国家规定，发帖前请先绑定手机号");
        JsonArray content = parseContent(Json.str(j, "content", ""));
        String location = Json.str(j, "location", "");
        String act = q.p("act");
        if (act.equals("new")) {
            Board b = s.boards.get(Json.num(j, "fid", 0));
            if (b == null) return Json.forumErr("00500002", "请选择正确的版块");
            String title = Json.str(j, "title", "").trim();
            if (title.isEmpty()) return Json.forumErr("00500003", "标题不能为空");
            if (content.size() == 0) return Json.forumErr("00500004", "内容不能为空");
            Topic t = s.addTopic(b.id, me.uid, title, content, Json.num(j, "typeId", 0), location, Json.str(j, "typeOption", ""));
            JsonObject r = Json.forumOk("发帖成功");
            r.addProperty("tid", t.tid);
            return r;
        }
        if (act.equals("reply")) {
            Topic t = s.topics.get(Json.num(j, "tid", 0));
            if (t == null) return Json.forumErr("00300001", "帖子不存在或已被删除");
            if (content.size() == 0) return Json.forumErr("00500004", "回复内容不能为空");
            int quote = Json.num(j, "replyId", 0);
            Post quoted = s.posts.get(quote);
            Post p = s.addPost(t, me.uid, content, quoted != null && quoted.tid == t.tid ? quote : 0, location,
                    System.currentTimeMillis(), false);
            JsonObject r = Json.forumOk("回复成功");
            r.addProperty("pid", p.pid);
            return r;
        }
        return Json.forumErr("00500005", "不支持的操作: " + act);
    }

    private JsonObject upload(Req q) {
        User me = me(q);
        if (me == null) return Json.forumNeedLogin();
        List<Http.Part> files = q.files();
        if (files.isEmpty()) return Json.forumErr("00500010", "没有收到上传的文件");
        JsonArray att = new JsonArray();
        for (Http.Part f : files) {
            Store.Upload up = s.addUpload(me.uid, f.data, f.contentType, f.filename);
            att.add(Json.obj("id", up.num, "urlName", s.uploadUrl(up)));
        }
        JsonObject r = Json.forumOk(null);
        r.getAsJsonObject("body").add("attachment", att);
        return r;
    }

    private JsonObject atUsers(Req q) {
        User me = me(q);
        if (me == null) return Json.forumNeedLogin();
        List<Map.Entry<Integer, Long>> fr = new ArrayList<>(s.friends.getOrDefault(me.uid, new LinkedHashMap<>()).entrySet());
        fr.sort(Comparator.comparingLong((Map.Entry<Integer, Long> e) -> e.getValue()).reversed());
        LinkedHashSet<Integer> ids = new LinkedHashSet<>();
        for (Map.Entry<Integer, Long> e : fr) ids.add(e.getKey());
        ids.addAll(s.atUsers.getOrDefault(me.uid, new LinkedHashSet<>()));
        List<JsonObject> list = new ArrayList<>();
        for (Integer id : ids) {
            User u = s.users.get(id);
            // role_num 2 is a friend, 6 a user followed
            if (u != null && u.uid != me.uid) list.add(Json.obj("uid", u.uid, "name", u.name, "role_num", s.friends.getOrDefault(me.uid, new LinkedHashMap<>()).containsKey(id) ? 2 : 6));
        }
        JsonObject r = Json.forumOk(null);
        paging(r, 1, Math.max(1, list.size()), list.size());
        r.add("list", Json.arr(list));
        return r;
    }

    private JsonObject heart(Req q) {
        User me = me(q);
        if (me == null) return Json.forumNeedLogin();
        // In this stub pmInfos is always an empty array, so the heartbeat never reports new
        // private messages, whereas the real forum server lists the sessions that have unread
        // messages.
        JsonObject body = Json.obj("externInfo", Json.obj("padding", "", "heartPeriod", "120000", "pmPeriod", "20000"),
                "replyInfo", unread(me.uid, "post"), "atMeInfo", unread(me.uid, "at"), "friendInfo", unread(me.uid, "friend"),
                "pmInfos", new JsonArray());
        JsonObject r = Json.forumOk(null);
        r.add("body", body);
        return r;
    }

    private JsonObject unread(int uid, String type) {
        int n = 0;
        long last = 0;
        for (Notice x : s.noticesOf(uid, type)) {
            if (!x.read) n++;
            last = Math.max(last, x.time);
        }
        return Json.obj("count", n, "time", last == 0 ? "" : String.valueOf(last));
    }

    private JsonObject notifyList(Req q) {
        User me = me(q);
        if (me == null) return Json.forumNeedLogin();
        String type = q.p("type").isEmpty() ? "post" : q.p("type");
        int page = q.i("page", 1), size = q.i("pageSize", 10);
        List<Notice> all = s.noticesOf(me.uid, type);
        JsonArray list = new JsonArray(), data = new JsonArray();
        for (Notice n : page(all, page, size)) {
            User from = s.users.get(n.fromUid);
            String name = from == null ? "" : from.name, icon = from == null ? "" : from.icon;
            data.add(Json.obj("dateline", String.valueOf(n.time), "type", type, "note", n.note, "fromId", n.fromUid,
                    "fromIdType", n.fromIdType, "author", name, "authorId", n.fromUid, "authorAvatar", icon,
                    "actions", new JsonArray()));
            if (!type.equals("friend")) {
                Topic t = s.topics.get(n.tid);
                Board b = t == null ? null : s.boards.get(t.fid);
                list.add(Json.obj("board_name", b == null ? "" : b.name, "board_id", t == null ? 0 : t.fid, "topic_id", n.tid,
                        "topic_subject", n.topicText, "topic_content", n.topicText, "topic_url", "",
                        "reply_content", n.replyText, "reply_url", "", "reply_remind_id", n.id, "reply_posts_id", n.pid,
                        "reply_nick_name", name, "user_id", n.fromUid, "icon", icon, "is_read", n.read ? 1 : 0,
                        "replied_date", String.valueOf(n.time)));
            }
        }
        for (Notice n : all) n.read = true;
        JsonObject r = Json.forumOk(null);
        paging(r, page, size, all.size());
        r.add("list", list);
        r.getAsJsonObject("body").add("data", data);
        return r;
    }

    private JsonObject pmSessions(Req q) {
        User me = me(q);
        if (me == null) return Json.forumNeedLogin();
        // This stub always answers with count 0, hasNext 0 and an empty list, and reads no stored
        // messages, unlike the real forum server, which returns the logged-in user's
        // private-message sessions.
        JsonObject r = Json.forumOk(null);
        JsonObject body = r.getAsJsonObject("body");
        body.addProperty("count", 0);
        body.addProperty("hasNext", 0);
        body.add("list", new JsonArray());
        return r;
    }
}
