/*
 * Stand-in for the app's back-end server, which can't be had here. It serves the app's endpoints
 * from in-memory state seeded from seed.json. This file: start/stop, routing (forum API,
 * ACG API, images, uploads, the agreement/privacy pages, post share pages) and the request log.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import stubserver.Http.Req;
import stubserver.Http.Resp;

public final class StubServer {
    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store;
    private final ForumApi forum;
    private final AcgApi acg;
    private final Map<String, byte[]> pngs = new ConcurrentHashMap<>();

    private StubServer(int port, String seedText) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store = new Store(seedText, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        forum = new ForumApi(store);
        acg = new AcgApi(store);
        pool = Executors.newFixedThreadPool(8);
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    /** args: port (0 picks a free one), optional seed file path. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = start(port, args.length > 1 ? args[1] : null);
        System.out.println("stub server listening on 127.0.0.1:" + s.port());
        System.out.println("  forum (default client) : " + s.forumUrl());
        System.out.println("  acg (secondary client) : " + s.acgUrl());
        System.out.println("  tertiary client        : " + s.tertiaryUrl());
        System.out.println("  user agreement         : " + s.agreementUrl());
        System.out.println("  privacy policy         : " + s.privacyUrl());
        System.out.println("  test user              : uid 10001, name 测试用户, phone 13800138000, password test1234");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }

    /** Starts on 127.0.0.1:port with the seed from the system property stubserver.seed (a file) or the class path resource /stubserver/seed.json. */
    public static StubServer start(int port) {
        return start(port, null);
    }

    public static StubServer start(int port, String seedFile) {
        try {
            String file = seedFile != null ? seedFile : System.getProperty("stubserver.seed");
            String seed;
            if (file != null && !file.isEmpty()) {
                seed = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            } else {
                try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
                    if (in == null) throw new IOException("class path resource /stubserver/seed.json not found");
                    seed = new String(Http.readAll(in), StandardCharsets.UTF_8);
                }
            }
            return new StubServer(port, seed);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return store.base;
    }

    public String forumUrl() {
        return store.base + "mobcent/app/web/";
    }

    public String acgUrl() {
        return store.base;
    }

    public String tertiaryUrl() {
        return store.base;
    }

    public String agreementUrl() {
        return store.base + "agreement.html";
    }

    public String privacyUrl() {
        return store.base + "privacy.html";
    }

    /** The last verify code sent to mobile and not yet used, or null. */
    public String lastVerifyCode(String mobile) {
        synchronized (store) {
            Store.Code c = store.codes.get(mobile);
            return c == null ? null : c.code;
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    // ------------------------------------------------------------------ dispatch

    private void serve(HttpExchange ex) {
        long t0 = System.nanoTime();
        Resp resp;
        Req q = null;
        try {
            q = new Req(ex);
            synchronized (store) {
                resp = route(q);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.json(500, Json.obj("rs", 0, "errcode", "服务器异常", "code", "500", "message", String.valueOf(e)));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", resp.contentType);
            ex.getResponseHeaders().set("Cache-Control", "no-cache");
            // the item page (an app asset, file: origin) reads the ACG API from its script
            ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
            ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(resp.body);
            }
        } catch (IOException e) {
            System.out.println("[stub] write failed: " + e);
        } finally {
            ex.close();
        }
        log(ex, q, resp, (System.nanoTime() - t0) / 1_000_000);
    }

    private Resp route(Req q) {
        String p = q.path.length() > 1 && q.path.endsWith("/") ? q.path.substring(0, q.path.length() - 1) : q.path;
        if (p.endsWith("/index.php")) return forum.handle(q);
        if (p.startsWith("/v2/") || p.startsWith("/v3/")) return acg.handle(q, p.substring(1));
        if (p.startsWith("/img/") && p.endsWith(".png")) {
            String name = p.substring(5, p.length() - 4);
            return new Resp(200, "image/png", pngs.computeIfAbsent(name, StubServer::png));
        }
        if (p.startsWith("/upload/")) {
            Store.Upload u = store.uploads.get(p.substring(8));
            return u == null ? Resp.html(404, "not found") : new Resp(200, u.contentType, u.data);
        }
        if (p.equals("/agreement.html")) return Resp.html(200, page("用户协议", AGREEMENT));
        if (p.equals("/privacy.html")) return Resp.html(200, page("隐私政策", PRIVACY));
        if (p.startsWith("/post/") && p.endsWith(".html")) return postPage(p.substring(6, p.length() - 5));
        if (p.equals("/") || p.isEmpty()) {
            return new Resp(200, "text/plain; charset=utf-8", ("DM78 stub server\nforum: " + forumUrl() + "\nacg: " + acgUrl()
                    + "\nagreement: " + agreementUrl() + "\nprivacy: " + privacyUrl() + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return Resp.html(404, "not found");
    }

    private void log(HttpExchange ex, Req q, Resp resp, long ms) {
        StringBuilder sb = new StringBuilder();
        sb.append(new SimpleDateFormat("HH:mm:ss.SSS", Locale.ROOT).format(new Date())).append(' ')
                .append(ex.getRequestMethod()).append(' ').append(ex.getRequestURI().getPath());
        if (q != null) {
            StringBuilder params = new StringBuilder();
            appendParams(params, q.query);
            appendParams(params, q.form);
            for (Http.Part part : q.parts) {
                if (part.filename != null) params.append(' ').append(part.name).append("=<").append(part.data.length).append(" bytes>");
                else if (!isNoise(part.name)) params.append(' ').append(part.name).append('=').append(clip(part.name, part.text()));
            }
            sb.append(params);
            String token = q.p("accessToken", "access_token");
            Store.Session ses;
            synchronized (store) {
                ses = store.sessions.get(token);
            }
            if (ses != null) sb.append(" uid=").append(ses.uid);
            if (q.client != null) sb.append(" [").append(q.client).append(']');
        }
        sb.append(" -> ").append(resp.status).append(' ').append(resp.body.length).append("B ").append(ms).append("ms");
        System.out.println(sb);
    }

    private static void appendParams(StringBuilder sb, Map<String, String> m) {
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (!isNoise(e.getKey())) sb.append(' ').append(e.getKey()).append('=').append(clip(e.getKey(), e.getValue()));
        }
    }

    private static boolean isNoise(String k) {
        return k.equals("accessToken") || k.equals("accessSecret") || k.equals("access_token") || k.equals("access_secret")
                || k.equals("latitude") || k.equals("longitude");
    }

    private static String clip(String k, String v) {
        if (k.toLowerCase(Locale.ROOT).contains("password")) return "***";
        String one = v.replace('\n', ' ');
        return one.length() > 60 ? one.substring(0, 60) + "…" : one;
    }

    // ------------------------------------------------------------------ pages and images

    private static final String AGREEMENT = "<p>欢迎使用本应用。注册或登录即表示您同意本协议。</p>"
            + "<p>一、请遵守法律法规，文明发言，不发布广告、违法或侵权内容。</p>"
            + "<p>二、您发布的帖子、回复和图片由您负责，社区可对违规内容进行处理。</p>"
            + "<p>三、请妥善保管账号和密码，因个人原因造成的损失由您自行承担。</p>"
            + "<p>四、本协议的解释和修改权归社区所有。</p>";
    private static final String PRIVACY = "<p>我们重视您的隐私。</p>"
            + "<p>一、我们收集的信息：手机号、昵称、头像，以及您发布的内容。</p>"
            + "<p>二、这些信息仅用于提供账号、社区和消息服务，不会出售给第三方。</p>"
            + "<p>三、您可以随时修改个人资料或联系我们删除账号。</p>";

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private Resp postPage(String id) {
        synchronized (store) {
            Store.Topic t;
            try {
                t = store.topics.get(Integer.parseInt(id));
            } catch (NumberFormatException e) {
                t = null;
            }
            if (t == null) return Resp.html(404, page("帖子不存在", "<p>帖子不存在或已被删除</p>"));
            StringBuilder sb = new StringBuilder();
            Store.User u = store.users.get(t.uid);
            sb.append("<p>").append(esc(u == null ? "" : u.name)).append(" · ").append(Store.minute(t.created)).append("</p>");
            for (com.google.gson.JsonElement e : t.content) {
                JsonObject o = e.getAsJsonObject();
                if (Json.num(o, "type", 0) == 0) sb.append("<p>").append(esc(Json.str(o, "infor", ""))).append("</p>");
                else sb.append("<p><img src=\"").append(esc(Json.str(o, "infor", ""))).append("\"></p>");
            }
            sb.append("<p>").append(t.posts.size()).append(" 条回复</p>");
            return Resp.html(200, page(esc(t.title), sb.toString()));
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A 64x64 PNG in one colour chosen from the name. */
    static byte[] png(String name) {
        int h = name.hashCode();
        double hue = Math.floorMod(h, 360) / 60.0, sat = 0.45, val = 0.85;
        int i = (int) Math.floor(hue);
        double f = hue - i, p = val * (1 - sat), qv = val * (1 - sat * f), tv = val * (1 - sat * (1 - f));
        double[][] table = {{val, tv, p}, {qv, val, p}, {p, val, tv}, {p, qv, val}, {tv, p, val}, {val, p, qv}};
        double[] rgb = table[i % 6];
        int w = 64, hgt = 64;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int x = 0; x < w; x++) {
                    row[1 + x * 3] = (byte) (rgb[0] * 255);
                    row[2 + x * 3] = (byte) (rgb[1] * 255);
                    row[3 + x * 3] = (byte) (rgb[2] * 255);
                }
                for (int y = 0; y < hgt; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(hgt).put((byte) 8).put((byte) 2)
                    .put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
