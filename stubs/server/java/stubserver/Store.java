/*
 * Stand-in for the app's back-end server, which can't be had here. It serves the app's endpoints
 * from in-memory state seeded from seed.json. This file: that state (users, tokens, boards, topics,
 * replies, likes, favourites, friends, notifications, uploads, verify codes, item comments,
 * reports, the ACG catalogue) and the operations on it. Callers hold the store's lock.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Store {

    static final class User {
        int uid, gender, score, gold, weiwang, contribute, level = 1;
        String name, password, mobile = "", icon = "", email = "", signature = "", userTitle = "";
        String birthday = "", education = "", qq = "", taobao = "";
        long created;
    }

    static final class Session {
        final int uid;
        final String token, secret;

        Session(int uid, String token, String secret) {
            this.uid = uid;
            this.token = token;
            this.secret = secret;
        }
    }

    static final class Board {
        int id, catId, catType;
        String name, catName, desc, img;
        JsonArray classifications = new JsonArray();
    }

    static final class Topic {
        int tid, fid, uid, typeId, hits, essence, top, review, cid, zq, likeBase;
        String title, location = "", typeOption = "";
        JsonArray content;
        long created, lastReply;
        final List<Post> posts = new ArrayList<>();
    }

    static final class Post {
        int pid, tid, uid, position, quotePid;
        JsonArray content;
        long created;
        String location = "";
    }

    static final class Notice {
        int id, uid, fromUid, tid, pid;
        String type, note = "", fromIdType = "", replyText = "", topicText = "";
        long time;
        boolean read;
    }

    static final class Upload {
        int num;
        String id, contentType;
        byte[] data;
        int uid;
    }

    static final class Comment {
        int id, uid, ctid, parent, fen, categoryId;
        String idtype, message, images = "", link = "";
        long created;
    }

    static final class Code {
        final String code;
        final long time;

        Code(String code, long time) {
            this.code = code;
            this.time = time;
        }
    }

    final String base;
    final long startedAt = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();

    final Map<Integer, User> users = new TreeMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<Integer, Board> boards = new LinkedHashMap<>();
    final Map<Integer, Topic> topics = new TreeMap<>();
    final Map<Integer, Post> posts = new HashMap<>();
    final Map<Integer, Set<Integer>> likes = new HashMap<>();
    final Map<Integer, LinkedHashSet<Integer>> favorites = new HashMap<>();
    final Map<Integer, LinkedHashMap<Integer, Long>> friends = new HashMap<>();
    final Map<Integer, LinkedHashMap<Integer, Long>> friendRequests = new HashMap<>(); // to -> (from -> time)
    final Map<Integer, LinkedHashSet<Integer>> atUsers = new HashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();

    final List<JsonObject> newsCategories = new ArrayList<>();
    final List<JsonObject> activities = new ArrayList<>();
    final List<JsonObject> zones = new ArrayList<>();
    final List<JsonObject> categories = new ArrayList<>();
    final List<JsonObject> series = new ArrayList<>();
    final Map<Integer, JsonObject> items = new LinkedHashMap<>();
    JsonObject home = new JsonObject(), splash = new JsonObject(), settings = new JsonObject();
    JsonArray games = new JsonArray();

    private int nextUid = 10001, nextTid = 1, nextPid = 1, nextNotice = 1, nextUpload = 1, nextComment = 70001;

    /** base: this server's root URL ending in '/'; "{base}" in the seed text is replaced with it. */
    Store(String seedText, String base) {
        this.base = base;
        load(Json.parse(seedText.replace("{base}", base)).getAsJsonObject());
    }

    // ------------------------------------------------------------------ seed

    private long when(String s) {
        if (s == null || s.isEmpty()) return startedAt;
        s = s.trim();
        if (s.startsWith("-")) {
            long n = Long.parseLong(s.substring(1, s.length() - 1));
            char u = s.charAt(s.length() - 1);
            long unit = u == 'm' ? 60_000L : u == 'h' ? 3_600_000L : 86_400_000L;
            return startedAt - n * unit;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(s).getTime();
        } catch (Exception e) {
            return startedAt;
        }
    }

    private static JsonArray content(String text, JsonArray images) {
        JsonArray c = new JsonArray();
        if (text != null && !text.isEmpty()) c.add(Json.obj("type", 0, "infor", text, "aid", 0));
        for (JsonElement e : images) c.add(Json.obj("type", 1, "infor", e.getAsString(), "aid", 0));
        return c;
    }

    private void load(JsonObject seed) {
        for (JsonElement e : Json.array(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.uid = Json.num(o, "uid", nextUid);
            u.name = Json.str(o, "name", "用户" + u.uid);
            u.password = Json.str(o, "password", "");
            u.mobile = Json.str(o, "mobile", "");
            u.icon = Json.str(o, "icon", base + "img/avatar-" + u.uid + ".png");
            u.email = Json.str(o, "email", "");
            u.signature = Json.str(o, "signature", "");
            u.userTitle = Json.str(o, "userTitle", "新手上路");
            u.gender = Json.num(o, "gender", 0);
            u.score = Json.num(o, "score", 0);
            u.gold = Json.num(o, "gold", 0);
            u.weiwang = Json.num(o, "weiwang", 0);
            u.contribute = Json.num(o, "contribute", 0);
            u.level = Json.num(o, "level", 1);
            u.birthday = Json.str(o, "birthday", "");
            u.education = Json.str(o, "education", "");
            u.qq = Json.str(o, "qq", "");
            u.taobao = Json.str(o, "taobao", "");
            u.created = when(Json.str(o, "time", ""));
            users.put(u.uid, u);
            nextUid = Math.max(nextUid, u.uid + 1);
        }
        for (JsonElement e : Json.array(seed, "friends")) {
            JsonArray p = e.getAsJsonArray();
            makeFriends(p.get(0).getAsInt(), p.get(1).getAsInt(), startedAt - 86_400_000L * 30);
        }
        for (JsonElement e : Json.array(seed, "friend_requests")) {
            JsonArray p = e.getAsJsonArray();
            requestFriend(p.get(0).getAsInt(), p.get(1).getAsInt(), false);
        }
        JsonObject at = seed.has("at_users") ? seed.getAsJsonObject("at_users") : new JsonObject();
        for (Map.Entry<String, JsonElement> en : at.entrySet()) {
            for (JsonElement e : en.getValue().getAsJsonArray()) {
                atUsers.computeIfAbsent(Integer.parseInt(en.getKey()), k -> new LinkedHashSet<>()).add(e.getAsInt());
            }
        }
        for (JsonElement ce : Json.array(seed, "board_categories")) {
            JsonObject c = ce.getAsJsonObject();
            for (JsonElement be : Json.array(c, "boards")) {
                JsonObject b = be.getAsJsonObject();
                Board board = new Board();
                board.id = Json.num(b, "board_id", 0);
                board.name = Json.str(b, "board_name", "");
                board.desc = Json.str(b, "description", "");
                board.img = Json.str(b, "board_img", "");
                board.catId = Json.num(c, "id", 0);
                board.catName = Json.str(c, "name", "");
                board.catType = Json.num(c, "type", 0);
                board.classifications = Json.array(b, "classifications");
                boards.put(board.id, board);
            }
        }
        for (JsonElement te : Json.array(seed, "topics")) {
            JsonObject o = te.getAsJsonObject();
            Topic t = new Topic();
            t.tid = Json.num(o, "tid", nextTid);
            nextTid = Math.max(nextTid, t.tid + 1);
            t.fid = Json.num(o, "fid", 0);
            t.uid = Json.num(o, "uid", 0);
            t.title = Json.str(o, "title", "");
            t.content = content(Json.str(o, "text", ""), Json.array(o, "images"));
            t.created = when(Json.str(o, "time", ""));
            t.lastReply = t.created;
            t.typeId = Json.num(o, "typeId", 0);
            t.hits = Json.num(o, "hits", 0);
            t.likeBase = Json.num(o, "likes", 0);
            t.essence = Json.num(o, "essence", 0);
            t.top = Json.num(o, "top", 0);
            t.review = Json.num(o, "review", 0);
            t.cid = Json.num(o, "cid", 0);
            t.zq = Json.num(o, "zq_id", 0);
            topics.put(t.tid, t);
            for (Integer m : mentions(Json.str(o, "text", ""), t.uid)) {
                notify(m, "at", t.uid, t.tid, 0, Json.str(o, "text", ""), t.title, !o.has("mention_unread"), t.created);
            }
            for (JsonElement re : Json.array(o, "replies")) {
                JsonObject r = re.getAsJsonObject();
                addPost(t, Json.num(r, "uid", 0), content(Json.str(r, "text", ""), Json.array(r, "images")), 0, "",
                        when(Json.str(r, "time", "")), !r.has("unread"));
            }
        }
        JsonObject favs = seed.has("favorites") ? seed.getAsJsonObject("favorites") : new JsonObject();
        for (Map.Entry<String, JsonElement> en : favs.entrySet()) {
            for (JsonElement e : en.getValue().getAsJsonArray()) {
                favorites.computeIfAbsent(Integer.parseInt(en.getKey()), k -> new LinkedHashSet<>()).add(e.getAsInt());
            }
        }
        addAll(newsCategories, Json.array(seed, "news_categories"));
        addAll(activities, Json.array(seed, "activities"));
        addAll(zones, Json.array(seed, "zones"));
        addAll(categories, Json.array(seed, "categories"));
        addAll(series, Json.array(seed, "series"));
        for (JsonElement e : Json.array(seed, "items")) items.put(Json.num(e.getAsJsonObject(), "id", 0), e.getAsJsonObject());
        for (JsonElement e : Json.array(seed, "comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = Json.num(o, "id", nextComment);
            nextComment = Math.max(nextComment, c.id + 1);
            c.uid = Json.num(o, "uid", 0);
            c.ctid = Json.num(o, "ctid", 0);
            c.idtype = "ct";
            c.message = Json.str(o, "message", "");
            c.fen = Json.num(o, "fen", 0);
            c.created = when(Json.str(o, "time", ""));
            comments.add(c);
        }
        if (seed.has("home")) home = seed.getAsJsonObject("home");
        if (seed.has("splash")) splash = seed.getAsJsonObject("splash");
        if (seed.has("settings")) settings = seed.getAsJsonObject("settings");
        games = Json.array(seed, "games");
    }

    private static void addAll(List<JsonObject> into, JsonArray a) {
        for (JsonElement e : a) into.add(e.getAsJsonObject());
    }

    // ------------------------------------------------------------------ users and tokens

    User userByLogin(String login) {
        if (login == null || login.trim().isEmpty()) return null;
        String l = login.trim();
        for (User u : users.values()) if (u.name.equals(l)) return u;
        for (User u : users.values()) if (!u.mobile.isEmpty() && u.mobile.equals(l)) return u;
        try {
            return users.get(Integer.parseInt(l));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    User userByMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) return null;
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    User userByName(String name) {
        for (User u : users.values()) if (u.name.equals(name)) return u;
        return null;
    }

    User createUser(String name, String password, String mobile) {
        User u = new User();
        u.uid = nextUid++;
        u.name = name;
        u.password = password;
        u.mobile = mobile == null ? "" : mobile;
        u.icon = base + "img/avatar-" + u.uid + ".png";
        u.userTitle = "新手上路";
        u.created = System.currentTimeMillis();
        users.put(u.uid, u);
        return u;
    }

    Session login(User u) {
        Session s = new Session(u.uid, hex(16), hex(16));
        sessions.put(s.token, s);
        return s;
    }

    void logoutEverywhere(int uid) {
        sessions.values().removeIf(s -> s.uid == uid);
    }

    /** The user of a token; the secret must match when one is sent. */
    User auth(String token, String secret) {
        if (token == null || token.isEmpty()) return null;
        Session s = sessions.get(token);
        if (s == null || (secret != null && !secret.isEmpty() && !secret.equals(s.secret))) return null;
        return users.get(s.uid);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ------------------------------------------------------------------ verify codes

    String sendCode(String mobile) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(mobile, new Code(code, System.currentTimeMillis()));
        System.out.println("[sms] verify code " + code + " for " + mobile + " (printed instead of sending an SMS)");
        return code;
    }

    /** True when code is the latest one sent to mobile within the last 10 minutes. */
    boolean checkCode(String mobile, String code) {
        Code c = codes.get(mobile);
        return c != null && c.code.equals(code.trim()) && System.currentTimeMillis() - c.time < 600_000L;
    }

    void useCode(String mobile) {
        codes.remove(mobile);
    }

    // ------------------------------------------------------------------ forum

    Post addPost(Topic t, int uid, JsonArray content, int quotePid, String location, long time, boolean read) {
        Post p = new Post();
        p.pid = nextPid++;
        p.tid = t.tid;
        p.uid = uid;
        p.content = content;
        p.quotePid = quotePid;
        p.location = location == null ? "" : location;
        p.created = time;
        p.position = t.posts.size() + 2;
        t.posts.add(p);
        posts.put(p.pid, p);
        t.lastReply = Math.max(t.lastReply, time);
        String text = text(content);
        if (t.uid != uid) notify(t.uid, "post", uid, t.tid, p.pid, text, t.title, read, time);
        Post quoted = posts.get(quotePid);
        if (quoted != null && quoted.uid != uid && quoted.uid != t.uid) notify(quoted.uid, "post", uid, t.tid, p.pid, text, t.title, read, time);
        for (Integer m : mentions(text, uid)) notify(m, "at", uid, t.tid, p.pid, text, t.title, read, time);
        return p;
    }

    Topic addTopic(int fid, int uid, String title, JsonArray content, int typeId, String location, String typeOption) {
        Topic t = new Topic();
        t.tid = nextTid++;
        t.fid = fid;
        t.uid = uid;
        t.title = title;
        t.content = content;
        t.typeId = typeId;
        t.location = location == null ? "" : location;
        t.typeOption = typeOption == null ? "" : typeOption;
        t.created = t.lastReply = System.currentTimeMillis();
        topics.put(t.tid, t);
        for (Integer m : mentions(text(content), uid)) notify(m, "at", uid, t.tid, 0, text(content), title, false, t.created);
        return t;
    }

    /** Users named after an '@' in text (other than the author); they are remembered for the author's @ list. */
    List<Integer> mentions(String text, int author) {
        List<Integer> out = new ArrayList<>();
        if (text == null || !text.contains("@")) return out;
        for (User u : users.values()) {
            if (u.uid != author && text.contains("@" + u.name)) {
                out.add(u.uid);
                atUsers.computeIfAbsent(author, k -> new LinkedHashSet<>()).add(u.uid);
            }
        }
        return out;
    }

    static String text(JsonArray content) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : content) {
            JsonObject o = e.getAsJsonObject();
            if (Json.num(o, "type", 0) == 0) {
                if (sb.length() > 0) sb.append('\n');
                sb.append(Json.str(o, "infor", ""));
            }
        }
        return sb.toString();
    }

    static List<String> images(JsonArray content) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : content) {
            JsonObject o = e.getAsJsonObject();
            if (Json.num(o, "type", 0) != 0) out.add(Json.str(o, "infor", ""));
        }
        return out;
    }

    int likeTotal(Topic t) {
        return t.likeBase + likes.getOrDefault(t.tid, new LinkedHashSet<>()).size();
    }

    boolean liked(int tid, int uid) {
        return likes.getOrDefault(tid, new LinkedHashSet<>()).contains(uid);
    }

    List<Topic> topicsOf(int uid) {
        List<Topic> out = new ArrayList<>();
        for (Topic t : topics.values()) if (t.uid == uid) out.add(t);
        out.sort(Comparator.comparingLong((Topic t) -> t.created).reversed());
        return out;
    }

    /** Topics the user replied to, newest reply first, with that reply. */
    LinkedHashMap<Topic, Post> repliesOf(int uid) {
        List<Post> mine = new ArrayList<>();
        for (Post p : posts.values()) if (p.uid == uid) mine.add(p);
        mine.sort(Comparator.comparingLong((Post p) -> p.created).reversed());
        LinkedHashMap<Topic, Post> out = new LinkedHashMap<>();
        for (Post p : mine) {
            Topic t = topics.get(p.tid);
            if (t != null && !out.containsKey(t)) out.put(t, p);
        }
        return out;
    }

    int essenceCount(int uid) {
        int n = 0;
        for (Topic t : topics.values()) if (t.uid == uid && t.essence == 1) n++;
        return n;
    }

    int replyCount(int uid) {
        int n = 0;
        for (Post p : posts.values()) if (p.uid == uid) n++;
        return n;
    }

    // ------------------------------------------------------------------ friends and notices

    boolean areFriends(int a, int b) {
        return friends.getOrDefault(a, new LinkedHashMap<>()).containsKey(b);
    }

    void makeFriends(int a, int b, long time) {
        friends.computeIfAbsent(a, k -> new LinkedHashMap<>()).put(b, time);
        friends.computeIfAbsent(b, k -> new LinkedHashMap<>()).put(a, time);
    }

    /** from asks to to; when to has already asked from, they become friends. Returns "friends", "requested" or "already". */
    String requestFriend(int from, int to, boolean live) {
        long now = System.currentTimeMillis();
        if (areFriends(from, to)) return "already";
        LinkedHashMap<Integer, Long> mine = friendRequests.get(from);
        if (mine != null && mine.remove(to) != null) {
            makeFriends(from, to, now);
            dropRequestNotices(from, to);
            Notice n = notify(to, "friend", from, 0, 0, "", "", false, now);
            n.fromIdType = "friend";
            n.note = users.get(from).name + " 通过了您的好友请求";
            return "friends";
        }
        friendRequests.computeIfAbsent(to, k -> new LinkedHashMap<>()).put(from, now);
        Notice n = notify(to, "friend", from, 0, 0, "", "", false, live ? now : startedAt - 3_600_000L);
        n.fromIdType = "friendrequest";
        n.note = users.get(from).name + " 请求添加您为好友";
        return "requested";
    }

    boolean ignoreFriend(int me, int from) {
        LinkedHashMap<Integer, Long> req = friendRequests.get(me);
        boolean had = req != null && req.remove(from) != null;
        dropRequestNotices(me, from);
        return had;
    }

    private void dropRequestNotices(int me, int from) {
        for (Iterator<Notice> it = notices.iterator(); it.hasNext(); ) {
            Notice n = it.next();
            if (n.uid == me && n.fromUid == from && "friendrequest".equals(n.fromIdType)) it.remove();
        }
    }

    Notice notify(int uid, String type, int from, int tid, int pid, String replyText, String topicText, boolean read, long time) {
        Notice n = new Notice();
        n.id = nextNotice++;
        n.uid = uid;
        n.type = type;
        n.fromUid = from;
        n.tid = tid;
        n.pid = pid;
        n.replyText = replyText;
        n.topicText = topicText;
        n.read = read;
        n.time = time;
        notices.add(n);
        return n;
    }

    List<Notice> noticesOf(int uid, String type) {
        List<Notice> out = new ArrayList<>();
        for (Notice n : notices) if (n.uid == uid && n.type.equals(type)) out.add(n);
        out.sort(Comparator.comparingLong((Notice n) -> n.time).reversed());
        return out;
    }

    // ------------------------------------------------------------------ uploads

    Upload addUpload(int uid, byte[] data, String contentType, String filename) {
        Upload u = new Upload();
        String ext = "jpg";
        if (filename != null && filename.lastIndexOf('.') > 0) ext = filename.substring(filename.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (data.length > 4 && (data[0] & 0xff) == 0x89 && data[1] == 'P') ext = "png";
        u.num = nextUpload++;
        u.id = "u" + u.num + "." + ext.replaceAll("[^a-z0-9]", "");
        u.data = data;
        u.uid = uid;
        u.contentType = ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif" : ext.equals("webp") ? "image/webp" : "image/jpeg";
        uploads.put(u.id, u);
        return u;
    }

    /** The attachment id of an upload URL of this server, or 0. */
    int uploadNum(String url) {
        if (!url.startsWith(base + "upload/")) return 0;
        Upload u = uploads.get(url.substring((base + "upload/").length()));
        return u == null ? 0 : u.num;
    }

    String uploadUrl(Upload u) {
        return base + "upload/" + u.id;
    }

    // ------------------------------------------------------------------ ACG catalogue

    Comment addComment(int uid, String idtype, int ctid, int parent, String message, String images, String link, int fen, int categoryId) {
        Comment c = new Comment();
        c.id = nextComment++;
        c.uid = uid;
        c.idtype = idtype;
        c.ctid = ctid;
        c.parent = parent;
        c.message = message;
        c.images = images == null ? "" : images;
        c.link = link == null ? "" : link;
        c.fen = fen;
        c.categoryId = categoryId;
        c.created = System.currentTimeMillis();
        comments.add(c);
        return c;
    }

    Comment comment(int id) {
        for (Comment c : comments) if (c.id == id) return c;
        return null;
    }

    /** {average, sum_user} over the scored comments on the given items. */
    JsonObject fen(Set<Integer> ctids) {
        int sum = 0, n = 0;
        for (Comment c : comments) {
            if (ctids.contains(c.ctid) && c.fen > 0 && c.parent == 0) {
                sum += c.fen;
                n++;
            }
        }
        return Json.obj("average", n == 0 ? 0 : Math.round((float) sum / n), "sum_user", n);
    }

    int commentCount(int ctid) {
        int n = 0;
        for (Comment c : comments) if (c.ctid == ctid) n++;
        return n;
    }

    JsonObject seriesById(int id) {
        for (JsonObject s : series) if (Json.num(s, "id", 0) == id) return s;
        return null;
    }

    List<JsonObject> itemsOfSeries(int sid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : items.values()) if (Json.num(i, "series_id", 0) == sid) out.add(i);
        return out;
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(millis));
    }

    static String minute(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(millis));
    }
}
